/*
 * Drives login and auto-login. onStart first clears app.password. If a "logged" file holds
 * "phone|password", it restores both and logs in at once. Otherwise, intent extras may prefill the
 * fields and trigger a login when doLogin is "Y". A manual login click deletes the saved file and
 * checks input lengths before attemptLogin. attemptLogin starts a LoginTask with phone and PIN,
 * and a non-null loginTask blocks a second concurrent attempt. onCreate can replace the logo with
 * a stored banner and relabel fields from a "strings0" text file.
 */
package app.brirevik;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import yar.otomax.fatchurr8923.R;

public class ActivityLogin extends BaseActivity {

    AsyncTask loginTask;
    private EditText phoneInput;
    private EditText pinInput;
    private TextView registerLink;
    private View mLoginFormView;
    private View mProgressView;
    private TextView contactLabel;
    Button loginButton;
    private ImageView mLogoView;

    /**
     * Shows progress before starting, and passes the phone number then the PIN, in that order, as
     * the task arguments.
     */
    private void attemptLogin() {
        if (loginTask != null) {
            return;
        }
        setLoading(true);
        loginTask = new LoginTask(this);
        loginTask.execute(new String[] {phoneInput.getText().toString(), pinInput.getText().toString()});
    }

    @Override
    protected void setLoading(boolean loading) {
        getResources();
        // Swaps between the progress indicator and the login form.
        Utils.toggleViews(loading, mProgressView, mLoginFormView);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.configureKeepAlive();
        setContentView(R.layout.activity_login);
        // Requests READ_PHONE_STATE with request code 1. The result callback is empty, so the
        // screen carries on whether or not it is granted.
        int hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {"android.permission.READ_PHONE_STATE"};
            ActivityCompat.requestPermissions(this, perms, 1);
        }

        loginButton = (Button) findViewById(R.id.btnLogin);
        phoneInput = (EditText) findViewById(R.id.txtLoginNomor);
        pinInput = (EditText) findViewById(R.id.txtLoginPin);
        pinInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        registerLink = (TextView) findViewById(R.id.lblRegister);
        contactLabel = (TextView) findViewById(R.id.lblLoginKontak);
        mLoginFormView = findViewById(R.id.formLogin);
        mProgressView = findViewById(R.id.progressLogin);
        mLogoView = (ImageView) findViewById(R.id.imgLogin);

        Bitmap banner = app.loadBitmapFile("banner_login.png");
        // With no banner file, the layout's default logo and padding stay.
        if (banner != null) {
            this.mLogoView.setPadding(0, 0, 0, 0);
            this.mLogoView.setImageBitmap(banner);
        }

        final String str = app.readFileText("strings0");
        // Overrides apply only for a non-empty file. Each setter gets a key plus the resource
        // string as fallback, and only this path can hide the register link.
        if ((str != null) && (str.length() > 0)) {
            app.loadTextOverrides(str);
            app.setFieldHintKey(phoneInput, "nomorHp", getString(R.string.nomor_hp));
            app.setFieldHintKey(pinInput, "pin", getString(R.string.pin));
            app.setTextFromKey(loginButton, "login", getString(R.string.action_login));
            app.setTextFromKey(registerLink, "daftarSini", getString(R.string.daftar_sini));
            app.setTextFromKey(contactLabel, "hubungiKami", getString(R.string.hubungi_kami));
            registerLink.setVisibility(app.hideRegister ? View.GONE : View.VISIBLE);
        }
    }

    public void onClick(View view) {
        if (view == loginButton) {
            // Clearing the stored password and the "logged" file forces a manual login to use the
            // typed PIN.
            app.password = null;
            deleteFile("logged");
            Utils.hideKeyboard(this);
            // Phone numbers shorter than 10 characters are rejected, for example a 7-digit entry.
            if (phoneInput.getText().toString().length() < 10) {
                phoneInput.setError(getString(R.string.invalid_value));
                phoneInput.requestFocus();
                return;
            }
            // A PIN shorter than 4 characters is rejected; because the password was nulled above,
            // this check applies on every manual click.
            if ((app.password == null) && (pinInput.getText().toString().length() < 4)) {
                pinInput.setError(getString(R.string.invalid_value));
                pinInput.requestFocus();
                return;
            }
            phoneInput.setError(null);
            pinInput.setError(null);
            attemptLogin();
            return;
        }
        if (view == registerLink) {
            // Passes the typed number so registration can prefill it.
            String str = phoneInput.getText().toString();
            Utils.startActivityWithData(this, ActivityRegister.class, str, 0);
        }
    }

    protected void onStart() {
        super.onStart();
        app.password = null;
        String str = app.readFileText("logged");
        if (str != null) {
            String[] logged = str.split("\\|", -1);
            // A malformed file with no separator returns without logging in.
            if (logged.length < 2) {
                return;
            }
            phoneInput.setText(logged[0]);
            app.password = logged[1];
        } else {
            Intent intent = super.getIntent();
            str = intent.getStringExtra("nomorHp");
            if ((str != null) && (str.length() > 0)) {
                phoneInput.setText(str);
            }
            str = intent.getStringExtra("pin");
            if ((str != null) && (str.length() > 0)) {
                pinInput.setText(str);
            }
            str = intent.getStringExtra("doLogin");
            // Only the exact value "Y" triggers login. The extra is then removed so a later
            // onStart on the same intent doesn't log in again.
            if (!"Y".equals(str)) {
                return;
            }
            intent.removeExtra("doLogin");
        }
        attemptLogin();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
