/*
 * Opens ActivityDownlineDetail for a tapped downline row and passes "id|name" as the data string.
 */
package app.brirevik;

import android.view.View;
import android.widget.AdapterView;

class DownlineItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityCariDownline activity;

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The position indexes the static adapter's list directly, so the list must not change
        // between display and tap.
        DownlineItem downlineItem = (DownlineItem) ActivityCariDownline.downlineAdapter.items.get(position);
        Utils.startActivityWithData(activity, ActivityDownlineDetail.class, downlineItem.id + "|" + downlineItem.name, 0);
    }

    DownlineItemClickListener(ActivityCariDownline activitycaridownline) {
        activity = activitycaridownline;
    }
}
