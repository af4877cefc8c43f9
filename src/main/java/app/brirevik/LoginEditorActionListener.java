package app.brirevik;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityLogin activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Submits only on action id 6 or 0; everything else is left to the default handling.
        boolean flag = i != 6 && i != 0;

        if (flag) {
            return false;
        }

        activity.onClick(activity.loginButton);
        return true;
    }

    LoginEditorActionListener(ActivityLogin activitylogin) {
        activity = activitylogin;
    }
}
