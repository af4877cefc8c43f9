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
    public void onMeasure(int i, int j)
    {
        j = View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
        super.onMeasure(i, j);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int)Utils.dpToPx(getContext(), 15.0F));
    }
}
