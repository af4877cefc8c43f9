package app.brirevik;

class MainReloadListener implements android.support.v4.widget.C {
    final ActivityMain activity;

    MainReloadListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Pull-to-refresh reloads mutasi with an empty search string.
        String search = "";
        activity.loadMutasi(search);
    }
}
