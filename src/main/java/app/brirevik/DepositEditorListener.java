/*
 * Lets the keyboard's Done or Enter key submit the deposit form through the same onClick path as
 * tapping btnSubmit.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DepositEditorListener implements TextView.OnEditorActionListener {
    final ActivityTiketDeposit activity;

    DepositEditorListener(ActivityTiketDeposit activityTiketDeposit) {
        this.activity = activityTiketDeposit;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Other actions return false, so the default keyboard handling still runs.
        if (i != EditorInfo.IME_ACTION_DONE && i != EditorInfo.IME_NULL) {
            return false;
        }
        this.activity.onClick(this.activity.findViewById(yar.otomax.fatchurr8923.R.id.btnSubmit));
        return true;
    }
}
