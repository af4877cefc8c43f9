/*
 * Watches scrolling of the history ScrollView, but acts only while the history tab is selected.
 * When the visible area reaches exactly the bottom of the content, it either shows a no-more-data
 * message or asks the activity for the next page with a null search.
 */
package app.brirevik;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import yar.otomax.fatchurr8923.R;

class HistoryScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final ActivityMain activity;
    final ScrollView scrollHistory;

    HistoryScrollListener(ActivityMain activity, ScrollView scrollHistory) {
        this.activity = activity;
        this.scrollHistory = scrollHistory;
    }

    @Override
    public void onScrollChanged() {
        if (activity.bottomNav.getSelectedItemId() != R.id.navi_history) {
            return;
        }

        View scrollChild = scrollHistory.getChildAt(0);
        int scrollChildBottom = scrollChild.getBottom();
        int scrollFrameHeight = scrollHistory.getHeight();
        int scrollAreaBottom = scrollHistory.getScrollY() + scrollFrameHeight;
        if (scrollChildBottom != scrollAreaBottom) {
            return;
        }

        // Moving up one pixel leaves the exact bottom, so the same position can't trigger another
        // load until the user scrolls again.
        scrollHistory.scrollBy(0, -1);
        if (activity.historyEndReached) {
            activity.showNoMoreData();
        } else {
            activity.trxSearchText.clearFocus();

            String search = null;
            activity.loadHistory(search);
        }
    }
}
