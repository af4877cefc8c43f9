/*
 * A ListView that takes the full height of its items rather than scrolling within itself, for use
 * inside a scrolling container.
 */
package app.brirevik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

class NonScrollListView extends ListView
{
    public NonScrollListView(Context context)
    {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public NonScrollListView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The same large AT_MOST spec as the grid; the shift keeps the size out of the mode bits
        // so every item is measured.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Writing the measured height into the layout params keeps that height on later layout
        // passes; the view must already have layout params here.
        getLayoutParams().height = getMeasuredHeight();
    }
}
