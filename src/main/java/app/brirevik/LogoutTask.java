/*
 * Sends a logout request in the background and ignores both the reply and any failure; the UI is
 * not updated.
 */
package app.brirevik;

import android.os.AsyncTask;

class LogoutTask extends AsyncTask<Void, Void, Void>
{
	final ActivityMain activity;
	
	LogoutTask(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		try {activity.app.postRequest("logout", "OX|");}
		catch (Exception ex) {}
		return null;
	}
}
