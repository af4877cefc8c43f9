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
            String xx = "OX|" + this.filterId;
            String str2 = this.activity.app.postRequest("getTiketDeposit", xx);
            if (str2.startsWith("OX|0|")) {
                String[] split = str2.split("\\n");
                String substring = split[0].substring(5);
                if (substring.length() > 0) {
                    this.activity.messageTemplate = Utils.unescapeDelimiters(substring);
                }
                for (int i = 1; i < split.length; i++) {
                    String[] split2 = split[i].split("\\|", -1);
                    if (split2.length >= 4) {
                        DetailItem detailItem = new DetailItem(split2[0]);
                        detailItem.label = Utils.formatTimestamp(split2[1]);
                        detailItem.amount = split2[2];
                        detailItem.detail = split2[3];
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
            } else if (str2.startsWith("OX|")) {
                return str2.substring(5);
            } else {
                return str2;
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
                if (this.activity.toast == null) {
                    ActivityTiketDeposit activityTiketDeposit = this.activity;
                    activityTiketDeposit.toast = Toast.makeText(activityTiketDeposit, "No data", Toast.LENGTH_SHORT);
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
