/*
 * Passes the tapped list position straight to ActivityPilihProduk.selectProduct; the clicked view
 * and the row id are ignored.
 */
package app.brirevik;

import android.view.View;
import android.widget.AdapterView;

class ProdukItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPilihProduk activity;

    ProdukItemClickListener(ActivityPilihProduk activityPilihProduk) {
        this.activity = activityPilihProduk;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.selectProduct(i);
    }
}
