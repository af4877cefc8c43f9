package app.brirevik;

class MainRefreshListener2 implements android.support.v4.widget.C {
    final ActivityMain activity;

    MainRefreshListener2(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Pull-to-refresh reloads history with an empty search string.
        String search = "";
        activity.loadHistory(search);
    }
}
