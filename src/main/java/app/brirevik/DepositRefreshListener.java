/*
 * On a swipe-to-refresh gesture, asks the deposit ticket screen to reload its history, passing an
 * empty string.
 */
package app.brirevik;

class DepositRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityTiketDeposit activity;

    DepositRefreshListener(ActivityTiketDeposit activityTiketDeposit) {
        this.activity = activityTiketDeposit;
    }

    @Override
    public void onRefresh() {
        this.activity.loadHistory("");
    }
}
