/*
 * Downloads one banner image in the background, puts it into its image view and hides the caption
 * once a picture is present.
 */
package app.brirevik;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BannerImageLoadTask extends AsyncTask<Object, Void, Bitmap>
{	
	final BannerPagerAdapter owner;
	private ImageView imageView;
	private TextView caption;
	
	BannerImageLoadTask(BannerPagerAdapter owner)
	{
		this.owner = owner;
	}
	
	@Override protected Bitmap doInBackground(Object... params)
	{
		// Parameters arrive in the order image view, caption, image address; they are kept in
		// fields for onPostExecute.
		imageView = (ImageView) params[0];
		caption = (TextView) params[1];
		return owner.app.downloadImage((String) params[2]);
	}
	
	@Override protected void onPostExecute(Bitmap result)
	{
		// On a null bitmap nothing changes, so the caption stays visible.
		if (result != null)
		{
			try
			{
				imageView.setImageBitmap(result);
				if (caption != null)
					caption.setVisibility(View.GONE);
			}
			catch (Exception ex) {}
		}
	}
}
