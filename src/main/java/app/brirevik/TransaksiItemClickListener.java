package app.brirevik;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

class TransaksiItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityTransaksi activity;
    final List items;

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Object obj;
        if(activity.qtyInput.getVisibility() == View.VISIBLE)
            obj = activity.qtyInput;
        else
            obj = activity.produkInput;
        ((EditText) (obj)).setText((CharSequence) items.get(position));
        ((EditText) (obj)).requestFocus();
        ((EditText) (obj)).selectAll();
        ((EditText) (obj)).setError(null);
    }

    TransaksiItemClickListener(ActivityTransaksi activitytransaksi, List list) {
        activity = activitytransaksi;
        items = list;
    }
}
