/*
 * Sends a balance transfer as a signed "TS|" request after validating the target, amount, transfer
 * target and PIN. onCreate fills the target from the "data" extra and shows the current balance.
 * onClick checks the fields in order; the first failure sets field and reason, and the error lines
 * at the end of the branch use them. A null result closes the screen.
 */
package app.brirevik;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

public class ActivityTransferSaldo extends BaseActivity
{
	Button submitButton;
	private EditText amountInput;
	private EditText targetInput;
	private EditText transferKeInput;
	private EditText pinInput;
	private ProgressBar progress;

	@Override
	protected void setLoading(boolean loading)
	{
		this.getResources();
		Utils.toggleViews(loading, progress, null);
		// The submit button is hidden, not just disabled, while loading.
		this.submitButton.setVisibility(loading ? View.GONE : View.VISIBLE);
	}


	@Override
	protected void handleResult(String result)
	{
		super.handleResult(result);
		if (result == null)
		{
			Utils.hideKeyboard(this);
			onBackPressed();
		}
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.btnSubmit)
		{
			// field stays null while checks pass; reason starts as the required message and
			// becomes invalid-value or invalid-PIN when a parse or PIN check fails.
			EditText field = null;
			int reason = R.string.err_field_required;
			if (targetInput.getText().toString().length() == 0)
				field = targetInput;
			else if (amountInput.getText().toString().length() == 0)
				field = amountInput;
			else
			{
				try
				{
					// The amount must parse as an int; the parsed value is discarded.
					int i = Integer.parseInt(amountInput.getText().toString());
				}
				catch (Exception e)
				{
					field = amountInput;
					reason = R.string.invalid_value;
				}
				
				if (field == null)
				{
					try
					{
						// The transfer target is parsed as a byte, so only -128 to 127 is
						// accepted: "5" passes, "200" fails.
						Byte i = Byte.parseByte(transferKeInput.getText().toString());
						
					}
					catch (Exception e)
					{
						field = transferKeInput;
						reason = R.string.invalid_value;
					}
							
					if (field == null)
					{
						// An empty PIN gets the required message; otherwise the Base64 SHA-1 of
						// appId|userName|username|PIN must equal app.password.
						if (pinInput.getText().toString().length() == 0)
							field = pinInput;
						else
							if (!Utils.base64Encode(Utils.sha1OfString(app.getAppId() + "|" + app.userName + "|" + app.username + "|" + pinInput.getText().toString())).equals(app.password))
						{
							field = pinInput;
							reason = R.string.invalid_pin;
						}
						else
						{ // ok!
							targetInput.setError(null);
							amountInput.setError(null);
							pinInput.setError(null);
							
							String target = targetInput.getText().toString();
							// A target written as "number - name" is cut to the text before the
							// first " - " and trimmed; dashes and spaces are then removed.
							int dash = target.indexOf(" - ");
							if (dash != -1)
							{
								target = target.substring(0, dash).trim();
							}
							
							// Request fields are "TS|", agentCode, then the escaped target, amount
							// and transfer target, separated by "|".
							String buffer = new StringBuilder("TS|").append(app.agentCode)
									.append("|").append(Utils.escapeDelimiters(target.replace("-", "").replace(" ", "")))
									.append("|").append(Utils.escapeDelimiters(amountInput.getText().toString()))
									.append("|").append(Utils.escapeDelimiters(transferKeInput.getText().toString()))
									.toString();
							
							// A PIN-keyed digest is appended first, then a userId-keyed digest
							// over the text including it.
							buffer = new StringBuilder(buffer)
									.append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(pinInput.getText().toString()).toString())))
									.toString();
							
							buffer = new StringBuilder(buffer)
									.append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(app.userId).toString())))
									.toString();
							
							// The raw amount text also goes into the second sendRequest argument,
							// after "?cSal=".
							sendRequest(buffer, new StringBuilder("?cSal=").append(amountInput.getText().toString()).toString());
							// The return skips the error lines below, which run only when some
							// check has set field.
							return;
						}
					}
				}
			}
			field.setError(getString(reason));
			field.requestFocus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_saldo);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Transfer Saldo");
		}
		String      data  = this.getIntent().getStringExtra("data");

		amountInput   = (EditText)findViewById(R.id.txtJumlah);
		submitButton   = (Button)findViewById(R.id.btnSubmit);
		progress   = (ProgressBar)findViewById(R.id.progress);
		targetInput = (EditText)findViewById(R.id.txtTujuan);
		transferKeInput = (EditText)findViewById(R.id.txtTransferKe);
		pinInput   = (EditText)findViewById(R.id.txtPin);

		// A "number|name" extra shows as "number - name", the form that onClick cuts back to the
		// number.
		targetInput.setText(data.replace("|", " - "));
		TextView txtHomeSaldo = (TextView)this.findViewById(R.id.txtHomeSaldo);
		txtHomeSaldo.setText(app.formatRupiah(app.balance));
		pinInput.setOnEditorActionListener(new TransferSubmitListener(this));

		amountInput.requestFocus();
	}
}
