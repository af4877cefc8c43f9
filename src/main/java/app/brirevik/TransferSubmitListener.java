package app.brirevik;

import android.view.KeyEvent;
import android.widget.TextView;

class TransferSubmitListener implements TextView.OnEditorActionListener {
    final ActivityTransferSaldo activity;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if(i != 6 && i != 0)
            return false;
        activity.onClick(activity.submitButton);
        return true;
    }

    TransferSubmitListener(ActivityTransferSaldo activitytransfersaldo) {
        activity = activitytransfersaldo;
    }
}
