package app.brirevik;

import android.view.KeyEvent;
import android.widget.TextView;

class MarkupSubmitListener implements TextView.OnEditorActionListener {
    final ActivityUbahMarkup activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if(i != 6 && i != 0)
            return false;
        activity.onClick(activity.submitButton);
        return true;
    }

    MarkupSubmitListener(ActivityUbahMarkup activityubahmarkup) {
        activity = activityubahmarkup;
    }
}
