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
    public void onMeasure(int i, int j)
    {
        j = View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
        super.onMeasure(i, j);
        getLayoutParams().height = getMeasuredHeight();
    }
}
