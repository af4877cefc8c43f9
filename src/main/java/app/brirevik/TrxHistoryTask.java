/*
 * Fetches a page of transaction history from "getTrxHistory" in the background, using lastId and
 * the optional trxSearchQuery, and parses each row into a HistoryItem. onPostExecute merges the
 * rows into app.historyList, resets historyRefresh, historyTask and the loading state, and records
 * historyLastRun. It shows "No data" when the list is empty and passes any non-empty error to
 * showError.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

class TrxHistoryTask extends AsyncTask {
    final ActivityMain activity;
    /**
     * The resolved starting id: "" means a restart that clears the list, and any other id means an
     * append.
     */
    String lastId;

    /**
     * Rows parsed off the UI thread wait here until onPostExecute adds them.
     */
    private ArrayList items = new ArrayList();

    @Override
    protected Object doInBackground(Object[] params) {
        String history;

        String[] params_ = (String[]) params;

        try {
            lastId = params_[0];
            if (lastId == null) {
                // The history rows live in the application-wide historyList adapter.
                ArrayList adapterItems = activity.app.historyList.items;
                if (adapterItems.size() > 0) {
                    HistoryItem item = (HistoryItem) adapterItems.get(adapterItems.size() - 1);
                    // HistoryItem's trxId serves as the paging cursor.
                    lastId = item.trxId;
                } else {
                    lastId = "";
                }
            }

            items.clear();

            String searchQuery = "";
            // A null query is sent as an empty search.
            if (activity.trxSearchQuery != null &&
                    activity.trxSearchQuery.length() > 0)
                searchQuery = activity.trxSearchQuery;

            // For lastId "T1" the body is "OX|T1|" followed by the escaped query.
            String request = "OX|" + lastId + "|" + Utils.escapeDelimiters(searchQuery);
            history = activity.app.postRequest("getTrxHistory", request);

            if (history.startsWith("OX|0|")) {
                String[] lines = history.split("\\n");

                // Fewer lines than a full page means there is nothing more to load
                activity.historyEndReached = lines.length < 11;

                for (int i = 1; i < lines.length; i++) {
                    String[] fields = lines[i].split("\\|", -1);

                    // Rows with fewer than 10 fields are skipped without any error.
                    if (fields.length >= 10) {
                        // Fields 1, 2, 8 and 9 are unescaped, and fields 0 and 3 to 7 are passed
                        // as received.
                        HistoryItem item = new HistoryItem(fields[0],
                                Utils.unescapeDelimiters(fields[1]),
                                Utils.unescapeDelimiters(fields[2]),
                                fields[3], fields[4], fields[5],
                                fields[6], fields[7],
                                Utils.unescapeDelimiters(fields[8]),
                                Utils.unescapeDelimiters(fields[9]));
                        items.add(item);
                    }
                }

                return null;
            } else {
                if (history.startsWith("OX|"))
                    return history.substring(5);
            }
        } catch (Exception e) {
            return String.valueOf(e.getLocalizedMessage());
        }

        // Unknown failure
        if (history.startsWith("OX|"))
            history = history.substring(5);
        return history;
    }

    @Override
    protected void onPostExecute(Object o) {
        String error = (String) o;
        activity.setLoading(false);
        activity.historyRefresh.setRefreshing(false);
        activity.historyTask = null;

        activity.historyLastRun = System.currentTimeMillis();

        if (error == null) {
            boolean dataChanged = false;
            // On a restart the list is cleared even if the new page is empty, so old rows do not
            // stay.
            if (lastId.equals("")) {
                // If starting from beginning, clear existing data
                activity.app.historyList.items.clear();
                dataChanged = true;
            }

            if (items.size() > 0) {
                // Add fetched items to adapter
                activity.app.historyList.items.addAll(items);
                dataChanged = true;
            }

            if (dataChanged) {
                activity.app.historyList.notifyDataSetChanged();
            }
            if (activity.app.historyList.getCount() == 0) {
                // activity.noDataToast is the same toast MutasiLoadTask uses, so both tabs share
                // one toast.
                if (activity.noDataToast == null) {
                    activity.noDataToast = Toast.makeText(activity, "No data", Toast.LENGTH_SHORT);
                }
                activity.noDataToast.show();
            }
        } else if (error.length() > 0) {
            activity.showError(error);
        }
    }

    TrxHistoryTask(ActivityMain main) {
        super();
        activity = main;
    }

    @Override
    protected void onCancelled() {
        // Cancelling resets the refresh spinner, loading state and historyTask, but not
        // historyLastRun.
        activity.historyRefresh.setRefreshing(false);
        activity.setLoading(false);
        activity.historyTask = null;
    }
}
