/*
 * Downloads one menu image off the UI thread, stores it in the adapter's cache and sets it on the
 * row's image view. The holder's loadTask field records which task currently owns the row.
 */
package app.brirevik;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ImageLoadTask extends AsyncTask {
    final MenuAdapter adapter;
    ImageRowHolder holder;
    String url;

    @Override
    protected Object doInBackground(Object params[])
    {
        Bitmap bitmap = null;
        // If the holder has been given a different task since this one started, the download is
        // skipped and null is returned.
        if(this != holder.loadTask)
            return bitmap;
        bitmap = adapter.app.downloadImage(url);
        if(bitmap != null)
            adapter.imageCache.put(url, bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // Exceptions from setting the bitmap are swallowed, so a failed display does not crash the
        // UI thread.
        if(bitmap != null)
            try {
                holder.imageView.setImageBitmap(bitmap);
            } catch (Exception exception) {
            }
        // Clearing loadTask marks the row as having no pending load.
        holder.loadTask = null;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        holder.loadTask = null;
    }

    ImageLoadTask(MenuAdapter menuadapter, ImageRowHolder imagerowholder, String s ) {
        super();
        adapter = menuadapter;
        holder = imagerowholder;
        url = s;
    }
}
