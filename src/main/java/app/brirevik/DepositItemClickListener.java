/*
 * Passes a tapped list position, together with the owning activity, to
 * ActivityTiketDeposit.showItemDetail.
 */
package app.brirevik;

import android.view.View;
import android.widget.AdapterView;

class DepositItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityTiketDeposit activity;

    DepositItemClickListener(ActivityTiketDeposit activityTiketDeposit) {
        this.activity = activityTiketDeposit;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ActivityTiketDeposit.showItemDetail(this.activity, i);
    }
}
