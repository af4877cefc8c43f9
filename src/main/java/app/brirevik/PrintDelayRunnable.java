package app.brirevik;

class PrintDelayRunnable implements Runnable {
    final JsPrintChromeClient printClient;

    @Override
    public void run() {
        printClient.activity.swipeLayout.a(false);
        printClient.activity.printComplete(Utils.printWebView(printClient.webView, printClient.item.label));
    }

    PrintDelayRunnable(JsPrintChromeClient jsprintchromeclient) {
        printClient = jsprintchromeclient;
    }
}
