/*
 * Loads notifications in pages after the last known id and merges them into the shared
 * notification list. doInBackground parses rows into a private buffer and returns null on success
 * or message text otherwise. onPostExecute, on the UI thread, resets the activity's task and
 * refresh state, then applies the buffer or shows the error.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

class NotifTask extends AsyncTask<String, Void, String>
{
	final ActivityMain activity;
	String lastNotifId;
	private ArrayList<NotificationItem> messages = new ArrayList();
	
	NotifTask(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override protected void onCancelled()
	{
		activity.setLoading(false);
		activity.notifRefresh.setRefreshing(false);
		activity.notifTask = null;
	}
	
	@Override protected String doInBackground(String... params)
	{
		try
		{
			lastNotifId = params[0];
			// A null argument means continue after the last loaded item; an empty list yields "",
			// which later causes a full reload.
			if (lastNotifId == null)
			{
				ArrayList<NotificationItem> items = activity.app.notifList.items;
				if (items.size() > 0)
					lastNotifId = items.get(items.size() - 1).id;
				else
					lastNotifId = "";
			}
			
			messages.clear();
			
			String data = "OX|" + lastNotifId;
			String res = activity.app.postRequest("getNotif", data);
			
			if (res.startsWith("OX|0|"))
			{
				String[] lines = res.split("\\n");
				// The first line is the status header, so fewer than eleven lines means fewer than
				// ten rows and no further page.
				activity.notifEndReached = lines.length < 11;
				for (int i=1; i<lines.length; i++)
				{
					String[] row = lines[i].split("\\|", -1);
					// Each row is id|date|message; shorter rows are skipped.
					if (row.length >= 3)
					{
						NotificationItem item = new NotificationItem(row[0]);
						item.date = row[1];
						item.message = Utils.unescapeDelimiters(row[2]);
						messages.add(item);
					}
				}
				return null;
			}
			else if (res.startsWith("OX|"))
				res = res.substring(5);
			
			return res;
		}
		catch (Exception ex) {return String.valueOf(ex.getLocalizedMessage());}
	}
	
	@Override protected void onPostExecute(String result)
	{
		activity.setLoading(false);
		activity.notifRefresh.setRefreshing(false);
		activity.notifTask = null;
		activity.notifLastRun = System.currentTimeMillis();
		
		// A null result means success; an empty error text shows nothing.
		if (result == null)
		{
			boolean notify = false;
			// An empty id marks a fresh load, so the old list is cleared even when no rows came
			// back.
			if (lastNotifId.equals(""))
			{
				activity.app.notifList.items.clear();
				notify = true;
			}
			
			if (messages.size() > 0)
			{
				activity.app.notifList.items.addAll(messages);
				notify = true;
			}
			
			if (notify)
				activity.app.notifList.notifyDataSetChanged();
			
			if (activity.app.notifList.getCount() == 0)
			{
				if (activity.noMoreToast == null)
					activity.noMoreToast = Toast.makeText(activity, "No data", Toast.LENGTH_SHORT);
				activity.noMoreToast.show();
			}
		}
		else if (result.length() > 0)
			activity.showError(result);
	}
}
