/*
 * Binds MutasiItem rows to item_mutasi views through a MutasiViewHolder. Each row shows the
 * formatted timestamp, the description, and a line of arithmetic built from the balance after the
 * change and the signed amount. When the numbers cannot be parsed, only the formatted balance is
 * shown.
 */
package app.brirevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class MutasiAdapter extends BaseListAdapter {
    MutasiAdapter(Context context) {
        super(context);

        MyApplication app = ((BaseActivity) context).app;
    }

    @Override
    public Object getItem(int i) {
        return (MutasiItem) items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        MutasiViewHolder holder;
        if (view == null) {
            Context ctx = context;
            view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_mutasi, parent, false);

            holder = new MutasiViewHolder();
            holder.date = (TextView) view.findViewById(R.id.txtTanggal);
            holder.amount = (TextView) view.findViewById(R.id.txtHitung);
            holder.description = (TextView) view.findViewById(R.id.txtKeterangan);
            view.setTag(holder);
        } else {
            holder = (MutasiViewHolder) view.getTag();
        }

        MutasiItem item = (MutasiItem) items.get(i);
        MyApplication app = ((BaseActivity) context).app;
        holder.date.setText(Utils.formatTimestamp(item.date));
        holder.description.setText(item.description);

        String s;
        try {
            // The previous balance is balance minus amount. For balance 150000 and amount -50000,
            // the previous balance is 200000 and the text is formatRupiah(200000) " - "
            // formatNumber(50000) " = " formatNumber(150000). An amount of 0 also gets " - ".
            double balance = Double.parseDouble(item.balance);
            double diff = Double.parseDouble(item.amount);
            s = new StringBuilder().append(app.formatRupiah(balance - diff)).append(diff > 0.0D ? " + " : " - ").append(
                app.formatNumber(Math.abs(diff))).append(" = ").append(app.formatNumber(
                balance)).toString();
        } catch (Exception e) {
            // A parse failure (a non-numeric or null string) falls back to formatAmount of the raw
            // balance.
            s = app.formatAmount(item.balance);
        }
        holder.amount.setText(s);

        return view;
    }
}
