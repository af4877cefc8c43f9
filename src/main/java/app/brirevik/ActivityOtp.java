/*
 * Takes a 6-character one-time code and confirms it with the server, either finishing a
 * registration or completing a login. doConfirm checks the length and starts OtpTask, and
 * confirmTask blocks a second submit while it is set. Both confirm methods send "OX|" plus base64
 * of pipe-joined fields AES-encrypted with app.userId and app.userName. Each returns null when the
 * reply starts "OX|0|", or else a message to show.
 */
package app.brirevik;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringHelper;

import yar.otomax.fatchurr8923.R;

public class ActivityOtp extends BaseActivity {

    private EditText otpInput;
    private TextView infoLabel;
    private Button confirmButton;
    private View progressView, formView;
    AsyncTask confirmTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // An optional "info" extra sets the info label text.
        String s = getIntent().getStringExtra("info");
        if (s != null && s.length() > 0) {
            TextView tv = (TextView) findViewById(R.id.lblOtpInfo);
            tv.setText(s);
        }

        otpInput = (EditText) findViewById(R.id.txtOtp);
        otpInput.setOnEditorActionListener(new OtpEditorListener(this));
        infoLabel = (TextView) findViewById(R.id.lblOtpInfo);
        confirmButton = (Button) findViewById(R.id.btnOtp);
        formView = (View) findViewById(R.id.formOtp);
        progressView = (View) findViewById(R.id.progressOtp);

        app.setFieldHintKey(otpInput, "enterOtp", getString(R.string.enter_otp));
        app.setTextFromKey(infoLabel, "infoOtp", getString(R.string.otp_info));
        app.setTextFromKey(confirmButton, "konfirm", getString(R.string.action_confirm));
    }

    @Override
    protected void setLoading(boolean loading) {
        getResources();
        Utils.toggleViews(loading, progressView, formView);
    }

    public void doConfirm(View v) {
        if (null != confirmTask) return;

        // Only the length is checked, not digits; "12345" is rejected with an error on the field,
        // which also takes focus.
        if (otpInput.getText().toString().length() != 6) {
            otpInput.setError(getString(R.string.invalid_value));
            otpInput.requestFocus();
            return;
        }
        otpInput.setError(null);

        setLoading(true);
        Utils.hideKeyboard(this);

        confirmTask = new OtpTask(this);
        confirmTask.execute(new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Utils.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Encrypts the name and the typed code. On success it opens login with the phone number, the
     * PIN and doLogin "Y", clearing the task so back cannot return here.
     */
    final String confirmRegistration(String name, String ph, String pin) {
        StringBuilder sb = StringHelper.newBuilder("OX|");
        String data = StringHelper.concatBuilder(name, "|").append(otpInput.getText().toString()).toString();
        String req = sb.append(Utils.base64Encode(Utils.encryptAes(data, app.userId, app.userName))).toString();
        String msg;
        try {
            msg = app.postRequest("confirmReg", req);
            // skip leading spaces of the server reply
            for (int i = 0; i < msg.length(); i++) {
                if (msg.charAt(i) != ' ') {
                    msg = msg.substring(i);
                    break;
                }
            }
            if (msg.startsWith("OX|0|")) {
                Intent resultIntent = new Intent(this, ActivityLogin.class);
                resultIntent.putExtra("nomorHp", ph);
                resultIntent.putExtra("pin", pin);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent.putExtra("doLogin", "Y");
                startActivity(resultIntent);
                return null;
            }
            // Other "OX|" replies return the text after the first five characters, e.g.
            // "OX|1|Wrong code" gives "Wrong code". A reply without the prefix is returned whole,
            // and an exception returns its message, or "null" if it has none.
            if (msg.startsWith("OX|")) return msg.substring(5);
        } catch (Exception ex) {
            return String.valueOf(ex.getLocalizedMessage());
        }
        return (msg.startsWith("OX|")) ? msg.substring(5) : msg;
    }

    /**
     * Encrypts device token, phone, PIN, code and device info. On success, the reply after "OX|0|"
     * goes to app.applyLoginResult. Unlike registration, leading spaces in the reply are not
     * skipped.
     */
    final String confirmOtp(String ph, String pin) {
        StringBuilder sb = StringHelper.newBuilder("OX|");
        String data = app.getDeviceToken() + "|" + ph + "|" + pin + "|"
                + otpInput.getText().toString() + "|" + Utils.getDeviceInfo();
        String req = sb.append(Utils.base64Encode(Utils.encryptAes(data, app.userId, app.userName))).toString();
        String msg;
        try {
            msg = app.postRequest("confirmOtp", req);
            if (msg.startsWith("OX|0|")) {
                app.applyLoginResult(this, ph, pin, msg.substring(5), 0);
                return null;
            }
            if (msg.startsWith("OX|")) return msg.substring(5);
        } catch (Exception ex) {
            return String.valueOf(ex.getLocalizedMessage());
        }
        return (msg.startsWith("OX|")) ? msg.substring(5) : msg;
    }
}
