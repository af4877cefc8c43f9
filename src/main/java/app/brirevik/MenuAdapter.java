/*
 * Binds menu entries to item_menu rows, reusing view holders. Members see icons only, because the
 * label is hidden when app.isMember is set. An icon containing "://" is loaded through
 * ImageLoadTask on the thread pool unless imageCache already holds its Bitmap. Any other icon is
 * resolved as the drawable "icm_" plus the icon name.
 */
package app.brirevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import yar.otomax.fatchurr8923.R;
import app.util.StringHelper;

class MenuAdapter extends BaseListAdapter {
    MyApplication app;
    /**
     * Keyed by icon URL; getView checks it before starting a download.
     */
    HashMap imageCache = new HashMap();

    MenuAdapter(Context context) {
        super(context);

        // The context must be a BaseActivity whose onCreate has run, or the cast fails or app is
        // null.
        app = ((BaseActivity) context).app;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ImageRowHolder holder;
        if (view == null) {
            Context ctx = context;
            view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_menu, parent, false);

            holder = new ImageRowHolder();
            view.setTag(holder);

            holder.nameView = (TextView) view.findViewById(R.id.txtItemMenu);
            if (app.isMember)
                holder.nameView.setVisibility(View.GONE);
            holder.imageView = (ImageView) view.findViewById(R.id.imgItemMenu);
        } else {
            holder = (ImageRowHolder) view.getTag();
        }

        MenuItemData mi = (MenuItemData) items.get(i);
        holder.nameView.setText(mi.label);
        // Set again here because recycled rows skip the inflate branch.
        holder.nameView.setVisibility(app.isMember ? View.GONE : View.VISIBLE);

        if (mi.icon.contains("://")) {
            Bitmap icon = (Bitmap) imageCache.get(mi.icon);

            if (icon != null) {
                holder.imageView.setImageBitmap(icon);
            } else if (holder.loadTask == null) {
                holder.loadTask = new ImageLoadTask(this, holder, mi.icon);
                // THREAD_POOL_EXECUTOR lets several icons download in parallel instead of queueing
                // on the serial default.
                holder.loadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            int id = Utils.drawableId(context, StringHelper.newBuilder("icm_").append(
                mi.icon).toString());
            // drawableId gives 0 when there is no such drawable, and the image is then left
            // unchanged.
            if (id != 0)
                holder.imageView.setImageResource(id);

        }

        return view;
    }
}
