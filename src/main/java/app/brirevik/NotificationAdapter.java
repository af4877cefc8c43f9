/*
 * Binds NotificationItem rows to item_notifikasi views, holding a date and a message text in a
 * reused NotificationViewHolder. The date string goes through Utils.formatTimestamp, and the
 * message is shown as received.
 */
package app.brirevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class NotificationAdapter extends BaseListAdapter {
    NotificationAdapter(Context context) {
        super(context);

        MyApplication app = ((BaseActivity) context).app;
    }

    @Override
    public Object getItem(int i) {
        // Narrows the list element to NotificationItem; a different type in items would throw
        // here.
        return (NotificationItem) items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        NotificationViewHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder is kept in
        // the view's tag.
        if (view == null) {
            Context ctx = context;
            view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_notifikasi, parent, false);

            holder = new NotificationViewHolder();
            holder.date = (TextView) view.findViewById(R.id.txtTanggal);
            holder.message = (TextView) view.findViewById(R.id.txtPesan);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        NotificationItem notificationItem = (NotificationItem) items.get(i);
        MyApplication app = ((BaseActivity) context).app;
        // The stored date string is formatted for display by Utils.formatTimestamp.
        holder.date.setText(Utils.formatTimestamp(notificationItem.date));
        holder.message.setText(notificationItem.message);

        return view;
    }
}
