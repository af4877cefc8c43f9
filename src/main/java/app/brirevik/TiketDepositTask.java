/*
 * Loads one page of deposit tickets and merges it into the shared app.ticketList adapter.
 * doInBackground only parses into the private tiketList, and onPostExecute, on the UI thread,
 * replaces or extends the adapter's items, so the adapter is never changed off the UI thread. The
 * filterId chosen in the background also decides there whether the list is reset.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

class TiketDepositTask extends AsyncTask {
    final ActivityTiketDeposit activity;
    String filterId;
    private ArrayList tiketList = new ArrayList();

    TiketDepositTask(ActivityTiketDeposit activityTiketDeposit) {
        this.activity = activityTiketDeposit;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        try {
            // A null first parameter is replaced below; any other value, including the empty
            // string, is sent as given.
            this.filterId = ((String[]) objArr)[0];
            if (this.filterId == null) {
                // continue after the last loaded item, or start from the beginning
                ArrayList list = this.activity.app.ticketList.items;
                int size = list.size();
                if (size > 0) {
                    this.filterId = ((DetailItem) list.get(size - 1)).id;
                } else {
                    this.filterId = "";
                }
            }
            this.tiketList.clear();
            String request = "OX|" + this.filterId;
            String response = this.activity.app.postRequest("getTiketDeposit", request);
            if (response.startsWith("OX|0|")) {
                String[] lines = response.split("\\n");
                // The first line carries a message template after the five-character "OX|0|"
                // prefix. An empty template keeps the previous one.
                String template = lines[0].substring(5);
                if (template.length() > 0) {
                    this.activity.messageTemplate = Utils.unescapeDelimiters(template);
                }
                for (int i = 1; i < lines.length; i++) {
                    // Limit -1 keeps trailing empty fields, so "7|ts|50000|" still gives four
                    // fields. Lines with fewer than four fields are skipped.
                    String[] fields = lines[i].split("\\|", -1);
                    if (fields.length >= 4) {
                        DetailItem detailItem = new DetailItem(fields[0]);
                        detailItem.label = Utils.formatTimestamp(fields[1]);
                        detailItem.amount = fields[2];
                        detailItem.detail = fields[3];
                        // Status codes O, C and S become words; any other code is kept as sent.
                        if (detailItem.detail.equals("O")) {
                            detailItem.detail = "Open";
                        } else if (detailItem.detail.equals("C")) {
                            detailItem.detail = "Cancelled";
                        } else if (detailItem.detail.equals("S")) {
                            detailItem.detail = "Settled";
                        }
                        this.tiketList.add(detailItem);
                    }
                }
                return null;
            } else if (response.startsWith("OX|")) {
                return response.substring(5);
            } else {
                return response;
            }
        } catch (Exception e) {
            return String.valueOf(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        String str = (String) obj;
        this.activity.swipeLayout.setRefreshing(false);
        this.activity.task = null;
        if (str == null) {
            // An empty filterId means a fresh load, so the old items are cleared first. The
            // adapter is notified if it was cleared or gained items.
            boolean z = this.filterId.equals("");
            if (z) {
                this.activity.app.ticketList.items.clear();
            }
            if (this.tiketList.size() > 0) {
                this.activity.app.ticketList.items.addAll(this.tiketList);
                z = true;
            }
            if (z) {
                this.activity.app.ticketList.notifyDataSetChanged();
            }
            if (this.activity.app.ticketList.getCount() == 0) {
                // One Toast is created for the activity and reused, so repeated empty loads do not
                // build new toast objects.
                if (this.activity.toast == null) {
                    this.activity.toast = Toast.makeText(this.activity, "No data", Toast.LENGTH_SHORT);
                }
                this.activity.toast.show();
            }
        } else if (str.length() > 0) {
            this.activity.showError(str);
        }
    }

    @Override
    protected void onCancelled() {
        this.activity.swipeLayout.setRefreshing(false);
        this.activity.task = null;
    }
}
