/*
 * Makes Done or Enter on the keyboard call the activity's doConfirm with a null view; other editor
 * actions return false and keep their default handling.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class OtpEditorListener implements TextView.OnEditorActionListener {
    final ActivityOtp activity;

    OtpEditorListener(ActivityOtp otp) {
        this.activity = otp;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != EditorInfo.IME_ACTION_DONE && i != EditorInfo.IME_NULL) {
            return false;
        }
        this.activity.doConfirm(null);
        return true;
    }
}
