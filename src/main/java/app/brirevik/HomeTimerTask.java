/*
 * Timer job that auto-scrolls the home screen, acting only while the app's current activity is an
 * ActivityMain in state 3 with the home tab selected.
 */
package app.brirevik;

import java.util.TimerTask;

import yar.otomax.fatchurr8923.R;

class HomeTimerTask extends TimerTask {
    final ActivityMain activity;

    HomeTimerTask(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void run() {
        BaseActivity baseActivity = this.activity.app.appContext;
        if (baseActivity instanceof ActivityMain) {
            if (baseActivity.state == 3) {
                if (this.activity.bottomNav.getSelectedItemId() != R.id.navi_home) {
                    return;
                }
                // Timer callbacks run off the UI thread, so the scroll is posted to it.
                this.activity.runOnUiThread(new AutoScrollTask(this));
            }
        }
    }
}
