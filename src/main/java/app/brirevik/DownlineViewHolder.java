/*
 * Caches a downline row's two text views so recycled rows skip findViewById.
 */
package app.brirevik;

import android.widget.TextView;

class DownlineViewHolder {
    TextView codeName;
    TextView balance;

    DownlineViewHolder() {}
}
