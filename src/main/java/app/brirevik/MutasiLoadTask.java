/*
 * Fetches a page of mutasi rows from "getMutasi" in the background, starting after lastId, and
 * buffers them in a private list. On the UI thread it merges them into app.mutasiList and resets
 * ActivityMain's mutasiRefresh, mutasiTask and loading state. It also sets mutasiEndReached and
 * mutasiLastRun, and shows "No data" when the list ends up empty.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

class MutasiLoadTask extends AsyncTask {
    final ActivityMain activity;
    /**
     * The resolved starting id: "" means start over, and anything else means append.
     */
    String lastId;

    /**
     * Rows wait here until onPostExecute, which is the only place the adapter list is changed.
     */
    private ArrayList items = new ArrayList();

    @Override
    protected Object doInBackground(Object[] params) {
        String[] params_ = (String[]) params;

        String error;
        try {
            lastId = params_[0];
            if (lastId == null) {
                // Items are kept in the application-wide mutasiList adapter.
                ArrayList adapterItems = activity.app.mutasiList.items;
                if (adapterItems.size() > 0) {
                    MutasiItem item = (MutasiItem) adapterItems.get(adapterItems.size() - 1);
                    lastId = item.id;
                } else {
                    lastId = "";
                }
            }

            items.clear();

            // No search field is sent.
            String request = "OX|" + lastId;
            error = activity.app.postRequest("getMutasi", request);

            if (error.startsWith("OX|0|")) {
                String lines[] = error.split("\\n");

                // Fewer lines than a full page means there is nothing more to load
                activity.mutasiEndReached = lines.length < 11;

                for (int i = 1; i < lines.length; i++) {
                    String[] fields = lines[i].split("\\|", -1);

                    // Only rows with at least 5 fields become items, read as id, date, amount,
                    // description and balance.
                    if (fields.length >= 5) {
                        MutasiItem item = new MutasiItem(fields[0]);
                        item.date = fields[1];
                        item.amount = fields[2];
                        item.description = Utils.unescapeDelimiters(fields[3]);
                        item.balance = fields[4];
                        items.add(item);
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
        activity.mutasiRefresh.setRefreshing(false);
        activity.mutasiTask = null;

        activity.mutasiLastRun = System.currentTimeMillis();

        if (error == null) {
            boolean dataChanged = false;
            // A restart clears app.mutasiList even when the page came back empty.
            if (lastId.equals("")) {
                // If starting from beginning, clear existing data
                activity.app.mutasiList.items.clear();
                dataChanged = true;
            }

            if (items.size() > 0) {
                // Add fetched items to adapter
                activity.app.mutasiList.items.addAll(items);
                dataChanged = true;
            }

            if (dataChanged) {
                activity.app.mutasiList.notifyDataSetChanged();
            }
            if (activity.app.mutasiList.getCount() == 0) {
                // This toast is shared with TrxHistoryTask through activity.noDataToast, so it is
                // created once per activity.
                if (activity.noDataToast == null) {
                    activity.noDataToast = Toast.makeText(activity, "No data", Toast.LENGTH_SHORT);
                }
                activity.noDataToast.show();
            }
        } else if (error.length() > 0) {
            activity.showError(error);
        }
    }

    MutasiLoadTask(ActivityMain main) {
        super();
        activity = main;
    }

    @Override
    protected void onCancelled() {
        // Same clean-up as onPostExecute, but mutasiLastRun is left untouched.
        activity.setLoading(false);
        activity.mutasiRefresh.setRefreshing(false);
        activity.mutasiTask = null;
    }
}
