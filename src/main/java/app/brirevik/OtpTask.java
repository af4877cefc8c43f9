/*
 * Confirms an OTP in the background, choosing the call from the "calling" extra: login uses
 * confirmOtp, and registration uses confirmRegistration with the stored record and PIN. A null
 * result finishes the activity, and any other string, including "no action" for an unknown caller,
 * is shown as an error. Both completion paths clear confirmTask and the loading state.
 */
package app.brirevik;

import android.content.Intent;
import android.os.AsyncTask;

class OtpTask extends AsyncTask {
    final ActivityOtp activity;

    OtpTask(ActivityOtp activityOtp) {
        this.activity = activityOtp;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        String str;
        Intent intent = this.activity.getIntent();
        String calling = intent.getStringExtra("calling");
        String nomorHp = intent.getStringExtra("nomorHp");
        if (calling.equals("ActivityLogin")) {
            str = this.activity.confirmOtp(nomorHp, intent.getStringExtra("sign"));
        } else if (calling.equals("ActivityRegister")) {
            str = this.activity.confirmRegistration(intent.getStringExtra("data"), nomorHp, intent.getStringExtra("pin"));
        } else {
            str = "no action";
        }
        return str;
    }

    @Override
    protected void onPostExecute(Object obj) {
        String str = (String) obj;
        this.activity.setLoading(false);
        this.activity.confirmTask = null;
        if (str == null) {
            this.activity.finish();
        } else {
            this.activity.showAlert("Error", str);
        }
    }

    @Override
    protected void onCancelled() {
        this.activity.setLoading(false);
        this.activity.confirmTask = null;
    }
}
