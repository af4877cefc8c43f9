/*
 * Form for sending a markup change for one destination. onStart prefills the destination from the
 * intent, and onClick validates both fields and sends a signed "UM" request. handleResult closes
 * the screen when the request returns null, and setLoading swaps the submit button for the
 * progress bar while a request is pending.
 */
package app.brirevik;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import yar.otomax.fatchurr8923.R;

public class ActivityUbahMarkup extends BaseActivity {
    private EditText jumlahField;
    Button submitButton;
    private ProgressBar progressBar;
    private EditText tujuanField;

    @Override
    protected void setLoading(boolean visible) {
        getResources();
        Utils.toggleViews(visible, progressBar, null);
        submitButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void handleResult(String s) {
        super.handleResult(s);
        if (s == null) {
            Utils.hideKeyboard(this);
            onBackPressed();
        }
    }

	public void onClick(View v) {
		if (v.getId() != R.id.btnSubmit) {
			return;
		}
		EditText f = tujuanField;
		if (f.getText().toString().length() == 0) {
			tujuanField.setError(getString(R.string.err_field_required));
			f = tujuanField;
		}
		else if (jumlahField.getText().toString().length() == 0) {
			jumlahField.setError(getString(R.string.err_field_required));
			f = jumlahField;
		}
		else {
			try {
				// Only checks that the amount parses, with a comma accepted as the decimal
				// separator ("2,5" reads as 2.5). The parsed value is discarded and the text is
				// sent instead.
				Double.parseDouble(jumlahField.getText().toString().replace(',', '.'));
			}
			catch (Exception ex) {
				jumlahField.setError(getString(R.string.invalid_value));
				jumlahField.requestFocus();
				return;
			}
			tujuanField.setError(null);
			jumlahField.setError(null);
            String tujuan = tujuanField.getText().toString();
            // Undoes the onStart formatting: "0812|Toko" shown as "0812 - Toko" is cut back to
            // "0812". Dashes and spaces are then removed before sending.
            int k = tujuan.indexOf(" - ");
            if (k != -1)
                tujuan = tujuan.substring(0, k).trim();

            // The payload is UM|username|destination|amount, and a Base64 SHA-1 over the payload
            // plus app.userId is appended to it.
            String x = "UM|" + app.username + "|"
                    + Utils.escapeDelimiters(tujuan.replace("-", "").replace(" ", "")) + "|"
                    + Utils.escapeDelimiters(jumlahField.getText().toString().replace(',', '.'));

            // request is signed with a hash over the payload and the app secret
            sendRequest(x + "|" + Utils.base64Encode(Utils.sha1OfString(x + "|" + app.userId))
                    ,"");
			return;
		}
		// Reached only after a failed emptiness check; it moves focus to the field that has the
		// error.
		f.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubah_markup);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Ubah Markup");
		}
		jumlahField = (EditText) findViewById(R.id.txtJumlah);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		tujuanField = (EditText) findViewById(R.id.txtTujuan);
        tujuanField.setOnEditorActionListener(new MarkupSubmitListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		String data = getIntent().getStringExtra("data");
		// The "data" extra is required. Its "|" separators are shown as " - ", and focus goes to
		// the amount because the destination is already filled.
		tujuanField.setText(data.replace("|", " - "));
		jumlahField.requestFocus();
	}
}
