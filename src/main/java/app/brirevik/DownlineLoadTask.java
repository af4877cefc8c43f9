/*
 * Fetches a page of downline rows from "getDownline" in the background, using the resolved lastId
 * and the activity's searchKeyword. The rows go into a private list, and onPostExecute merges them
 * into the static ActivityCariDownline.downlineAdapter. It also updates endReached, the loading
 * and refresh indicators, loadTask and lastLoadTime on the activity. A "No data" toast is shown
 * when the adapter ends up empty.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Loads one page of downlines; an empty lastId restarts the list, null continues after the last
 * loaded item, or restarts when there is none.
 */
class DownlineLoadTask extends AsyncTask {
    /**
     * The resolved starting id, kept so onPostExecute can tell a restart ("") from an append.
     */
    String lastId;
    final ActivityCariDownline activity;
    /**
     * Rows parsed on the background thread wait here and are added to the adapter only in
     * onPostExecute.
     */
    private ArrayList items = new ArrayList();

    @Override
    protected Object doInBackground(Object[] params) {
        String[] as = (String[])params;

        String error;
        try {
            lastId = as[0];
            if (lastId == null) {
                // Continues after the id of the last row already in the adapter.
                ArrayList adapterItems = ActivityCariDownline.downlineAdapter.items;
                if (adapterItems.size() > 0) {
                    DownlineItem downlineItem = (DownlineItem) adapterItems.get(adapterItems.size() - 1);
                    lastId = downlineItem.id;
                } else {
                    lastId = "";
                }
            }

            items.clear();
            // With an empty adapter lastId is "", which starts from the beginning.
            String request = "OX|" + lastId + "|" + Utils.escapeDelimiters(activity.searchKeyword);
            error = activity.app.postRequest("getDownline", request);

            if (error.startsWith("OX|0|")) {
                // The first line is the "OX|0|" header, so rows start at index 1. The header plus
                // 10 rows is 11 lines and more may follow; a reply of 7 lines sets endReached.
                String[] lines = error.split("\\n");
                // Fewer lines than a full page means there is nothing more to load
                activity.endReached = lines.length < 11;
                for (int i = 1; i < lines.length; i++) {
                    String[] fields = lines[i].split("\\|", -1);
                    // Rows with fewer than 3 fields are skipped without any error.
                    if (fields.length >= 3) {
                        DownlineItem downlineItem = new DownlineItem(fields[0]);
                        downlineItem.name = Utils.unescapeDelimiters(fields[1]);
                        downlineItem.balance = fields[2];
                        items.add(downlineItem);
                    }
                }

                return null;
            } else {
                if (error.startsWith("OX|"))
                    return error.substring(5);
            }
        } catch (Exception e) {
            return String.valueOf(e.getLocalizedMessage());
        }

        // Unknown failure
        if (error.startsWith("OX|"))
            error = error.substring(5);
        return error;
    }

    @Override
    protected void onPostExecute(Object o) {
        String error = (String) o;

        activity.setLoading(false);
        activity.swipeRefresh.setRefreshing(false);
        activity.loadTask = null;
        activity.lastLoadTime = System.currentTimeMillis();

        if (error == null) {
            boolean dataChanged = false;

            // A restart empties the adapter even when no rows came back, so the list can end up
            // cleared.
            if (lastId.equals("")) {
                // If starting from beginning, clear existing data
                ActivityCariDownline.downlineAdapter.items.clear();
                dataChanged = true;
            }

            if (items.size() > 0) {
                // Add fetched items to adapter
                ActivityCariDownline.downlineAdapter.items.addAll(items);
                dataChanged = true;
            }

            if (dataChanged) {
                ActivityCariDownline.downlineAdapter.notifyDataSetChanged();
            }
            if (ActivityCariDownline.downlineAdapter.getCount() == 0) {
                // The toast is built once and reused, so repeated empty results do not create new
                // toasts.
                if (activity.toast== null) {
                    activity.toast = Toast.makeText(activity, "No data", Toast.LENGTH_SHORT);
                }
                activity.toast.show();
            }

        } else if (error.length() > 0) {
            // An empty error string is ignored without a message.
            activity.showError(error);
        }
    }

    DownlineLoadTask(ActivityCariDownline activitycaridownline) {
        super();
        activity = activitycaridownline;
    }
    @Override
    protected void onCancelled() {
        // Same clean-up as onPostExecute, but lastLoadTime is not updated.
        activity.setLoading(false);
        activity.swipeRefresh.setRefreshing(false);
        activity.loadTask = null;
    }
}
