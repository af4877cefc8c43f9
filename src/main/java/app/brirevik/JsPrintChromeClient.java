/*
 * Handles JavaScript alerts from the menu web page. An alert whose message starts with the print
 * prefix schedules printing of the page, and any other alert is shown as a native dialog.
 */
package app.brirevik;

import android.os.Handler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsPrintChromeClient extends WebChromeClient {
    final ActivityWebView activity;
    final MenuItemData item;
    final WebView webView;

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult) {
        // Confirming first releases the page's blocked alert call in both branches.
        jsresult.confirm();
        if(message.startsWith("brirevik:print")) {
            (new Handler()).postDelayed(new PrintDelayRunnable(this), 100L);
            return true;
        } else {
            activity.showAlert("Alert", message);
            return true;
        }
    }

    JsPrintChromeClient(ActivityWebView activitywebview, WebView webview, MenuItemData menuitemdata) {
        activity = activitywebview;
        webView = webview;
        item = menuitemdata;
    }
}
