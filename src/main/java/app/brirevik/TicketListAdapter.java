/*
 * Renders each DetailItem as a row of label, detail and amount. A row view is inflated only when
 * none is passed in for reuse, and its InfoViewHolder is stored as the view's tag so reused rows
 * skip the lookups.
 */
package app.brirevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class TicketListAdapter extends BaseListAdapter {
    private MyApplication app;

    TicketListAdapter(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws.
        this.app = ((BaseActivity) context).app;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_tiket, parent, false);
            holder = new InfoViewHolder();
            convertView.setTag(holder);

            holder.titleText = (TextView) convertView.findViewById(R.id.txtWaktu);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.valueText = (TextView) convertView.findViewById(R.id.txtJumlah);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }

        // Every position in items must hold a DetailItem for this cast to succeed.
        DetailItem item = (DetailItem) items.get(position);

        holder.titleText.setText(item.label);
        holder.subtitleText.setText(item.detail);
        // An amount that parses as a double, such as "15000", is shown through formatRupiah; any
        // text that fails to parse is shown unchanged.
        try {
            double amount = Double.parseDouble(item.amount);
            holder.valueText.setText(app.formatRupiah(amount));
        } catch (Exception e) {
            holder.valueText.setText(item.amount);
        }

        return convertView;
    }
}
