/*
 * Checks the other panels of ActivityMain after login: home with banners, menu and a live balance;
 * the transaction history with paging, search, detail and receipt; the balance statement paged to
 * its end; notifications, including ones the server pushes; and account details. Lists are read
 * through the adapters held on the application, such as historyList and mutasiList. Each wait
 * polls until the expected count appears, since loads finish on other threads. later is needed
 * between loads so the 500 ms throttles do not drop the next one.
 */
package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import yar.otomax.fatchurr8923.R;

/** The panels of the main screen: home, history, statement, notifications and account. */
public class MainPanelsTest extends AgentTestBase {
    /** Lets the throttles of 500 ms pass and the views lay out. */
    static void later() throws InterruptedException {
        // 600 ms clears a 500 ms throttle. Idling the looper for a second then runs any posted
        // layout and callbacks.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of a layout's children, joined by "|". */
    static String texts(ViewGroup group) {
        // Every child must be a TextView, or the cast fails. An empty group gives an empty string,
        // and each text is followed by "|", so two rows give "a|b|".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++)
            out.append(((TextView) group.getChildAt(i)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void homeShowsBannersMenuAndPushedBalance() {
        // Threads alive before login are remembered so the new ones can be picked out afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityMain main = loginToMain();
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // java.util.Timer names its thread Timer-n. Login must start exactly one such thread,
        // which onDestroy later ends.
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        ViewPager pager = (ViewPager) main.viewById.get(R.id.viewPager);
        TabLayout indicator = (TabLayout) main.viewById.get(R.id.indicator);
        // Two banners give a pager of two pages and two indicator tabs, with the indicator shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, indicator.getTabCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        ViewGroup banner = (ViewGroup) app.bannerList.viewsByPosition.get(0);
        assertEquals("Promo pulsa murah", text(banner.getChildAt(0)));
        // The text over banner 0 is hidden after a while, so the test waits for that rather than
        // checking at once.
        waitFor(() -> banner.getChildAt(0).getVisibility() == View.GONE);
        GridView menu = (GridView) main.viewById.get(R.id.gridViewMenu);
        assertEquals("Paket Data", text(menu.getAdapter().getView(2, null, menu).findViewById(R.id.txtItemMenu)));
        // Menu item 2, Paket Data, carries its own product: the transaction screen fills in XD1
        // and hides the product field.
        menu.performItemClick(null, 2, 2);
        ActivityTransaksi trx = started(ActivityTransaksi.class);
        assertEquals(View.GONE, trx.produkInput.getVisibility());
        assertEquals("XD1", text(trx.produkInput));
        type(trx, R.id.txtPutTrxNomor, "081911112222");
        type(trx, R.id.txtPin, PIN);
        click(trx, R.id.btnBeli);
        // Buying XD1 costs 15,000 here: the home balance goes from Rp 403,400 to Rp 388,400.
        waitFor(() -> text(main.viewById.get(R.id.txtHomeSaldo)).equals("Rp 388,400"));
        main.onDestroy();
        // Ending the main screen stops the timer thread counted above.
        waitFor(() -> !timers.get(0).isAlive());
    }

    @Test
    public void historyListsSearchesPagesAndShowsDetail() throws Exception {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_history);
        // The first page of history holds 10 rows.
        waitFor(() -> app.historyList.getCount() == 10);
        later();
        ScrollView scroll = (ScrollView) main.viewById.get(R.id.scrollHistory);
        // Scrolls to the very bottom. dispatchOnScrollChanged is a hidden method of
        // ViewTreeObserver, so it is called by reflection. This makes the scroll listener fetch
        // the next page, 2 more rows for 12.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> app.historyList.getCount() == 12);
        later();
        // A search for X10 replaces the list with its 3 matches.
        main.trxSearchText.setText("X10");
        main.trxSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> app.historyList.getCount() == 3);
        ((ListView) main.viewById.get(R.id.listTrxHistory)).performItemClick(null, 0, 0);
        ActivityTrxDetail detail = started(ActivityTrxDetail.class);
        HistoryItem trx = (HistoryItem) app.historyList.getItem(0);
        String rows = texts(detail.detailLayout);
        // The detail rows pair labels and values in order, so the opening rows and the status and
        // price rows can be matched as joined text.
        assertTrue(rows, rows.startsWith("Trxid|" + trx.trxId + "|Produk|X10|Nomor Tujuan|" + trx.tujuan + "|"));
        assertTrue(rows, rows.contains("|Status|Sukses|Harga|Rp 10,600|SN/Ref|" + trx.sn + "|"));
        click(detail, R.id.btnCetakStruk);
        // The receipt is loaded into the web view as data, so its text is read from the last
        // loadDataWithBaseURL call.
        String receipt = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(receipt, receipt.contains("##  Toko Maju  ##") && receipt.contains("STRUK PEMBELIAN")
                && receipt.contains(trx.tujuan) && receipt.contains("Rp 10,600") && receipt.contains(trx.sn));
    }

    @Test
    public void statementListsAndPagesToTheEnd() throws Exception {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_statement);
        // Statement pages also hold 10 rows, newest first, with the balance as plain digits.
        waitFor(() -> app.mutasiList.getCount() == 10);
        MutasiItem newest = (MutasiItem) app.mutasiList.getItem(0);
        assertEquals("403400", newest.balance);
        later();
        ListView list = (ListView) main.viewById.get(R.id.listMutasi);
        // Selecting the last row, 9, reaches the end of the list and loads the next page of 2
        // rows. Selecting the new last row, 11, finds no more and shows a toast.
        list.setSelection(9);
        later();
        waitFor(() -> app.mutasiList.getCount() == 12);
        later();
        list.setSelection(11);
        later();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListAndTakePushedOnes() {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_notification);
        // The one seeded notification loads when the tab opens.
        waitFor(() -> app.notifList.getCount() == 1);
        assertEquals("Selamat datang di Demo Agent", ((NotificationItem) app.notifList.getItem(0)).message);
        click(main, R.id.btnHomeTopup);
        ActivityTiketDeposit deposit = started(ActivityTiketDeposit.class);
        type(deposit, R.id.txtJumlah, "50000");
        click(deposit, R.id.btnSubmit);
        // Making a top-up ticket makes the server push a notification. It is added at position 0,
        // ahead of the older one.
        waitFor(() -> app.notifList.getCount() == 2);
        assertEquals("Tiket deposit 50000 dibuat, silakan transfer", ((NotificationItem) app.notifList.getItem(0)).message);
    }

    @Test
    public void accountShowsDetails() {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_account);
        assertEquals("R0001 - Toko Maju", text(main.viewById.get(R.id.txtAccJudul)));
        ViewGroup details = (ViewGroup) main.viewById.get(R.id.layoutAccDetail);
        // Details load after the tab opens, so the test waits for the first rows before reading
        // them.
        waitFor(() -> details.getChildCount() > 0);
        assertEquals("Kode|R0001|Nama|Toko Maju|Nomor HP|081234567890|Alamat|Jl. Merdeka 1|Saldo|Rp 403,400|Upline|-|",
                texts(details));
    }
}
