/*
 * Caches the three text views of an item_mutasi row, so MutasiAdapter avoids repeated findViewById
 * calls.
 */
package app.brirevik;

import android.widget.TextView;

class MutasiViewHolder {
    TextView amount;
    TextView date;
    TextView description;
}
