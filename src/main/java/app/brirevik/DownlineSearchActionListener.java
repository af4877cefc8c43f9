/*
 * Lets the keyboard's search action, or an Enter key, take the same path as tapping the downline
 * search button by forwarding that button to the activity's click handler.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class DownlineSearchActionListener implements TextView.OnEditorActionListener {
    final ActivityCariDownline activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Any other editor action returns false, so the system's default handling still applies.
        if(i != EditorInfo.IME_ACTION_SEARCH && i != EditorInfo.IME_NULL)
            return false;
        activity.onClick(activity.findViewById(R.id.btnDownlineSearch));
        return true;
    }

    DownlineSearchActionListener(ActivityCariDownline activitycaridownline) {
        activity = activitycaridownline;
    }
}
