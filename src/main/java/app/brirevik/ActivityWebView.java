/*
 * Opens the URL of a menu entry in a JavaScript-enabled WebView inside a pull-to-refresh layout.
 * The entry is found by the numeric index in the "data" extra, and the refresh listener and the
 * chrome client both get the same WebView.
 */
package app.brirevik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;

import yar.otomax.fatchurr8923.R;

public class ActivityWebView extends BaseActivity {
	SwipeRefreshLayout swipeLayout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		MenuItemData item = (MenuItemData) app.menuAdapter.getItem(Integer.parseInt(getIntent().getStringExtra("data")));
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			String title = item.title;
			// A null or empty title falls back to the entry's label.
			actionBar.setTitle((title == null || title.length() <= 0) ? item.label : item.title);
		}
		WebView webView = (WebView) findViewById(R.id.webView1);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeLayout.setOnRefreshListener(new WebViewRefreshListener(this, webView));
		String link = item.url;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageLoadClient(this));
		webView.setWebChromeClient(new JsPrintChromeClient(this, webView, item));
		// The spinner shows during the first load, not only after a pull.
		swipeLayout.setRefreshing(true);
		webView.loadUrl(link);
		// setAcceptThirdPartyCookies exists only from API 21, so older devices just turn cookies
		// on globally.
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		else {
			CookieManager.getInstance().setAcceptCookie(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Utils.hideKeyboard(this);
			onBackPressed();
			return true;
		}
		return false;
	}
}
