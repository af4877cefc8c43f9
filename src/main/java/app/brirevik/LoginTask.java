/*
 * Performs login in the background: it fetches a challenge, picks or derives a password, encrypts
 * the device token, phone, password and device info, and posts them to "login". An "OX|0|" reply
 * is applied to the app, and an "OX|9|" reply opens ActivityOtp carrying the phone, password and
 * info text. onPostExecute finishes the login activity on success (null) and stays quiet for ""
 * (the OTP path).
 */
package app.brirevik;

import android.content.Intent;
import android.os.AsyncTask;

class LoginTask extends AsyncTask {
    final ActivityLogin activity;

    @Override
    protected Object doInBackground(Object[] params) {
        String error;

        String[] params_ = (String[])params;
        // The parameters are expected as phone number and PIN, in that order.
        String ponsel = params_[0];
        String pin = params_[1];

        try {
            // When fetchChallenge returns false, the error becomes the literal text "null", and
            // that is shown in an alert.
            if (activity.app.fetchChallenge()) {
                String password = activity.app.password;
                // A stored password is used as is; otherwise it is the Base64 SHA-1 of
                // appId|userName|phone|PIN.
                boolean hasPass = activity.app.password != null &&
                        activity.app.password.length() > 0;
                if (!hasPass)
                    password = Utils.base64Encode(Utils.sha1OfString(activity.app.getAppId() + "|"
                            + activity.app.userName + "|" + ponsel + "|" + pin));

                // The payload is encrypted with Utils.encryptAes using userId and userName, then
                // Base64-encoded after "OX|".
                String request = "OX|" + Utils.base64Encode(Utils.encryptAes(
                        activity.app.getDeviceToken() + "|" +
                        ponsel + "|" + password + "|" + Utils.getDeviceInfo(),
                        activity.app.userId, activity.app.userName));

                error = activity.app.postRequest("login", request);

                // After any server reply the stored password is dropped and the "logged" file
                // deleted, whether or not the login succeeded.
                activity.app.password = null;
                activity.deleteFile("logged");

                if (error.startsWith("OX|0|")) {
                    activity.app.applyLoginResult(activity, ponsel, password, error.substring(5), 0);
                    return null;
                } else if (error.startsWith("OX|9|")) {
                    Intent otpIntent = new Intent(activity, ActivityOtp.class);
                    otpIntent.putExtra("calling", "ActivityLogin");
                    otpIntent.putExtra("nomorHp", ponsel);
                    otpIntent.putExtra("sign", password);
                    otpIntent.putExtra("info", error.substring(5));
                    activity.startActivity(otpIntent);
                    // "" tells onPostExecute to stop loading without an alert, because the OTP
                    // screen takes over.
                    return "";
                }
            } else
                error = "null";
        } catch (Exception e) {
            return String.valueOf(e.getLocalizedMessage());
        }

        // Unknown failure
        if (error.startsWith("OX|"))
            error = error.substring(5);
        return error;
    }

    @Override
    protected void onPostExecute(Object o) {
        String error = (String) o;

        activity.loginTask = null;
        if (error == null) {
            activity.finish();
        } else {
            activity.setLoading(false);
            if (error.length() > 0)
                activity.showAlert("Error", error);
        }
    }

    LoginTask(ActivityLogin activitylogin) {
        super();
        activity = activitylogin;
    }
    @Override
    protected void onCancelled() {
        activity.setLoading(false);
        activity.loginTask = null;
    }
}
