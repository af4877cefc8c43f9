/*
 * Stops the web view screen's swipe-to-refresh spinner whenever a page finishes loading.
 */
package app.brirevik;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageLoadClient extends WebViewClient {
    final ActivityWebView activity;

    @Override
    public void onPageFinished(WebView webview, String s) {
        activity.swipeLayout.setRefreshing(false);
    }

    WebPageLoadClient(ActivityWebView activitywebview) {
        activity = activitywebview;
    }
}
