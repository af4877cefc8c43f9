package app.brirevik;

/**
 * Pull-to-refresh handler that reloads history from the start.
 */
class MainRefreshListener implements android.support.v4.widget.C {
    final ActivityMain activity;

    @Override
    public void a() {
        ActivityMain.loadHistoryFor(activity, "");
    }

    MainRefreshListener(ActivityMain main) {
        activity = main;
    }
}
