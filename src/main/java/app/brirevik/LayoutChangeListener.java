/*
 * Hides the bottom navigation while the root layout is well shorter than the window, as when the
 * soft keyboard is open, and shows it again otherwise.
 */
package app.brirevik;

import android.view.View;

import yar.otomax.fatchurr8923.R;

class LayoutChangeListener implements View.OnLayoutChangeListener
{
	final ActivityMain activity;
	
	LayoutChangeListener(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		int rootHeight = activity.getWindow().getDecorView().getHeight();
		// Example: a 2000 px window with a 150 px bar gives 1750, so a root 1200 px high hides the
		// bar.
		int keyboardThreshold = rootHeight - activity.bottomNav.getHeight() - 100;
		int visibility = activity.rootLayout.getHeight() < keyboardThreshold ? View.GONE : View.VISIBLE;
		
		// Acts only on a change, then relayouts the history list because the height left to it has
		// changed.
		if (activity.bottomNav.getVisibility() != visibility)
		{
			activity.bottomNav.setVisibility(visibility);
			View historyList = (View) activity.viewById.get(R.id.listTrxHistory);
			historyList.requestLayout();
		}
	}
}
