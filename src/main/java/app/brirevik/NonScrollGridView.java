/*
 * A GridView that measures tall enough to show all its rows instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package app.brirevik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

class NonScrollGridView extends GridView
{

    public NonScrollGridView(Context context)
    {
        super(context);
    }

    public NonScrollGridView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public NonScrollGridView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An AT_MOST spec with a huge size lets the grid measure every row; shifting right by two
        // keeps the size clear of the two bits a MeasureSpec uses for its mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds 15 dp of extra height below the measured content.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int)Utils.dpToPx(getContext(), 15.0F));
    }
}
