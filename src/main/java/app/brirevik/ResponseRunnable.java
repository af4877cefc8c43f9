/*
 * Applies the lines of one update reply to the main activity. Each row is dispatched by its first
 * field to balance, history, status, notification or statement handling.
 */
package app.brirevik;

import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class ResponseRunnable implements Runnable
{
	final ActivityMain activity;
	final String[] lines;
	
	ResponseRunnable(ActivityMain activity, String[] lines)
	{
		this.activity = activity;
		this.lines = lines;
	}
	
	@Override
	public void run()
	{
		// Starts at 1 because the first line is the reply header.
		for (int i=1; i<lines.length; i++)
		{
			String[] row = lines[i].split("\\|", -1);
			if (row[0].equals("0"))
			{
				try
				{
					// The balance is stored before the third field is checked, so a bad third
					// field keeps the new balance but skips refreshing the label.
					activity.app.balance = Double.parseDouble(row[1]);
					// the third field has to be numeric as well, its value is not used
					Double.parseDouble(row[2]);
					TextView textView = (TextView) activity.viewById.get(R.id.txtHomeSaldo);
					textView.setText(activity.app.formatRupiah(activity.app.balance));
				}
				catch (Exception ex) {}
			}
			else if (row[0].equals("1"))
			{
				try {activity.addHistory(row);}
				catch (Exception ex) {}
			}
			else if (row[0].equals("2"))
			{
				// Status rows are applied only when the seventh field is "2", "B", a space or
				// empty.
				if (row.length > 6 && (row[6].equals("2") || row[6].equals("B") || row[6].equals(" ") || row[6].equals("")))
				{
					try {activity.updateStatus(row);}
					catch (Exception ex) {}
				}
			}
			else if (row[0].equals("O"))
				activity.addNotif(row);
			else if (row[0].equals("3"))
				activity.addMutasi(row);
		}
	}
}
