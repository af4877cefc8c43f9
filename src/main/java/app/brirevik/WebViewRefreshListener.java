package app.brirevik;

import android.webkit.WebView;

class WebViewRefreshListener implements android.support.v4.widget.C {
    final WebView webView;

    @Override
    public void a() {
        webView.reload();
    }

    WebViewRefreshListener(ActivityWebView activitywebview, WebView webview) {
        webView = webview;
    }
}
