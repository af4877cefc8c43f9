package app.brirevik;

// Moves the pager to the next page, wrapping back to the first one.
class AutoScrollTask implements Runnable {

    final HomeTimerTask timerTask;

    AutoScrollTask(HomeTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        int curPos = timerTask.activity.viewPager.getCurrentItem();
        // The last index is count - 1. With 3 banners the pages go 0, 1, 2, 0. With no banners,
        // this goes to 0.
        if (curPos < timerTask.activity.app.bannerList.getCount() - 1) {
            timerTask.activity.viewPager.setCurrentItem(curPos + 1);
        } else {
            timerTask.activity.viewPager.setCurrentItem(0);
        }
    }
}
