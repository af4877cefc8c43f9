/*
 * Prints a transaction detail page once it finishes loading, but only for the web view the
 * activity last marked.
 */
package app.brirevik;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import yar.otomax.fatchurr8923.R;

class TrxDetailWebClient extends WebViewClient {
    final ActivityTrxDetail activity;

    @Override
    public void onPageFinished(WebView webview, String s) {
        if(webview == activity.lastWebView)
            Utils.printWebView(webview, activity.getString(R.string.app_name));
        // Clearing the marker stops later finishes, for this view or any other, from printing
        // again.
        activity.lastWebView = null;
    }

    TrxDetailWebClient(ActivityTrxDetail activitytrxdetail) {
        activity = activitytrxdetail;
    }
}
