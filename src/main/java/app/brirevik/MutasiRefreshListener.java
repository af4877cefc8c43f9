/*
 * Reloads the mutation list through the activity on a swipe-to-refresh gesture, passing an empty
 * search string.
 */
package app.brirevik;

class MutasiRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityMain activity;

    MutasiRefreshListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        String search = "";
        activity.loadMutasi(search);
    }
}
