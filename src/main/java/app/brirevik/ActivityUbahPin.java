package app.brirevik;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

public class ActivityUbahPin extends BaseActivity {
    SparseArray formViews;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ubah_pin);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Ubah PIN");
        }
        SparseArray collectViewsById = Utils.buildViewMap((ViewGroup) findViewById(R.id.form));
        this.formViews = collectViewsById;
        app.setFieldHintKey((EditText) collectViewsById.get(R.id.txtPin), "pin", getString(R.string.pin));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        Utils.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    @Override
    protected void setLoading(boolean z) {
        getResources();
        Utils.toggleViews(z, (View) this.formViews.get(R.id.progress), (View) this.formViews.get(R.id.btnKirim));
    }

    @Override
    protected void handleResult(String str) {
        super.handleResult(str);
        if (str == null) {
            Utils.hideKeyboard(this);
            onBackPressed();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnKirim) {
            TextView textView = (TextView) this.formViews.get(R.id.txtPin);
            String charSequence = textView.getText().toString();
            if (!Utils.base64Encode(Utils.sha1OfString(app.getAppId() + "|" + app.userName + "|" + app.username + "|" + charSequence)).equals(app.password)) {
                textView.setError(getString(R.string.invalid_pin));
                textView.requestFocus();
                return;
            }
            textView.setError(null);
            TextView textView2 = (TextView) this.formViews.get(R.id.txtPinBaru);
            String charSequence2 = textView2.getText().toString();
            if (charSequence2.length() < 4 || charSequence2.length() > 10) {
                textView2.setError(getString(R.string.err_pin_length));
                textView2.requestFocus();
                return;
            }
            textView2.setError(null);
            TextView textView3 = (TextView) this.formViews.get(R.id.txtPinBaru2);
            if (!charSequence2.equals(textView3.getText().toString())) {
                textView3.setError(getString(R.string.err_pin_not_match));
                textView3.requestFocus();
                return;
            }
            textView3.setError(null);
            String x = "UP|" + app.username + "|"
                    + Utils.base64Encode(Utils.encryptAes(charSequence2, app.username.toUpperCase(), charSequence));
            // signed first with the current PIN, then with the app secret
            String signed = x + "|" + Utils.base64Encode(Utils.sha1OfString(x + "|" + textView.getText().toString()));
            sendRequest(signed + "|" + Utils.base64Encode(Utils.sha1OfString(signed + "|" + app.userId))
                    , "");
        }
    }
}
