/*
 * Lets the keyboard's Done action, or an Enter key, submit the markup form by passing the
 * activity's submit button to its click handler.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MarkupSubmitListener implements TextView.OnEditorActionListener {
    final ActivityUbahMarkup activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Other editor actions return false so default handling still applies.
        if(i != EditorInfo.IME_ACTION_DONE && i != EditorInfo.IME_NULL)
            return false;
        activity.onClick(activity.submitButton);
        return true;
    }

    MarkupSubmitListener(ActivityUbahMarkup activityubahmarkup) {
        activity = activityubahmarkup;
    }
}
