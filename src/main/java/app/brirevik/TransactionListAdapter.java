/*
 * Renders each HistoryItem as a transaction row showing destination, formatted date, status text,
 * price and a colored status icon. A row view is inflated only when none is passed in for reuse.
 * Its TransactionViewHolder is kept as the view's tag so reused rows skip the findViewById calls.
 * The hosting context must be a BaseActivity, whose app supplies the status text and currency
 * formatting.
 */
package app.brirevik;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class TransactionListAdapter extends BaseListAdapter {

    TransactionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransactionViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_transaksi, parent, false);
            holder = new TransactionViewHolder();
            holder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatusTransaksi);
            holder.dateView = (TextView) convertView.findViewById(R.id.txtTanggal);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.destinationView = (TextView) convertView.findViewById(R.id.txtTujuan);
            holder.priceView = (TextView) convertView.findViewById(R.id.txtHarga);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        // Every item in the adapter must be a HistoryItem, or this cast throws.
        HistoryItem item = (HistoryItem) items.get(position);

        MyApplication app = ((BaseActivity) context).app;

        holder.destinationView.setText(item.tujuan);
        holder.dateView.setText(Utils.formatTimestamp(item.entryDate));
        holder.statusView.setText(app.getStatusText(item.status));
        // A price that doesn't parse as a double is shown as its raw text.
        try {
            double amount = Double.parseDouble(item.harga);
            holder.priceView.setText(app.formatRupiah(amount));
        } catch (Exception e) {
            holder.priceView.setText(item.harga);
        }

        // status codes below "20" are pending, "40" and above failed, the rest succeeded
        if (item.status.compareTo("20") < 0) {
            holder.statusImage.setImageResource(R.drawable.ic_sts_pending);
            // Each branch sets both the icon and its tint, since a reused row still carries the
            // previous row's.
            holder.statusImage.setColorFilter(Color.GRAY);
        } else if (item.status.compareTo("40") >= 0) {
            holder.statusImage.setImageResource(R.drawable.ic_sts_gagal);
            holder.statusImage.setColorFilter(Color.RED);
        } else {
            holder.statusImage.setImageResource(R.drawable.ic_sts_sukses);
            holder.statusImage.setColorFilter(Color.parseColor("#006400"));
        }
        return convertView;
    }
}
