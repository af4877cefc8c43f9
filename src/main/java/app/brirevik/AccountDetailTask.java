/*
 * Fetches the account details off the UI thread and shows them as label/value rows in the account
 * panel. doInBackground posts one request and reduces the reply to either a payload or a message,
 * and records which one in showAsMessage. onPostExecute then clears the activity's saldoTask slot,
 * stops the loading indicator, stamps saldoLastRun, and either shows the message or builds the
 * rows.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.view.ViewGroup;

import yar.otomax.fatchurr8923.R;
import app.util.StringHelper;

class AccountDetailTask extends AsyncTask<String, Void, String>
{
	final ActivityMain activity;
	/**
	 * Starts true, so any non-success reply or exception text is shown as an error; only the
	 * success prefix clears it.
	 */
	boolean showAsMessage = true;
	
	AccountDetailTask(ActivityMain activity)
	{
		this.activity = activity;
	}
	
	@Override protected void onCancelled()
	{
		activity.setLoading(false);
		activity.saldoTask = null;
	}
	
	@Override protected String doInBackground(String... params)
	{
		try
		{
			String res = activity.app.postRequest("getAccDetail", "OX|");
			if (res.startsWith("OX|0|"))
			{
				showAsMessage = false;
				return res.substring(5);
			}
			else if (res.startsWith("OX|"))
				res = res.substring(5);
			// Any other reply starting with "OX|" has already lost its first five characters, the
			// length of the success prefix, so only its text is shown. An exception's message goes
			// through String.valueOf, so a null message becomes "null".
			return res;
		}
		catch (Exception ex) {return String.valueOf(ex.getLocalizedMessage());}
	}
	
	@Override protected void onPostExecute(String result)
	{
		activity.saldoTask = null;
		activity.setLoading(false);
		activity.saldoLastRun = System.currentTimeMillis();
		
		if (showAsMessage)
			activity.showError(result);
		else
		{
			// The payload alternates labels and values, e.g. "Name|n::12|Bal|c::500" gives two
			// rows, and -1 keeps trailing empty fields. An odd field count makes the last label's
			// value index go out of range, which is caught below after the earlier rows were
			// added.
			String[] details = result.split("\\|", -1);
			if (details.length < 2)
				activity.showAlert("Error", StringHelper.concatStrings("Invalid response: ", result));
			else
			{
				ViewGroup holder = (ViewGroup) activity.viewById.get(R.id.layoutAccDetail);
				holder.removeAllViews();
				try
				{
					String val;
					for (int i=0; i<details.length; )
					{
						int j = i + 1;
						val = Utils.unescapeDelimiters(details[j]);
						// A "c::" prefix marks an amount and "n::" a number; the prefix is
						// stripped before formatting, and other values are shown as sent.
						if (val.startsWith("c::"))
							val = activity.app.formatAmount(val.substring(3));
						else if (val.startsWith("n::"))
							val = activity.app.formatNumberText(val.substring(3));
						activity.addDetailRow(holder, details[i], val);
						i = j + 1;
					}
				}
				catch (Exception ex) {activity.showAlert("Error", ex.getMessage());}
			}
		}
	}
}
