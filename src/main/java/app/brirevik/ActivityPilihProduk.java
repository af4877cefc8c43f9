/*
 * Lists the products held in the static ActivityTransaksi.productAdapter for the user to choose
 * one. A tap on a product whose status starts with "O" returns its position with RESULT_OK and
 * finishes. Any other status shows its label in a reused toast and keeps the picker open.
 */
package app.brirevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import yar.otomax.fatchurr8923.R;

public class ActivityPilihProduk extends BaseActivity {
    Toast selectToast;

    /**
     * The position indexes the same shared adapter, so the caller reads the chosen product from
     * ActivityTransaksi.productAdapter at that index.
     */
    final void selectProduct(int i) {
        ProductItem pi = (ProductItem) ActivityTransaksi.productAdapter.items.get(i);
        if (!pi.status.startsWith("O")) {
            if (selectToast == null) selectToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            selectToast.setText(Utils.statusLabel(pi.status));
            selectToast.show();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("position", i);
            setResult(Activity.RESULT_OK, resultIntent);
            if (selectToast != null) selectToast.cancel();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_produk);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(app.getTextOverride("pilihProduk", getString(R.string.pilih_produk)));
        }

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(ActivityTransaksi.productAdapter);
        list.setOnItemClickListener(new ProdukItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Cancels a pending status toast so it does not outlive the picker.
            if (selectToast != null) selectToast.cancel();
            return true;
        }
        return false;
    }
}
