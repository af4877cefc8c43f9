/*
 * Changes the user's PIN. onClick checks the current PIN locally, validates the new one, and sends
 * a "UP" request carrying the new PIN encrypted under the current one. Form views are looked up by
 * id in formViews, which is built once in onCreate. setLoading swaps the send button for the
 * progress view, and a null result in handleResult closes the screen.
 */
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
        this.formViews = Utils.buildViewMap((ViewGroup) findViewById(R.id.form));
        app.setFieldHintKey((EditText) formViews.get(R.id.txtPin), "pin", getString(R.string.pin));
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
    protected void setLoading(boolean loading) {
        getResources();
        Utils.toggleViews(loading, (View) this.formViews.get(R.id.progress), (View) this.formViews.get(R.id.btnKirim));
    }

    @Override
    protected void handleResult(String result) {
        super.handleResult(result);
        if (result == null) {
            Utils.hideKeyboard(this);
            onBackPressed();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnKirim) {
            TextView pinText = (TextView) this.formViews.get(R.id.txtPin);
            String pin = pinText.getText().toString();
            // The current PIN is checked without the server by rebuilding
            // Base64(SHA-1(appId|userName|username|pin)) and comparing it with app.password. A
            // mismatch stops here, before the new PIN is examined.
            if (!Utils.base64Encode(Utils.sha1OfString(app.getAppId() + "|" + app.userName + "|" + app.username + "|" + pin)).equals(app.password)) {
                pinText.setError(getString(R.string.invalid_pin));
                pinText.requestFocus();
                return;
            }
            pinText.setError(null);
            TextView newPinText = (TextView) this.formViews.get(R.id.txtPinBaru);
            String newPin = newPinText.getText().toString();
            // The new PIN must be 4 to 10 characters inclusive, so "123" and "12345678901" are
            // rejected.
            if (newPin.length() < 4 || newPin.length() > 10) {
                newPinText.setError(getString(R.string.err_pin_length));
                newPinText.requestFocus();
                return;
            }
            newPinText.setError(null);
            TextView repeatPinText = (TextView) this.formViews.get(R.id.txtPinBaru2);
            if (!newPin.equals(repeatPinText.getText().toString())) {
                repeatPinText.setError(getString(R.string.err_pin_not_match));
                repeatPinText.requestFocus();
                return;
            }
            repeatPinText.setError(null);
            // The new PIN is AES-encrypted with the upper-cased username and the current PIN as
            // arguments, then Base64-encoded.
            String x = "UP|" + app.username + "|"
                    + Utils.base64Encode(Utils.encryptAes(newPin, app.username.toUpperCase(), pin));
            // signed first with the current PIN, then with the app secret
            String signed = x + "|" + Utils.base64Encode(Utils.sha1OfString(x + "|" + pinText.getText().toString()));
            // The final message is UP|username|encrypted|hash1|hash2, where hash1 covers the
            // payload plus the current PIN and hash2 covers that signed string plus app.userId.
            sendRequest(signed + "|" + Utils.base64Encode(Utils.sha1OfString(signed + "|" + app.userId))
                    , "");
        }
    }
}
