package app.brirevik;

import android.widget.TextView;

class ItemViewHolder {
    TextView codeName;
    TextView homeBalance;

    ItemViewHolder() {}
}
