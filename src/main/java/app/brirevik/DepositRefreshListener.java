package app.brirevik;

class DepositRefreshListener implements android.support.v4.widget.C {
    final ActivityTiketDeposit activity;

    DepositRefreshListener(ActivityTiketDeposit activityTiketDeposit) {
        this.activity = activityTiketDeposit;
    }

    @Override
    public void a() {
        this.activity.loadHistory("");
    }
}
