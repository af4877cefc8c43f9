package app.brirevik;

/**
 * Pull-to-refresh handler that reloads notifications from the start.
 */
class NotifRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    @Override
    public void onRefresh() {
        // An empty string, not the null that NotifScrollListener passes for the next page.
        activity.loadNotif("");
    }

    NotifRefreshListener(ActivityMain main) {
        activity = main;
    }
}
