/*
 * Reloads the given web view when the user pulls to refresh.
 */
package app.brirevik;

import android.webkit.WebView;

class WebViewRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final WebView webView;

    @Override
    public void onRefresh() {
        webView.reload();
    }

    WebViewRefreshListener(ActivityWebView activitywebview, WebView webview) {
        webView = webview;
    }
}
