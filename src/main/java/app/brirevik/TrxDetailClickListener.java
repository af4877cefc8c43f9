/*
 * Opens the transaction detail screen for a tapped history row and passes the row position as text
 * in the data extra.
 */
package app.brirevik;

import android.view.View;
import android.widget.AdapterView;

class TrxDetailClickListener implements AdapterView.OnItemClickListener
{
	final ActivityMain activity;
	
	TrxDetailClickListener(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Utils.startActivityWithData(activity, ActivityTrxDetail.class, String.valueOf(position), 0);
	}
}
