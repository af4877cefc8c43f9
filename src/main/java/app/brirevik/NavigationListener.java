/*
 * Switches the main activity's panel when a bottom navigation item is selected, and loads each
 * panel's data the first time it is opened. Each handled selection hides the keyboard, shows the
 * panel and restarts status polling.
 */
package app.brirevik;

import android.view.MenuItem;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class NavigationListener implements android.support.design.widget.BottomNavigationView.OnNavigationItemSelectedListener
{
	final ActivityMain activity;
	
	NavigationListener(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override public boolean onNavigationItemSelected(MenuItem menuItem)
	{
		Utils.hideKeyboard(activity);
		int panelId;
		switch(menuItem.getItemId())
		{
			case R.id.navi_home:
				panelId = R.id.panelHome;
				break;
			case R.id.navi_account:
				panelId = R.id.panelAccount;
				TextView text = (TextView) activity.viewById.get(R.id.txtAccJudul);
				// An empty title means the account panel was never opened, so only then is the
				// title filled and the balance loaded.
				if (text.getText().toString().length() == 0)
				{
					text.setText(activity.app.agentCode + " - " + activity.app.agentName);
					activity.loadSaldo();
				}
				break;
			case R.id.navi_history:
				panelId = R.id.panelHistory;
				if (activity.app.historyList.items.size() == 0)
					activity.loadHistory("");
				break;
			case R.id.navi_statement:
				panelId = R.id.panelMutasi;
				if (activity.app.mutasiList.items.size() == 0)
					activity.loadMutasi("");
				break;
			case R.id.navi_notification:
				panelId = R.id.panelNotif;
				if (activity.app.notifList.items.size() == 0)
					activity.loadNotif("");
				break;
			default:
				// rootMain marks an unknown item; returning false leaves the selection unchanged.
				panelId = R.id.rootMain;
		}
		
		if (panelId == R.id.rootMain)
			return false;
		
		activity.showPanel(panelId);
		activity.startStatusPolling();
		return true;
	}
}
