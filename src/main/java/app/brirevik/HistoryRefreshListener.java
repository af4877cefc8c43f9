/*
 * Reloads history through the activity on a swipe-to-refresh gesture, passing an empty search
 * string.
 */
package app.brirevik;

class HistoryRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    HistoryRefreshListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        String search = "";
        activity.loadHistory(search);
    }
}
