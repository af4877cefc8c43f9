package app.brirevik;

// Moves the pager to the next page, wrapping back to the first one.
class AutoScrollTask implements Runnable {

    final HomeTimerTask timerTask;

    AutoScrollTask(HomeTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        int curPos = timerTask.activity.viewPager.c();
        if (curPos < timerTask.activity.app.pagerAdapter.a() - 1) {
            timerTask.activity.viewPager.d(curPos + 1);
        } else {
            timerTask.activity.viewPager.d(0);
        }
    }
}
