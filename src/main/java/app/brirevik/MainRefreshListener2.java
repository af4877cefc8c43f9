package app.brirevik;

class MainRefreshListener2 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    MainRefreshListener2(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads history with an empty search string.
        String search = "";
        activity.loadHistory(search);
    }
}
