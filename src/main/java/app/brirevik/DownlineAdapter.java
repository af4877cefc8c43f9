/*
 * Renders each downline entry in the shared item list as a row showing its id and name, with a
 * balance formatted by the application object. Inflated rows are reused through a view holder
 * stored in each row's tag.
 */
package app.brirevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class DownlineAdapter extends BaseListAdapter
{

    DownlineAdapter(Context context)
    {
        super(context);
        MyApplication myapplication;
        myapplication = ((BaseActivity)context).app;
    }

    @Override
    public Object getItem(int i) {
        // The cast means every element added to items must be a DownlineItem, or this throws
        // ClassCastException.
        return (DownlineItem) items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        DownlineViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated once and its two
        // text views are cached in a holder.
        if(view == null) {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutinflater.inflate(R.layout.item_downline, viewgroup, false);
            holder = new DownlineViewHolder();
            holder.codeName = (TextView) view.findViewById(R.id.txtKodeNama);
            holder.balance = (TextView)view.findViewById(R.id.txtHomeSaldo);
            view.setTag(holder);
        }
        else {
            holder = (DownlineViewHolder)view.getTag();
        }
        DownlineItem downlineitem = (DownlineItem) items.get(i);
        MyApplication myapplication = ((BaseActivity)context).app;
        // For id "A01" and name "Kios" the row reads "A01 - Kios".
        holder.codeName.setText((new StringBuilder()).append(downlineitem.id).append(" - ").append(downlineitem.name).toString());
        // formatAmount returns the raw balance text unchanged when it cannot be parsed as a
        // number.
        holder.balance.setText(myapplication.formatAmount(downlineitem.balance));
        return view;
    }
}
