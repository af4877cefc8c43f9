package app.brirevik;

import android.content.Intent;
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
    private EditText NoLoginTxt;
    private EditText PasswordTxt;
    private TextView weblink; // registerLink
    private View mLoginFormView;
    private View mProgressView;
    private TextView ActiveView;
    Button LoginButton ;
    private ImageView mLogoView;

    private void attemptLogin() {
        if (loginTask != null) {
            return;
        }
        setLoading(true);
        loginTask = new LoginTask(this);
        AsyncTask task = loginTask;
        String[] arrayOfString = new String[2];
        arrayOfString[0] = NoLoginTxt.getText().toString();
        arrayOfString[1] = PasswordTxt.getText().toString();
        task.execute(arrayOfString);
    }

    @Override
    protected void setLoading(boolean paramBoolean) {
        getResources();
        Utils.toggleViews(paramBoolean, mProgressView, mLoginFormView);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.configureKeepAlive();
        setContentView(R.layout.activity_login);
        int hasPermision = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        if (hasPermision != 0) {
            String[] perms = {"android.permission.READ_PHONE_STATE"};
            ActivityCompat.requestPermissions(this, perms, 1);
        }

        LoginButton = (Button) findViewById(R.id.btnLogin);
        NoLoginTxt = (EditText) findViewById(R.id.txtLoginNomor);
        PasswordTxt = (EditText) findViewById(R.id.txtLoginPin);
        PasswordTxt.setOnEditorActionListener(new LoginEditorActionListener(this));
        weblink = (TextView) findViewById(R.id.lblRegister);
        ActiveView = (TextView) findViewById(R.id.lblLoginKontak);
        mLoginFormView = findViewById(R.id.formLogin);
        mProgressView = findViewById(R.id.progressLogin);
        mLogoView = (ImageView) findViewById(R.id.imgLogin);

        Bitmap localBitmap = app.loadBitmapFile("banner_login.png");
        if (localBitmap != null) {
            this.mLogoView.setPadding(0, 0, 0, 0);
            this.mLogoView.setImageBitmap(localBitmap);
        }

        final String str = app.readFileText("strings0");
        if ((str != null) && (str.length() > 0)) {
            app.loadTextOverrides(str);
            app.setFieldHintKey(NoLoginTxt, "nomorHp", getString(R.string.nomor_hp));
            app.setFieldHintKey(PasswordTxt, "pin", getString(R.string.pin));
            app.setTextFromKey(LoginButton, "login", getString(R.string.action_login));
            app.setTextFromKey(weblink, "daftarSini", getString(R.string.daftar_sini));
            app.setTextFromKey(ActiveView, "hubungiKami", getString(R.string.hubungi_kami));
            TextView localTextView = weblink;
            int i3 = app.hideRegister ? 8 : 0;
            localTextView.setVisibility(i3);
        }
    }

    public void onClick(View paramView) {
        if (paramView == LoginButton) {
            app.password = null;
            deleteFile("logged");
            Utils.hideKeyboard(this);
            if (NoLoginTxt.getText().toString().length() < 10) {
                NoLoginTxt.setError(getString(R.string.invalid_value));
                NoLoginTxt.requestFocus();
                return;
            }
            if ((app.password == null) && (PasswordTxt.getText().toString().length() < 4)) {
                PasswordTxt.setError(getString(R.string.invalid_value));
                PasswordTxt.requestFocus();
                return;
            }
            NoLoginTxt.setError(null);
            PasswordTxt.setError(null);
            attemptLogin();
            return;
        }
        if (paramView == weblink) {
            String str = NoLoginTxt.getText().toString();
            Utils.startActivityWithData(this, ActivityRegister.class, str, 0);
        }
    }

    protected void onStart() {
        super.onStart();
        app.password = null;
        String str = app.readFileText("logged");
        if (str != null) {
            String[] arrayOfString = str.split("\\|", -1);
            if (arrayOfString.length < 2) {
                return;
            }
            NoLoginTxt.setText(arrayOfString[0]);
            app.password = arrayOfString[1];
        } else {
            Intent localIntent = super.getIntent();
            str = localIntent.getStringExtra("nomorHp");
            if ((str != null) && (str.length() > 0)) {
                NoLoginTxt.setText(str);
            }
            str = localIntent.getStringExtra("pin");
            if ((str != null) && (str.length() > 0)) {
                PasswordTxt.setText(str);
            }
            str = localIntent.getStringExtra("doLogin");
            if (!"Y".equals(str)) {
                return;
            }
            localIntent.removeExtra("doLogin");
        }
        attemptLogin();
    }

    public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt) {
    }
}
