package app.brirevik;

import android.view.KeyEvent;
import android.widget.TextView;

class OtpEditorListener implements TextView.OnEditorActionListener {
    final ActivityOtp activity;

    OtpEditorListener(ActivityOtp otp) {
        this.activity = otp;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 6 && i != 0) {
            return false;
        }
        this.activity.doConfirm(null);
        return true;
    }
}
