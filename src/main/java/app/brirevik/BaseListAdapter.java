package app.brirevik;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList of rows; the context is the activity that shows the list.
 */
abstract class BaseListAdapter extends BaseAdapter {
    Context context;
    /**
     * Untyped list, so subclasses cast rows back from getItem.
     */
    ArrayList items = new ArrayList();

    BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are inserted or removed above.
        return i;
    }
}
