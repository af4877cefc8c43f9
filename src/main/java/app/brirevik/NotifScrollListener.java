/*
 * Watches the notification list and, when the last row is visible, either loads the next page or
 * tells the user nothing more is left.
 */
package app.brirevik;

import android.widget.AbsListView;

class NotifScrollListener implements AbsListView.OnScrollListener {
    final ActivityMain activity;

    @Override
    public void onScroll(AbsListView absListView, int i, int visibleItem, int totalItem) {
        // The check fires only when the list is longer than the screen and the last item is in
        // view. For example, first 15 + visible 5 >= total 20. It runs on every scroll callback
        // while at the bottom.
        if (totalItem > visibleItem && i + visibleItem >= totalItem) {
            if (activity.notifEndReached)
                activity.showNoMoreData();
            else
                activity.loadNotif(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    NotifScrollListener(ActivityMain main) {
        activity = main;
    }
}
