/*
 * Turns Done or Enter on the keyboard into a tap on the activity's buy button by calling onClick
 * with buyButton. Other editor actions return false and are left unhandled.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TransaksiEditorListener implements TextView.OnEditorActionListener {
    final ActivityTransaksi activity;

    TransaksiEditorListener(ActivityTransaksi activityTransaksi) {
        this.activity = activityTransaksi;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != EditorInfo.IME_ACTION_DONE && i != EditorInfo.IME_NULL) {
            return false;
        }
        this.activity.onClick(this.activity.buyButton);
        return true;
    }
}
