/*
 * Copies a tapped list entry into the transaction form: into the quantity field when it is
 * visible, otherwise into the product field.
 */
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
        EditText input;
        if(activity.qtyInput.getVisibility() == View.VISIBLE)
            input = activity.qtyInput;
        else
            input = activity.produkInput;
        // The cast requires each entry to be a CharSequence, such as a String.
        input.setText((CharSequence) items.get(position));
        input.requestFocus();
        // Selecting all lets the user overwrite the value at once, and clearing the error removes
        // any earlier validation message.
        input.selectAll();
        input.setError(null);
    }

    TransaksiItemClickListener(ActivityTransaksi activitytransaksi, List list) {
        activity = activitytransaksi;
        items = list;
    }
}
