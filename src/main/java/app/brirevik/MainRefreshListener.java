package app.brirevik;

/**
 * Pull-to-refresh handler that reloads notifications from the start.
 */
class MainRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    @Override
    public void onRefresh() {
        activity.loadNotif("");
    }

    MainRefreshListener(ActivityMain main) {
        activity = main;
    }
}
