/*
 * Shows one transaction from the app's history as stacked label/value rows, and can render a
 * printable HTML receipt into a WebView. onCreate finds the transaction from the intent, tints the
 * screen by status, adds rows through addRow and fills the editable price field. onClick later
 * reads that field and the same transaction to fill the receipt template. trx, hargaField and
 * webView are set only in onCreate, so they stay null when no transaction is found.
 */
package app.brirevik;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import yar.otomax.fatchurr8923.R;

public class ActivityTrxDetail extends BaseActivity {
	ViewGroup detailLayout;
	EditText hargaField;
	LinearLayout.LayoutParams rowParams;
	HistoryItem trx;
	WebView webView;
	WebView lastWebView;
	float labelTextSize;
	float valueTextSize;
	int textColor;
	
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT < 21) {
			showAlert("Error", "Not supported on this device");
			return;
		}
		try {
			String sn = trx.sn;
			// Long serials get a space before the first slash so the 220px-wide table can wrap
			// there; "1234/5678…" becomes "1234 /5678…". Shorter or slash-free values pass through
			// unchanged.
			if (sn.length() > 20) {
				int k = sn.indexOf('/');
				if (k != -1) {
					sn = sn.substring(0, k) + " " + sn.substring(k);
				}
			}
			String x = "<html><table border=\"0\" width=\"220px\" style=\"font-family:Courier New,monospace;font-size:14px\">"
				+ "\n<tr><td colspan=3>##  [nama]  ##</td></tr>"
				+ "\n<tr><td colspan=3>[tglstatus]<br/>&nbsp;</td></tr>"
				+ "\n<tr><td colspan=3 align=center>STRUK PEMBELIAN<br/>&nbsp;</td></tr>"
				+ "\n<tr><td>Tujuan</td><td>:</td><td>[tujuan]</td></tr>"
				+ "\n<tr><td>Produk</td><td>:</td><td>[produk]</td></tr>"
				+ "\n<tr><td>Harga</td><td>:</td><td>[harga]</td></tr>"
				+ "\n<tr><td colspan=3>SN/Token :</td></tr>"
				+ "\n<tr><td colspan=3 style=\"padding:6px\">[sn]</td></tr>"
				+ "\n<tr><td colspan=3 align=center><br/>Terima kasih atas<br/>kepercayaan Anda</td></tr>"
				+ "\n</table></html>";
			// Each value is HTML-escaped so characters such as < or & show as text, not markup.
			// The price comes from the on-screen field rather than trx.harga, so an edited price
			// appears on the receipt.
			x = x.replace("[nama]", TextUtils.htmlEncode(app.agentName))
			     .replace("[tglstatus]", TextUtils.htmlEncode(Utils.formatTimestamp(trx.statusDate)))
			     .replace("[produk]", TextUtils.htmlEncode(trx.produk))
			     .replace("[tujuan]", TextUtils.htmlEncode(trx.tujuan))
			     .replace("[sn]", TextUtils.htmlEncode(sn))
			     .replace("[harga]", TextUtils.htmlEncode(hargaField.getText().toString()));
			webView.loadDataWithBaseURL(null, x, "text/html", "UTF-8", null);
			lastWebView = webView;
		}
		catch (Exception e) {
			showAlert("Error", e.getLocalizedMessage());
		}
	}

	void addPlainRow(String label, String value) {
		addRow(label, value, false);
	}
	
	/**
	 * Appends a grey label and then a selectable, optionally bold value to detailLayout. Sizes are
	 * raw pixels because they come from getTextSize(), and only the value gets rowParams, whose
	 * 4dp bottom margin separates the pairs.
	 */
	void addRow(String label, String value, boolean bold) {
		TextView labelField = new TextView(this);
		labelField.setText(label);
		labelField.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		labelField.setTextColor(textColor);
		detailLayout.addView(labelField);
		TextView valueField = new TextView(this);
		valueField.setText(value);
		valueField.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
		valueField.setTextIsSelectable(true);
		if (bold) {
			valueField.setTypeface(null, Typeface.BOLD);
		}
		valueField.setLayoutParams(rowParams);
		detailLayout.addView(valueField);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_trx);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(app.getTextOverride("detilTransaksi", getString(R.string.detil_transaksi)));
		}
		float d4 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, 0, 0, (int) d4);
		textColor = Color.parseColor("#FF999999");
		trx = null;
		try {
			// The "data" extra is an index into app.historyList. A missing or non-numeric extra
			// throws here and falls through to the trxid search.
			int data = Integer.parseInt(getIntent().getStringExtra("data"));
			trx = (HistoryItem) app.historyList.getItem(data);
		}
		catch (Exception e1) {
			// fall back to looking the transaction up by its id
			try {
				String trxId = getIntent().getStringExtra("trxid");
				if (trxId != null && trxId.length() > 0) {
					List items = app.historyList.items;
					int iTotal = items.size();
					for (int i = 0; i < iTotal; i++) {
						// trx is reset to null after each mismatch, so it stays null unless some
						// item's trxId matches; the first match wins.
						trx = (HistoryItem) items.get(i);
						if (trx.trxId.equals(trxId)) {
							break;
						}
						trx = null;
					}
				}
			}
			catch (Exception e2) {
			}
		}
		if (trx == null) {
			return;
		}
		detailLayout = (ViewGroup) findViewById(R.id.layoutTrx);
		View rootView = findViewById(R.id.root);
		// Status codes are compared as strings: below "20" gives a faint blue tint, "20" up to
		// below "40" gives none, and "40" or above gives a faint red tint; "10" is blue and "45"
		// is red.
		if (trx.status.compareTo("20") < 0) {
			rootView.setBackgroundColor(Color.parseColor("#110000FF"));
		}
		else {
			if (trx.status.compareTo("40") < 0) {
				rootView.setBackgroundColor(0);
			}
			else {
				rootView.setBackgroundColor(Color.parseColor("#11FF0000"));
			}
		}
		TextView tx = new TextView(this);
		// With a 40px default text size, labels become 36px and values 48px.
		labelTextSize = tx.getTextSize() * 0.9f;
		valueTextSize = tx.getTextSize() * 1.2f;
		addPlainRow("Trxid", trx.trxId);
		addPlainRow(app.getTextOverride("produk", getString(R.string.produk)), trx.produk);
		addRow(app.getTextOverride("tujuan", getString(R.string.tujuan)), trx.tujuan, true);
		// Compared as strings: a qty of "1" is hidden, while "2" or "10" is shown.
		if (trx.qty.compareTo("1") > 0) {
			addPlainRow("Qty", trx.qty);
		}
		addPlainRow("Entry date", Utils.formatTimestamp(trx.entryDate));
		addPlainRow("Status Date", Utils.formatTimestamp(trx.statusDate));
		addPlainRow("Status", app.getStatusText(trx.status));
		hargaField = (EditText) findViewById(R.id.txtHarga);
		hargaField.setText(app.formatAmount(trx.harga));
		addPlainRow(app.getTextOverride("harga", getString(R.string.harga)), hargaField.getText().toString());
		if (trx.sn.length() > 0) {
			addPlainRow("SN/Ref", trx.sn);
		}
		if (trx.keterangan.length() > 0) {
			addPlainRow(app.getTextOverride("keterangan", getString(R.string.keterangan)), trx.keterangan);
		}
		TextView btnCetakStruk = (TextView) findViewById(R.id.btnCetakStruk);
		// Uses the same "40" threshold as the red tint, so the print button shows only on screens
		// without the red background.
		if (trx.status.compareTo("40") < 0) {
			btnCetakStruk.setText(app.getTextOverride("cetakStruk", getString(R.string.cetak_struk)));
		}
		else {
			btnCetakStruk.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new TrxDetailWebClient(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Clears any receipt left from an earlier visit. The exception is swallowed because
			// webView is still null when onCreate found no transaction.
			webView.loadUrl("about:blank");
		}
		catch (Exception e) {
		}
	}
}
