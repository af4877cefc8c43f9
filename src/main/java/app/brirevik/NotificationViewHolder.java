/*
 * Caches the date and message views of an item_notifikasi row for NotificationAdapter.
 */
package app.brirevik;

import android.widget.TextView;

class NotificationViewHolder {
    TextView date;
    TextView message;
}
