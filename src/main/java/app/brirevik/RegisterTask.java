/*
 * Registers a new account in the background and routes the user by the server's reply: to
 * ActivityLogin with automatic login, or to ActivityOtp when confirmation is needed. The returned
 * string drives onPostExecute: null finishes the screen, an empty string does nothing, and
 * anything else is shown as an error.
 */
package app.brirevik;

import android.content.Intent;
import android.os.AsyncTask;

class RegisterTask extends AsyncTask {
    final ActivityRegister activity;
    final String nomorHp;
    final String nama;
    final String alamat;
    final String pin;

    RegisterTask(ActivityRegister activityRegister, String nomorHp, String nama, String alamat, String pin) {
        this.activity = activityRegister;
        this.nomorHp = nomorHp;
        this.nama = nama;
        this.alamat = alamat;
        this.pin = pin;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        String str;
        try {
            Thread.sleep(1000);
            // Waits one second, and fetchChallenge must succeed before the request is built; a
            // failure yields the text "null" as the error.
            if (this.activity.app.fetchChallenge()) {
                StringBuilder sb = new StringBuilder(String.valueOf(this.activity.app.getDeviceToken()));
                sb.append("|").append(Utils.escapeDelimiters(Utils.getDeviceInfo()));
                sb.append("|").append(this.nomorHp);
                sb.append("|").append(Utils.escapeDelimiters(this.nama));
                sb.append("|").append(Utils.escapeDelimiters(this.alamat));
                sb.append("|").append(Utils.escapeDelimiters(this.pin));
                // The pipe-joined record (device token|device info|phone|name|address|PIN) is
                // AES-encrypted with userId and userName as arguments, then sent Base64-encoded
                // after an "OX|" prefix.
                String x = "OX|" + Utils.base64Encode(Utils.encryptAes(sb.toString(), this.activity.app.userId, this.activity.app.userName));
                str = this.activity.app.postRequest("reg", x);
                if (str.startsWith("OX|0|")) {
                    Intent intent = new Intent(this.activity, ActivityLogin.class);
                    intent.putExtra("nomorHp", this.nomorHp);
                    intent.putExtra("pin", this.pin);
                    // NEW_TASK together with CLEAR_TASK removes the registration screens from the
                    // back stack before the login screen starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("doLogin", "Y");
                    this.activity.startActivity(intent);
                    return null;
                } else if (str.startsWith("OX|9|")) {
                    // server asks for OTP confirmation
                    Intent otpIntent = new Intent(this.activity, ActivityOtp.class);
                    otpIntent.putExtra("calling", "ActivityRegister");
                    // The unencrypted record goes to ActivityOtp so that OtpTask can pass it to
                    // confirmRegistration. info is the server text after the five-character
                    // "OX|9|" prefix.
                    otpIntent.putExtra("data", sb.toString());
                    otpIntent.putExtra("nomorHp", this.nomorHp);
                    otpIntent.putExtra("pin", this.pin);
                    otpIntent.putExtra("info", str.substring(5));
                    this.activity.startActivity(otpIntent);
                    // An empty string shows no alert and leaves this screen under the OTP screen.
                    return "";
                }
            } else {
                str = "null";
            }
        } catch (Exception e) {
            return String.valueOf(e.getLocalizedMessage());
        }
        // Other replies drop the five-character "OX|n|" prefix, so "OX|1|message" becomes
        // "message".
        return str.startsWith("OX|") ? str.substring(5) : str;
    }

    @Override
    protected void onPostExecute(Object obj) {
        String str = (String) obj;
        this.activity.setLoading(false);
        this.activity.registerTask = null;
        if (str == null) {
            this.activity.finish();
        } else if (str.length() > 0) {
            this.activity.showAlert("Error", str);
        }
    }

    @Override
    protected void onCancelled() {
        this.activity.setLoading(false);
        this.activity.registerTask = null;
    }
}
