/*
 * Adapter that shows each entry as a centred, full-size cell styled as a button. The base list
 * sets the count, while items supplies the text shown.
 */
package app.brirevik;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

class TransaksiAdapter extends ArrayAdapter {
    final List items;

    TransaksiAdapter(ActivityTransaksi transaksiContext, Context context, int i, List strings, List list) {
        super(context, i, strings);
        this.items = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The item layout must be a TextView. ArrayAdapter's text is overwritten with
        // items.get(i), so items needs an entry for every position.
        TextView textView = (TextView) super.getView(i, view, viewGroup);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setBackgroundResource(android.R.drawable.btn_default);
        textView.setGravity(Gravity.CENTER);
        textView.setText((CharSequence) this.items.get(i));
        return textView;
    }
}
