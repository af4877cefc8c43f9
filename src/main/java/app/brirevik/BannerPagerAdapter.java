/*
 * Supplies banner pages to a ViewPager from a list of string arrays, each holding a caption and an
 * image address. Each position is inflated once, cached in viewsByPosition and kept in the
 * container, because destroyItem removes nothing. Image loading goes to BannerImageLoadTask, which
 * reads app from this adapter.
 */
package app.brirevik;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yar.otomax.fatchurr8923.R;

public class BannerPagerAdapter extends PagerAdapter
{
	MyApplication app;
	List items;
	SparseArray viewsByPosition;	
	private Context context;	

	
	public BannerPagerAdapter(Context context, List items)
	{
		setContext(context);
		this.items = items;
		viewsByPosition = new SparseArray(items.size());
		// The context must be a BaseActivity, otherwise this cast throws.
		app = ((BaseActivity)context).app;
	}
	
	@Override
	public int getCount() {
	    return items.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{
		// A cached layout is reused as is, and its image view is then read as the layout's second
		// child.
		ViewGroup layout = (ViewGroup) viewsByPosition.get(position);
		String[] data = (String[]) items.get(position);
		ImageView imageView = null;
		
		if (layout == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    layout = (ViewGroup) layoutInflater.inflate(R.layout.item_slider, null);
	
		    final TextView textView = (TextView) layout.findViewById(R.id.textView);
		    textView.setText(data[0]);
		    
			imageView = (ImageView) layout.findViewById(R.id.imageView);
			imageView.setContentDescription(data[0]);
		    // Added only on first creation; the layout stays attached because destroyItem never
		    // removes it.
		    container.addView(layout, 0);
		    viewsByPosition.put(position, layout);
		    
		    // The thread pool executor lets several banner downloads run at once instead of
		    // queuing on the serial default.
		    new BannerImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageView, textView, data[1]);
		}
		else
			imageView = (ImageView) layout.getChildAt(1);
			
		if (imageView != null)
		{
			imageView.getDrawable();
		}
		
		return layout;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
	    // instantiateItem returns the page layout itself, so identity is the match test.
	    return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
  }
	
	void setContext(Context context)
	{
		this.context = context;
	}
}
