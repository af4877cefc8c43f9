package app.brirevik;

class PrintDelayRunnable implements Runnable {
    final JsPrintChromeClient printClient;

    @Override
    public void run() {
        printClient.activity.swipeLayout.setRefreshing(false);
        ActivityWebView.access$000(printClient.activity, Utils.printWebView(printClient.webView, printClient.item.label));
    }

    PrintDelayRunnable(JsPrintChromeClient jsprintchromeclient) {
        printClient = jsprintchromeclient;
    }
}
