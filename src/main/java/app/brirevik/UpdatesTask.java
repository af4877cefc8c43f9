/*
 * Polls the server for updates in a loop while the user is logged in, the activity state is not 7
 * and the task is not cancelled. Each request path carries a running tick and the last headline.
 * Successful replies go to postUpdate, and an error reply ends the loop and is shown as an alert.
 */
package app.brirevik;

import android.os.AsyncTask;

class UpdatesTask extends AsyncTask<Void, Void, String>
{
	final ActivityMain activity;
	
	UpdatesTask(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override protected void onCancelled() {activity.sPollTask = null;}

	@Override protected String doInBackground(Void... params)
	{
		// Starts at -1 so the first request carries tick 0.
		activity.sTimerTick = -1;
		while(activity.app.password != null && activity.state != 7 && !isCancelled())
		{
			int sleepDuration;
			activity.sTimerTick++;
			// Waits three seconds between polls, cut to 100 ms after a reply with updates.
			sleepDuration = 3000;
			
			try
			{
				System.out.println("taskGetUpdates start "+activity.app.headline);
				String path = String.format("gu/%s/%s", activity.sTimerTick, activity.app.headline);
				String res = activity.app.postRequest(path, null);
				
				// Checked again after the request so a reply that arrives after logout or
				// cancellation is dropped.
				if (activity.app.password == null || activity.state == 7 || isCancelled())
					break;
				else if (res.startsWith("OX|0|"))
				{
					System.out.println(res);
					sleepDuration = 100;
					String[] lines = res.split("\\n");
					activity.postUpdate(lines);
					// The first line minus its five-character prefix becomes the headline sent
					// with the next poll.
					activity.app.headline = lines[0].substring(5);
				}
				else if (res.startsWith("OX|"))
					return res.substring(5);
			}
			catch (Exception ex)
			{
				// A failed request is logged with markup tags stripped, and the loop retries after
				// the normal wait.
				String m = String.valueOf(ex.getLocalizedMessage()).replaceAll("<\\/?\\w[^>]*>", "");
				System.out.println(m);
			}
			try {Thread.sleep(sleepDuration);} catch (Exception ex) {}
		}
		return null;
	}
	
	@Override protected void onPostExecute(String result)
	{
		activity.sPollTask = null;
		
		if (result != null && result.length() > 0)
		{
			activity.showAlert("Background Worker", result);
			// An invalid session also sends the user to the login screen.
			if (result.equalsIgnoreCase("Invalid session"))
				Utils.startActivityWithData(activity, ActivityLogin.class, null, 0);
		}
	}
}
