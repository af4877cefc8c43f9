package app.brirevik;

class MainReloadListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    MainReloadListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads mutasi with an empty search string.
        String search = "";
        activity.loadMutasi(search);
    }
}
