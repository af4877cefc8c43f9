package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityLogin activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Submits only on Done or the Enter key; everything else is left to the default handling.
        if (i != EditorInfo.IME_ACTION_DONE && i != EditorInfo.IME_NULL) {
            return false;
        }

        activity.onClick(activity.loginButton);
        return true;
    }

    LoginEditorActionListener(ActivityLogin activitylogin) {
        activity = activitylogin;
    }
}
