/*
 * Makes the keyboard's search or done key, or a plain enter, act like a press on the search
 * button.
 */
package app.brirevik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TrxSearchActionListener implements TextView.OnEditorActionListener
{
	final ActivityMain activity;
	
	TrxSearchActionListener(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// IME_NULL covers the enter key; returning true consumes the event so no other handling
		// follows.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
		{
			activity.onClick((android.view.View) activity.viewById.get(yar.otomax.fatchurr8923.R.id.btnTrxSearch));
			return true;
		}
		return false;
	}
}
