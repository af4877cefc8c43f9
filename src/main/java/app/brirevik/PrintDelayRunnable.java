/*
 * Runs the print step scheduled by the alert handler: it stops the refresh spinner and prints the
 * web view, passing the menu item's label.
 */
package app.brirevik;

class PrintDelayRunnable implements Runnable {
    final JsPrintChromeClient printClient;

    @Override
    public void run() {
        printClient.activity.swipeLayout.setRefreshing(false);
        Utils.printWebView(printClient.webView, printClient.item.label);
    }

    PrintDelayRunnable(JsPrintChromeClient jsprintchromeclient) {
        printClient = jsprintchromeclient;
    }
}
