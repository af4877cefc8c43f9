/*
 * Shows a pull-to-refresh list of deposit tickets and a form that sends a top-up amount as a
 * signed "TD|" request. The ticket adapter is kept on app.ticketList so it outlives this activity.
 * onCreate creates the adapter only when it is absent and records that in needsLoad, which makes
 * onStart run loadHistory. loadHistory and the home button share the task field, so a second load
 * cannot start while one runs. A tap on a ticket goes to showItemDetail, which builds one dialog
 * lazily and then reuses it.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import yar.otomax.fatchurr8923.R;

public class ActivityTiketDeposit extends BaseActivity
{
	/**
	 * Message for tickets whose detail starts with "O"; its "[jumlah]" placeholder is replaced
	 * with the formatted amount. It starts empty.
	 */
	String messageTemplate = "";
	
	TextView messageView;
	EditText       amountInput;
	/**
	 * True when onCreate had to create the ticket adapter, meaning no tickets were cached yet.
	 */
	boolean        needsLoad;
	SwipeRefreshLayout      swipeLayout;
	/**
	 * Running history task; while non-null it blocks a new load, and the home button cancels it.
	 */
	AsyncTask      task;
	/**
	 * Created on the first detail tap and reused, together with messageView, on later taps.
	 */
	android.support.v7.app.AlertDialog dialog;
	private Button submitButton;
	private ProgressBar progress;
	Toast toast;
	
	// Shows the selected ticket in a dialog; tickets whose status starts with "O" use the amount template
	static void showItemDetail(ActivityTiketDeposit deposit, int position)
	{
		// position indexes app.ticketList.items directly, so it must come from the adapter the
		// list shows.
		DetailItem item = (DetailItem)deposit.app.ticketList.items.get(position);
		if (deposit.dialog == null)
		{
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(deposit);
			LayoutInflater.from(deposit);
			deposit.messageView = new TextView(deposit);
			deposit.messageView.setTextIsSelectable(true);
			// Padding is 10 dp converted to pixels; the text size is 1.2 times the default and is
			// set in pixels so the scaled value is not converted again.
			int padding = (int)Utils.dpToPx(deposit, 10.0F);
			deposit.messageView.setPadding(padding, padding, padding, padding);
			deposit.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, deposit.messageView.getTextSize() * 1.2F);
			builder.setView(deposit.messageView);
			deposit.dialog = builder.create();
		}
		if (item.detail.startsWith("O"))
		{
			deposit.messageView.setGravity(Gravity.NO_GRAVITY);
			String amount;
			try
			{
				// The amount is parsed as a double for formatRupiah; if parsing fails the raw text
				// is shown instead, e.g. "abc" stays "abc".
				double value = Double.parseDouble(item.amount);
				amount = deposit.app.formatRupiah(value);
			}
			catch (Exception e)
			{
				amount = item.amount;
			}
			deposit.messageView.setText(deposit.messageTemplate.replace("[jumlah]", amount));
		}
		else
		{
			// Other tickets show their detail text centered.
			deposit.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			deposit.messageView.setText(item.detail);
		}
		deposit.dialog.show();
	}
	
	final void loadHistory(String query)
	{
		if (task != null)
			return;
		// The refresh spinner is turned on before the task starts; TiketDepositTask receives the
		// query as its single parameter.
		swipeLayout.setRefreshing(true);
		Utils.hideKeyboard(this);
		task = new TiketDepositTask(this);
		task.execute(new String[]{query});
	}
	
	@Override
	protected void setLoading(boolean loading)
	{
		// Only the progress bar is toggled; the submit button stays visible but is disabled while
		// loading.
		this.getResources();
		Utils.toggleViews(loading, progress, null);
		this.submitButton.setEnabled(!loading);
	}


	@Override
	protected void handleResult(String result)
	{
		super.handleResult(result);
		// On a null result the amount field is cleared and refocused for the next entry.
		if (result == null)
		{
			Utils.hideKeyboard(this);
			amountInput.setText("");
			amountInput.requestFocus();
		}
	}
	
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnSubmit)
		{
			String nominal = amountInput.getText().toString();
			if (nominal.length() == 0)
			{
				amountInput.setError(getString(R.string.err_field_required));
				amountInput.requestFocus();
				return;
			}
			
			try
			{
				// Only checks that the amount parses as an int: "50000" passes, while "50.000" and
				// anything above 2147483647 fail. The original text, not the parsed value, is
				// sent.
				Integer.parseInt(nominal);
			}
			catch (Exception e)
			{
				amountInput.setError(getString(R.string.invalid_value));
				amountInput.requestFocus();
				return;
			}
			
			amountInput.setError(null);

			// The request is "TD|", agentCode and the amount, then a field with the Base64 SHA-1
			// of that text plus "|" and app.userId.
			String buffer = new StringBuilder("TD|").append(app.agentCode)
					.append("|").append(nominal)
					.toString();
			
			buffer = new StringBuilder(buffer)
					.append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(app.userId).toString())))
					.toString();

			sendRequest(buffer, "");
		}
		else
		{
			// Any other clicked view only shows its class name in a toast.
			Toast.makeText(this, v.getClass().getName(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiket_deposit);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Topup Saldo");
		}
		amountInput   = (EditText)findViewById(R.id.txtJumlah);
		submitButton   = (Button)findViewById(R.id.btnSubmit);
		progress   = (ProgressBar)findViewById(R.id.progress);
		ListView     list  = (ListView)findViewById(R.id.list);
		swipeLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipe);
		swipeLayout.setOnRefreshListener(new DepositRefreshListener(this));
		// needsLoad must be computed before the adapter is created below, because creating it
		// makes ticketList non-null.
		needsLoad = (app.ticketList == null);
		if (app.ticketList == null)
		{
			app.ticketList = new TicketListAdapter(this);
		}
		list.setAdapter(app.ticketList);
		list.setOnItemClickListener(new DepositItemClickListener(this));
		amountInput.setOnEditorActionListener(new DepositEditorListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			Utils.hideKeyboard(this);
			// Cancels a running history load before leaving.
			if (task != null)
				task.cancel(true);
			onBackPressed();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if (needsLoad)
			loadHistory("");
	}
}
