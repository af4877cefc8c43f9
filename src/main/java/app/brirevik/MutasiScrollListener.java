package app.brirevik;

import android.widget.AbsListView;

/**
 * Pages the mutasi list when scrolled to the bottom.
 */
class MutasiScrollListener implements AbsListView.OnScrollListener {
    final ActivityMain activity;

    MutasiScrollListener(ActivityMain activity) {
        this.activity = activity;
    }

    /**
     * Android calls this on every scroll step and layout, so loadMutasi can be asked for the next
     * page several times while the list rests at the end.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisible, int visible, int total) {
        // Nothing to page when every row already fits on screen.
        if (total <= visible) {
            return;
        }
        // Continues only once the last row is visible, e.g. first 15 plus 5 visible of 20.
        if (firstVisible + visible < total) {
            return;
        }

        // At the end of the list a toast says so; otherwise a null search loads the next page.
        if (activity.mutasiEndReached) {
            activity.showNoMoreData();
        } else {
            String search = null;
            activity.loadMutasi(search);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
