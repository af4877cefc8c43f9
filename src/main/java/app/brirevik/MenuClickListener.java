/*
 * Opens the screen for a tapped home menu entry and passes the entry's position as the data extra.
 */
package app.brirevik;

import android.view.View;
import android.widget.AdapterView;

class MenuClickListener implements AdapterView.OnItemClickListener
{
	final ActivityMain activity;
	
	MenuClickListener(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MenuItemData item = (MenuItemData) activity.app.menuAdapter.getItem(position);
		// A non-empty url wins and opens the web view; otherwise a provider or product list leads
		// to the transaction screen. Both provider and products must be non-null here.
		if (item.url != null && item.url.length() > 0)
			Utils.startActivityWithData(activity, ActivityWebView.class, String.valueOf(position), 0);
		else if (item.provider.length() > 0 || item.products.length() > 0)
			Utils.startActivityWithData(activity, ActivityTransaksi.class, String.valueOf(position), 0);
		else
			activity.showAlert("Error", "Neither provider not product is set");
	}
}
