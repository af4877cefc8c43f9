/*
 * Triggers downline paging when the ScrollView reaches its bottom: it shows the no-more-data toast
 * once endReached is set, and otherwise loads the next page.
 */
package app.brirevik;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import yar.otomax.fatchurr8923.R;

class ScrollEndListener implements ViewTreeObserver.OnScrollChangedListener {
    final ActivityCariDownline activity;
    final ScrollView scrollView;

    @Override
    public void onScrollChanged() {
        View view = scrollView.getChildAt(0);
        int scrollY = view.getBottom();
        int scrollYLocation = scrollView.getHeight() + scrollView.getScrollY();
        // The bottom is reached when the bottom edge of the child equals the visible height plus
        // the scroll offset.
        if (scrollY == scrollYLocation) {
            // Moving up one pixel breaks the equality, so the next page is not requested again
            // until the user scrolls to the bottom once more.
            scrollView.scrollBy(0, -1);
            if (activity.endReached) {
                ActivityCariDownline.showNoMoreDataToast(activity);
            } else {
                view = activity.findViewById(R.id.txtDownlineSearch);
                // Focus is taken off the search field before loading.
                view.clearFocus();
                // null makes DownlineLoadTask continue after the last loaded row.
                activity.loadDownline(null);
            }
        }
    }

    ScrollEndListener(ActivityCariDownline activitycaridownline, ScrollView scrollview1) {
        activity = activitycaridownline;
        scrollView = scrollview1;
    }
}
