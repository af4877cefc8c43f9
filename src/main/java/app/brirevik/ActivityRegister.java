/*
 * Collects a phone number, full name and address in one of two modes chosen by the "data" intent
 * extra. The value "downline" builds a "DD|" request signed with a SHA-1/Base64 digest and sends
 * it through sendRequest. Any other value is taken as the phone number and leads to a RegisterTask
 * that also carries a PIN. onCreate must fill the views map before onStart sets the mode and PIN
 * field visibility, and before onClick validates the fields and stops at the first failure.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

public class ActivityRegister extends BaseActivity
{
	/**
	 * Maps view ids to the form's widgets, filled by Utils.buildViewMap in onCreate; every lookup
	 * below casts the result to the widget type it expects.
	 */
	SparseArray views;
	/**
	 * Holds the running registration task; while it is non-null, further Register clicks start no
	 * second task.
	 */
	AsyncTask registerTask;
	/**
	 * Set in onStart from the intent extra; true selects downline registration, which hides and
	 * skips the PIN fields.
	 */
	private boolean downline = false;
	
	/**
	 * Checks number, name, address, then PIN and its repeat (self-registration only), in that
	 * order, marking only the first failing field before returning, so one error shows at a time.
	 */
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btnRegister)
		{
			TextView txtNomor = (TextView)views.get(R.id.txtNomor);
			String nomor = txtNomor.getText().toString();
			// The length is measured on the raw text, before the downline branch strips dashes and
			// spaces, so separators count toward the 10-character minimum.
			if (nomor.length() < 10)
			{
				txtNomor.setError(getString(R.string.err_value_too_short));
				txtNomor.requestFocus();
				return;
			}
			
			TextView txtNama = (TextView)views.get(R.id.txtNamaLengkap);
			if (txtNama.getText().toString().length() < 4)
			{
				txtNama.setError(getString(R.string.err_value_too_short));
				txtNama.requestFocus();
				return;
			}
			
			TextView txtAlamat = (TextView)views.get(R.id.txtAlamat);
			if (txtAlamat.getText().toString().length() < 5)
			{
				txtAlamat.setError(getString(R.string.err_value_too_short));
				txtAlamat.requestFocus();
				return;
			}
			
			TextView txtPin = (TextView)views.get(R.id.txtPin);
			if (!downline)
			{
				String pin = txtPin.getText().toString();
				
				// Accepts 4 to 10 characters inclusive: "1234" passes, while "123" and an
				// 11-character PIN fail.
				if (pin.length() < 4 || pin.length() > 10)
				{
					txtPin.setError(getString(R.string.err_pin_length));
					txtPin.requestFocus();
					return;
				}
				txtPin.setError(null);
				
				TextView txtPin2 = (TextView)views.get(R.id.txtPin2);
				String pin2 = txtPin2.getText().toString();
				// The repeat field must match exactly; its error is cleared only after a match.
				if (!pin.equals(pin2))
				{
					txtPin2.setError(getString(R.string.err_pin_not_match));
					txtPin2.requestFocus();
					return;
				}
				txtPin2.setError(null);
			}
			
			// These errors are cleared only once every check passes, so a corrected field keeps
			// its old error until the whole form validates.
			txtNomor.setError(null);
			txtNama.setError(null);
			txtAlamat.setError(null);

			if (downline)
			{
				// The request is "DD|", agentCode, the number without dashes or spaces, the name,
				// and the address, joined by "|". Commas in name and address become periods, and
				// each user value passes through Utils.escapeDelimiters.
				String buffer = new StringBuilder("DD|").append(app.agentCode)
						.append("|").append(Utils.escapeDelimiters(nomor.replace("-", "").replace(" ", "")))
						.append("|").append(Utils.escapeDelimiters(txtNama.getText().toString().replace(',', '.')))
						.append("|").append(Utils.escapeDelimiters(txtAlamat.getText().toString().replace(',', '.')))
						.toString();
				
				// Appends a signature field: the Base64 SHA-1 of the request so far plus "|" and
				// app.userId; the userId is only mixed into the digest, not sent as a field.
				buffer = new StringBuilder(buffer)
						.append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(app.userId).toString())))
						.toString();
				
				sendRequest(buffer, "");
			}
			else
			{
				// Before a self-registration, the stored password is dropped and the app-private
				// "logged" file is deleted.
				app.password = null;
				this.deleteFile("logged");
				String nama  = txtNama.getText().toString();
				String alamat = txtAlamat.getText().toString();
				String pin = txtPin.getText().toString();
				if (registerTask == null)
				{
					Utils.hideKeyboard(this);
					setLoading(true);
					registerTask = new RegisterTask(this, nomor, nama, alamat, pin);
					registerTask.execute(new Void[0]);
				}
			}
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// The extra serves as both mode and phone number: "downline" picks the downline form, and
		// any other value is written into the number field below.
		String data = this.getIntent().getStringExtra("data");
		downline = data.equals("downline");
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(downline ? R.string.register_downline : R.string.registration));
		}

		// The PIN, repeat-PIN and OTP info views are shown only for self-registration.
		int visibility = downline ? View.GONE : View.VISIBLE;
		((View)views.get(R.id.txtLayoutPin)).setVisibility(visibility);
		((View)views.get(R.id.txtLayoutPin2)).setVisibility(visibility);
		((View)views.get(R.id.txtInfoOtp)).setVisibility(visibility);

		if (!downline)
		{
			((EditText)views.get(R.id.txtNomor)).setText(data);
		}
		
		// Hints and the OTP text are looked up through app by key, each with a string resource
		// passed alongside.
		app.setFieldHintKey((EditText)views.get(R.id.txtNomor), "nomorHp", getString(R.string.nomor_hp));
		app.setFieldHintKey((EditText)views.get(R.id.txtNamaLengkap), "namaLengkap", getString(R.string.nama_lengkap));
		app.setFieldHintKey((EditText)views.get(R.id.txtAlamat), "alamat", getString(R.string.alamat));
		app.setFieldHintKey((EditText)views.get(R.id.txtPin), "pin", getString(R.string.pin));
		app.setTextFromKey((TextView)views.get(R.id.txtInfoOtp), "infoOtp", getString(R.string.otp_info));
	}

	@Override
	protected void setLoading(boolean loading)
	{
		// Swaps the progress indicator and the Register button through Utils.toggleViews,
		// according to loading.
		View progress = (View)views.get(R.id.progress);
		View btnRegister = (View)views.get(R.id.btnRegister);
		this.getResources();
		Utils.toggleViews(loading, progress, btnRegister);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// The map is built from the R.id.form container, so every lookup depends on the ids found
		// under it.
		ViewGroup rootView = (ViewGroup)this.findViewById(R.id.form);
		views = Utils.buildViewMap(rootView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow hides the keyboard and acts like Back; any other item returns false.
		if (item.getItemId() == android.R.id.home)
		{
			Utils.hideKeyboard(this);
			onBackPressed();
			return true;
		}
		return false;
	}
}
