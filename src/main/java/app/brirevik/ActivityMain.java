/*
 * Runs the main screen: a bottom navigation bar switches between home, history, statement
 * (mutasi), notification and account panels, all stacked in one root layout, plus a banner pager
 * on home. The list adapters live on app and outlive the activity, so onCreate rebinds them and
 * clears their items. Each list reloads through its own AsyncTask field, which doubles as a busy
 * flag, with a 500 ms throttle on a last-run timestamp. A single static poll task, started from
 * onResume, feeds server records to postUpdate, which hands them to the UI thread, where
 * addMutasi, addNotif, addHistory or updateStatus merge them into the lists.
 */
package app.brirevik;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringHelper;

import yar.otomax.fatchurr8923.R;

import java.util.Timer;

public class ActivityMain extends BaseActivity {

    static int sTimerTick;
    /**
     * Static, so one poll task is shared by every instance of this activity; startStatusPolling
     * starts it only when null and logout cancels it.
     */
    static AsyncTask sPollTask;
    private final BottomNavigationView.OnNavigationItemSelectedListener tabSelectListener = new NavigationListener(this);
    /**
     * Set from the search box when the search button is pressed, just before the history reload.
     */
    String trxSearchQuery;
    boolean trxSearchActive;
    Toast noMoreToast;
    float smallTextSize;
    float largeTextSize;
    LinearLayout.LayoutParams rowLayoutParams;
    int grayTextColor;
    ToneGenerator toneGenerator;
    TextView trxSearchText;
    /**
     * Panel last passed to showPanel; addNotif checks it to choose between a beep and a system
     * notification.
     */
    int selectedPanel;
    private int notifIconRes;
    /**
     * Time in ms of the last back press on the home tab; a second press within 500 ms exits.
     */
    private long lastBackPress = 0;
    private Toast backToast;
    Toast noDataToast;
    private View progressView;
    private TextView namaRsText, saldoText;
    /**
     * View id to view map built once from the root layout in onCreate; later lookups use it
     * instead of findViewById.
     */
    SparseArray viewById;
    ViewGroup rootLayout;
    SwipeRefreshLayout historyRefresh, mutasiRefresh, notifRefresh;
    boolean mutasiEndReached, notifEndReached, historyEndReached;
    BottomNavigationView bottomNav;
    /**
     * A load method does nothing while its task field is non-null, so one request per list runs at
     * a time.
     */
    AsyncTask historyTask, notifTask, saldoTask, mutasiTask;
    /**
     * A load is also skipped when its last-run time is later than now minus 500 ms, e.g. last run
     * 10 000, now 10 300 gives 10 000 > 9 800, so it is skipped.
     */
    long historyLastRun, notifLastRun, saldoLastRun, mutasiLastRun;

    /**
     * Updates are dropped while state is 7; otherwise they are applied on the UI thread, because
     * they change adapters bound to visible lists.
     */
    void postUpdate(String[] dt) {
        if (state != 7) {
            runOnUiThread(new ResponseRunnable(this, dt));
        }
    }

    /**
     * Fields 1 to 5 are id, date, amount, description and balance. A record with fewer than 7
     * fields is ignored. Only the newest (head) item's id is compared, so a repeat of the head is
     * dropped but an id matching an older row is added again. With head id "120", "120" is skipped
     * and "121" goes on top.
     */
    void addMutasi(String[] dt) {
        if (dt.length < 7) return;
        if (app.mutasiList.items.size() > 0)
            if (((MutasiItem) app.mutasiList.items.get(0)).id.equals(dt[1])) return;

        MutasiItem item = new MutasiItem(dt[1]);
        item.date = dt[2];
        item.amount = dt[3];
        item.description = Utils.unescapeDelimiters(dt[4]);
        item.balance = dt[5];
        dt[6].trim();
        app.mutasiList.items.add(0, item);
        app.mutasiList.notifyDataSetChanged();
    }

    /**
     * With restart false (double back) it only stops polling, sends the logout request, clears the
     * password and finishes. With true it also deletes the "logged" file, drops the session cookie
     * and opens the login screen before finishing.
     */
    private void logout(boolean restart) {
        if (ActivityMain.sPollTask != null) {
            ActivityMain.sPollTask.cancel(true);
        }
        new LogoutTask(this).execute(new Void[0]);
        app.password = null;
        if (restart) {
            deleteFile("logged");
            app.sessionCookie = null;
            Utils.startActivityWithData(this, ActivityLogin.class, null, 0);
        }
        finish();
    }

    /**
     * Same head-only duplicate check as addMutasi; fields 1 to 3 are id, date and message.
     */
    void addNotif(String[] dt) {
        if (dt.length < 4) return;
        if (app.notifList.items.size() > 0)
            if (((NotificationItem) app.notifList.items.get(0)).id.equals(dt[1])) return;

        NotificationItem item = new NotificationItem(dt[1]);
        item.date = dt[2];
        item.message = Utils.unescapeDelimiters(dt[3]);
        app.notifList.items.add(0, item);
        app.notifList.notifyDataSetChanged();

        // When app state is 3 and the notification panel is showing, the new row is already
        // visible, so a beep is enough; otherwise a system notification is posted.
        if (app.appContext.state == 3
                && selectedPanel == R.id.panelNotif) toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        else {
            Intent resultIntent = new Intent(getApplicationContext(), ActivityMain.class);
            resultIntent.putExtra("panel", "notif");
            String msg = item.message;
            // The item id doubles as the notification id, so it must parse as an int or a
            // NumberFormatException is thrown; a later post with the same tag and id replaces the
            // earlier one.
            int id = Integer.parseInt(item.id);
            // A time-based request code gives each notification its own PendingIntent. Tapping it
            // delivers an intent to this activity, and onNewIntent then selects the notification
            // tab.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    (int) System.currentTimeMillis(),
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Channel "O" is the one createNotificationChannel registers on Android 8 and later.
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(getApplicationContext(), "O");

            builder.setSmallIcon(notifIconRes);
            builder.setContentText(msg);
            builder.setPriority(1);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setAutoCancel(true);
            builder.setShowWhen(true);
            builder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify("O", id, builder.build());
        }
    }

    /**
     * An empty text means a refresh from the top, shown by the swipe spinner; any other text shows
     * the central progress view instead. The text is the task's only parameter.
     */
    void loadHistory(String txt) {
        if (null != historyTask) return;
        if (historyLastRun > System.currentTimeMillis() - 500L) return;

        if ("".equals(txt)) historyRefresh.setRefreshing(true);
        else setLoading(true);

        historyTask = new TrxHistoryTask(this);
        historyTask.execute(new String[]{txt});
    }

    void loadMutasi(String txt) {
        if (null != mutasiTask) return;
        if (mutasiLastRun > System.currentTimeMillis() - 500L) return;

        if ("".equals(txt)) mutasiRefresh.setRefreshing(true);
        else setLoading(true);

        mutasiTask = new MutasiLoadTask(this);
        mutasiTask.execute(new String[]{txt});
    }

    void loadNotif(String txt) {
        if (null != notifTask) return;
        if (notifLastRun > System.currentTimeMillis() - 500L) return;

        if ("".equals(txt)) notifRefresh.setRefreshing(true);
        else setLoading(true);

        // Clears every notification this app has posted, since the reloaded list will show those
        // messages.
        NotificationManagerCompat.from(this).cancelAll();
        notifTask = new NotifTask(this);
        notifTask.execute(new String[]{txt});
    }

    /**
     * No argument; the task always gets an empty string and always shows the central progress
     * view.
     */
    void loadSaldo() {
        if (null != saldoTask) return;
        if (saldoLastRun > System.currentTimeMillis() - 500L) return;

        setLoading(true);
        saldoTask = new AccountDetailTask(this);
        saldoTask.execute(new String[]{""});
    }

    /**
     * Needs at least 5 fields; ignored until ticketList exists. Status codes O, C and S are shown
     * as Open, Cancelled and Settled; other codes are shown unchanged.
     */
    void updateStatus(String[] dt) {
        if (dt.length < 5 || app.ticketList == null) return;

        DetailItem td = new DetailItem(dt[1]);
        td.label = Utils.formatTimestamp(dt[2]);
        td.amount = dt[3];
        td.detail = dt[4];
        if (td.detail.equals("O")) td.detail = "Open";
        else if (td.detail.equals("C")) td.detail = "Cancelled";
        else if (td.detail.equals("S")) td.detail = "Settled";
        TicketListAdapter list = app.ticketList;
        int n = list.getCount(), i;
        // A matching id updates only the status text of the existing row; its label and amount are
        // left as they were.
        for (i = 0; i < n; i++) {
            DetailItem di = (DetailItem) list.items.get(i);
            if (di.id.equals(td.id)) {
                di.detail = td.detail;
                break;
            }
        }
        // The loop ran to the end without a break, so the ticket is new and goes on top.
        if (i == n) {
            list.items.add(0, td);
        }
        list.notifyDataSetChanged();
    }

    /**
     * Needs at least 11 fields; a twelfth, when present, becomes the reference.
     */
    final void addHistory(String[] dt) {
        if (dt.length < 11) return;

        HistoryItem item = new HistoryItem(
                dt[1], Utils.unescapeDelimiters(dt[2]), Utils.unescapeDelimiters(dt[3]),
                dt[4], dt[5], dt[6], dt[7], dt[8], Utils.unescapeDelimiters(dt[9]), Utils.unescapeDelimiters(dt[10]));
        if (dt.length > 11) item.ref = dt[11];

        int n = app.historyList.getCount(), i = 0;
        // A row may still carry "T" plus the reference as its id. With reference "555", a row with
        // trxId "T555" matches and takes over the real trxId.
        String tid = StringHelper.newBuilder("T").append(item.ref).toString();
        for (; i < n; ) {
            HistoryItem hi = (HistoryItem) app.historyList.items.get(i);
            // A matching row is updated in place and keeps its position; only when nothing matches
            // is the record inserted at the top.
            if (hi.trxId.equals(item.trxId) || hi.trxId.equals(tid)) {
                hi.trxId = item.trxId;
                hi.status = item.status;
                hi.produk = item.produk;
                hi.statusDate = item.statusDate;
                hi.harga = item.harga;
                hi.qty = item.qty;
                hi.keterangan = item.keterangan;
                break;
            }
            else {
                i++;
            }
        }
        if (i == n) app.historyList.items.add(0, item);
        app.historyList.notifyDataSetChanged();
    }

    /**
     * Notification channels exist only from Android 8 (API 26); on older versions the sound and
     * priority set in addNotif apply to each notification. The channel must exist before addNotif
     * posts to "O".
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            String name = "Notification";
            String description = "Notification from server";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("O", name, importance);
            channel.setDescription(description);
            channel.setShowBadge(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            channel.setLightColor(Color.GREEN);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The thread pool executor keeps the long-running poll from blocking tasks started with
     * execute(), which all share the default serial executor.
     */
    final void startStatusPolling() {
        if (sPollTask != null) return;

        sPollTask = new UpdatesTask(this);
        sPollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Dispatches by view id: search resets trxSearchActive and reloads history from the top, and
     * the chat image does nothing. Change PIN and downline list open with a null parameter,
     * registration with "downline", and logout restarts at login.
     */
    public void onClick(View v) {
        int i = v.getId();
        Class<?> activity;
        String param = "";
        if (i == R.id.btnTrxSearch) {
            Utils.hideKeyboard(this);
            trxSearchQuery = trxSearchText.getText().toString();
            trxSearchActive = false;
            loadHistory("");
            activity = null;
        } else if (i == R.id.btnHomeTopup) {
            activity = ActivityTiketDeposit.class;

        } else if (i == R.id.imgChat) {
            return;
        } else if (i == R.id.btnAccUbahPin) {
            activity = ActivityUbahPin.class;
            param = null;
        } else if (i == R.id.btnAccLihatDownline) {
            activity = ActivityCariDownline.class;
            param = null;
        } else if (i == R.id.btnAccRegDownline) {
            activity = ActivityRegister.class;
            param = "downline";
        } else if (i == R.id.btnAccLogout) {
            logout(true);
            activity = null;
        } else activity = null;
        if (activity != null) Utils.startActivityWithData(this, activity, param, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            createNotificationChannel();
        }
        catch (Exception e) {

        }

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Volume 100 on the notification stream. It is used by addNotif and released in onDestroy.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

        TextView tv = new TextView(this);
        // Sizes derive from the default TextView size; a 40 px default gives 36 px labels and 48
        // px values in addDetailRow.
        smallTextSize = tv.getTextSize() * 0.9f;
        largeTextSize = tv.getTextSize() * 1.2f;
        // A 4 dp bottom margin, e.g. 8 px at density 2.0, shared by every value row.
        float pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(0, 0, 0, (int) pad);
        grayTextColor = Color.parseColor("#FF999999");

        rootLayout = (ViewGroup) findViewById(R.id.rootMain);
        viewById = Utils.buildViewMap(rootLayout);

        namaRsText = (TextView) viewById.get(R.id.txtHomeNamaRs);
        saldoText = (TextView) viewById.get(R.id.txtHomeSaldo);
        progressView = (View) viewById.get(R.id.progressMain);

        bottomNav = (BottomNavigationView) viewById.get(R.id.navigation);

        trxSearchText = (TextView) viewById.get(R.id.txtTrxSearch);

        rootLayout.addOnLayoutChangeListener(new LayoutChangeListener(this));

        bottomNav.setOnNavigationItemSelectedListener(tabSelectListener);
        // Reapplies each item's checked state from its menu data. It relies on internal
        // support-library classes, so any exception is swallowed.
        android.support.design.internal.BottomNavigationMenuView bnav = (android.support.design.internal.BottomNavigationMenuView) bottomNav.getChildAt(0);
        try {
            for (int i = 0, n = bnav.getChildCount(); i < n; ++i) {
                android.support.design.internal.BottomNavigationItemView v = (android.support.design.internal.BottomNavigationItemView) bnav.getChildAt(i);
                v.setChecked(v.getItemData().isChecked());
            }
        } catch (Exception e) {
        }

        GridView grid = (GridView) viewById.get(R.id.gridViewMenu);
        app.menuAdapter.context = this;
        grid.setAdapter(app.menuAdapter);
        grid.setOnItemClickListener(new MenuClickListener(this));

        trxSearchText.setOnEditorActionListener(new TrxSearchActionListener(this));

        ListView list = (ListView) viewById.get(R.id.listTrxHistory);
        // An adapter kept from an earlier instance gets this activity as its context, and its
        // items are emptied so the screen starts with an empty list.
        if (app.historyList == null) {
            app.historyList = new TransactionListAdapter(this);
        } else {
            app.historyList.context = this;
            app.historyList.items.clear();
        }
        list.setAdapter(app.historyList);
        list.setOnItemClickListener(new TrxDetailClickListener(this));
        ScrollView sv = (ScrollView) viewById.get(R.id.scrollHistory);
        sv.getViewTreeObserver().addOnScrollChangedListener(new HistoryScrollListener(this, sv));

        historyRefresh = (SwipeRefreshLayout) viewById.get(R.id.panelHistory);
        historyRefresh.setOnRefreshListener(new HistoryRefreshListener(this));

        mutasiRefresh = (SwipeRefreshLayout) viewById.get(R.id.panelMutasi);
        mutasiRefresh.setOnRefreshListener(new MutasiRefreshListener(this));

        list = (ListView) viewById.get(R.id.listMutasi);
        if (app.mutasiList == null) {
            app.mutasiList = new MutasiAdapter(this);
        } else {
            app.mutasiList.context = this;
            app.mutasiList.items.clear();
        }
        list.setAdapter(app.mutasiList);
        list.setOnScrollListener(new MutasiScrollListener(this));

        notifRefresh = (SwipeRefreshLayout) viewById.get(R.id.panelNotif);
        notifRefresh.setOnRefreshListener(new NotifRefreshListener(this));

        list = (ListView) viewById.get(R.id.listNotif);
        if (app.notifList == null) {
            app.notifList = new NotificationAdapter(this);
        } else {
            app.notifList.context = this;
            app.notifList.items.clear();
        }
        list.setAdapter(app.notifList);
        list.setOnScrollListener(new NotifScrollListener(this));

        viewPager = (ViewPager) viewById.get(R.id.viewPager);
        tabIndicator = (TabLayout) viewById.get(R.id.indicator);
        app.bannerList.setContext(this);
        viewPager.setAdapter(app.bannerList);
        tabIndicator.setupWithViewPager(viewPager, true);

        // Looks up a drawable named ic_notif by name; 0 means none was found, so the launcher icon
        // is used.
        notifIconRes = getResources().getIdentifier("drawable/ic_notif", null, getPackageName());
        if (notifIconRes == 0) notifIconRes = R.drawable.ic_launcher;

        // Turns the placeholder ? into %s, e.g. the default "Rp. ?" becomes "Rp. %s".
        app.rupiahFormat = app.getTextOverride("formatRp", "Rp. ?").replace("?", "%s");
        saldoText.setText(app.formatRupiah(app.balance));

        Menu m = bottomNav.getMenu();
        m.findItem(R.id.navi_home).setTitle(app.getTextOverride("naviHome", getString(R.string.navi_home)));
        m.findItem(R.id.navi_history).setTitle(app.getTextOverride("naviHistory", getString(R.string.navi_history)));
        m.findItem(R.id.navi_statement).setTitle(app.getTextOverride("naviStatement", getString(R.string.navi_statement)));
        m.findItem(R.id.navi_notification).setTitle(app.getTextOverride("naviNotification", getString(R.string.navi_notif)));
        m.findItem(R.id.navi_account).setTitle(app.getTextOverride("naviAccount", getString(R.string.navi_account)));

        ((TextView) viewById.get(R.id.btnHomeTopup)).setText(app.getTextOverride("topup", getString(R.string.action_topup)));

        namaRsText.setText(app.agentName);
        saldoText.setText(app.formatRupiah(app.balance));
    }

    // Shows the given panel and the navigation bar, hides the other panels
    void showPanel(int panelId) {
        int n = rootLayout.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = rootLayout.getChildAt(i);
            int id = child.getId();
            // The progress view is never touched here, so switching panels does not hide a running
            // load.
            if (id == R.id.progressMain) continue;
            int visibility;
            if (id == panelId || id == R.id.navigation) {
                // Set whenever a visible child is found, including the navigation bar, but always
                // to panelId.
                selectedPanel = panelId;
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            // Only an actual visibility change acts; a scroll view is scrolled back to the top
            // whenever it is shown or hidden.
            if (child.getVisibility() != visibility) {
                if (child instanceof ScrollView) ((ScrollView) child).fullScroll(View.FOCUS_UP);
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * The toast is created once and reused, so rapid calls don't stack toasts.
     */
    void showNoMoreData() {
        if (noMoreToast == null) noMoreToast = Toast.makeText(this, "No more data", Toast.LENGTH_SHORT);
        noMoreToast.show();
    }

    /**
     * The label row is added only for a non-empty label and is small and gray. The value row is
     * always added, larger and selectable, with the shared bottom margin.
     */
    void addDetailRow(ViewGroup group, String label, String value) {
        if (label != null && label.length() > 0) {
            TextView tv = new TextView(this);
            tv.setText(label);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            tv.setTextColor(grayTextColor);
            group.addView(tv);
        }
        TextView tv = new TextView(this);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        tv.setTextIsSelectable(true);
        tv.setLayoutParams(rowLayoutParams);
        group.addView(tv);
    }

    @Override
    protected void setLoading(boolean loading) {
        getResources();
        Utils.toggleViews(loading, progressView, null);
    }

    /**
     * Off the home tab, the first press only returns to home. On home, presses at 1000 and 1400 ms
     * exit, since 1000 >= 900; presses at 1000 and 1600 ms only show the toast again.
     */
    @Override
    public void onBackPressed() {
        long t = System.currentTimeMillis();
        if (bottomNav.getVisibility() != View.VISIBLE) {
            bottomNav.setVisibility(View.VISIBLE);
        }
        if (bottomNav.getSelectedItemId() != R.id.navi_home) {
            bottomNav.setSelectedItemId(R.id.navi_home);
            return;
        }
        if (lastBackPress >= t - 500L) {
            if (backToast != null) backToast.cancel();
            // Logs out without restart, so the activity finishes and no login screen opens.
            logout(false);
            return;
        }
        lastBackPress = t;
        try {
            if (backToast == null) backToast = Toast.makeText(this, "Double BACK to exit", Toast.LENGTH_SHORT);
            backToast.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any new intent, such as a tapped notification, selects the notification tab; its extras
        // are not read.
        bottomNav.setSelectedItemId(R.id.navi_notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        saldoText.setText(app.formatRupiah(app.balance));

        // Starts polling only if no poll task exists, then shows or hides the banner views.
        startStatusPolling();
        updateTabVisibility();
    }

    @Override
    protected void onDestroy() {
        // The slide timer exists only once at least two banners have been seen.
        if (slideTimer != null)
            slideTimer.cancel();
        toneGenerator.release();
        super.onDestroy();
    }

    ViewPager viewPager;
    TabLayout tabIndicator;
    private Timer slideTimer;

    /**
     * The pager is hidden with no pages, and the indicator with fewer than two. Auto-sliding
     * starts once, after 4 s and then every 6 s; the timer is never recreated while set, and is
     * cancelled when the activity is destroyed.
     */
    void updateTabVisibility() {
        // Hides the pager when there are no pages and the indicator when there are fewer than two.
        int count = app.bannerList.getCount();

        viewPager.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tabIndicator.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);

        if (count > 1 && slideTimer == null) {
            slideTimer = new Timer();
            // HomeTimerTask runs on the Timer's own thread, not the UI thread.
            slideTimer.scheduleAtFixedRate(new HomeTimerTask(this), 4000, 6000);
        }
    }
}
