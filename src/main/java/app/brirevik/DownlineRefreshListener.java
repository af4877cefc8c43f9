/*
 * Pull-to-refresh on the downline screen reloads from the first page by passing an empty id to
 * loadDownline.
 */
package app.brirevik;

class DownlineRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final ActivityCariDownline activity;

    @Override
    public void onRefresh() {
        activity.loadDownline("");
    }

    DownlineRefreshListener(ActivityCariDownline activitycaridownline) {
        activity = activitycaridownline;
    }

}
