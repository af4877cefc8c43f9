/*
 * Holds a transaction row's subviews so reused rows skip repeated findViewById calls.
 */
package app.brirevik;

import android.widget.ImageView;
import android.widget.TextView;

class TransactionViewHolder {
    ImageView statusImage;
    TextView dateView;
    TextView statusView;
    TextView destinationView;
    TextView priceView;
}
