/*
 * Buys a product from the home menu, from picking a nominal and a product through a wrong and a
 * right PIN. It then checks that the balance, history and statement all follow the purchase. A
 * second test opens a menu item that shows a web page.
 */
package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import yar.otomax.fatchurr8923.R;

/** Buying from a menu item, and a menu item that opens a web page. */
public class PurchaseTest extends AgentTestBase {
    @Test
    public void buyFromMenuProductList() {
        ActivityMain main = loginToMain();
        ((GridView) main.viewById.get(R.id.gridViewMenu)).performItemClick(null, 0, 0);
        ActivityTransaksi trx = started(ActivityTransaksi.class);
        // Menu item 0 opens the purchase screen under the item's title, with three nominals to
        // pick from.
        assertEquals("Pulsa Telkomsel", trx.getSupportActionBar().getTitle());
        GridView nominals = trx.findViewById(R.id.gridPutTrxNominal);
        assertEquals(3, nominals.getAdapter().getCount());
        // Picking the first nominal puts its product code, S5, into the product field.
        nominals.performItemClick(null, 0, 0);
        assertEquals("S5", text(trx.produkInput));
        type(trx, R.id.txtPutTrxNomor, "081311112222");
        click(trx, R.id.btnPutTrxPilihProduk);
        ActivityPilihProduk pick = started(ActivityPilihProduk.class);
        ListView list = pick.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        // An out-of-stock product is refused with a toast, and the pick screen stays open.
        assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        list.performItemClick(null, 1, 1);
        // The two screens are built apart, so the pick result is handed back to the purchase
        // screen by hand. The product field then shows code and name.
        shadowOf(trx).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("S10 - Telkomsel 10.000", text(trx.produkInput));
        type(trx, R.id.txtPin, "9999");
        click(trx, R.id.btnBeli);
        // The wrong PIN is refused before any task starts.
        assertEquals("PIN salah", ((EditText) trx.findViewById(R.id.txtPin)).getError().toString());
        assertNull(trx.runningTask);
        type(trx, R.id.txtPin, PIN);
        click(trx, R.id.btnBeli);
        waitFor(() -> "Request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        // S10 costs 10,500, so the balance goes from Rp 403,400 to Rp 392,900. The newest history
        // row and statement row then show the same purchase as raw values.
        waitFor(() -> text(main.viewById.get(R.id.txtHomeSaldo)).equals("Rp 392,900"));
        waitFor(() -> app.historyList.getCount() > 0);
        HistoryItem row = (HistoryItem) app.historyList.getItem(0);
        assertEquals("S10|081311112222|20|10500", row.produk + "|" + row.tujuan + "|" + row.status + "|" + row.harga);
        waitFor(() -> app.mutasiList.getCount() > 0 && ((MutasiItem) app.mutasiList.getItem(0)).balance.equals("392900"));
    }

    @Test
    public void webMenuItemLoadsItsPage() {
        ActivityMain main = loginToMain();
        ((GridView) main.viewById.get(R.id.gridViewMenu)).performItemClick(null, 3, 3);
        ActivityWebView web = started(ActivityWebView.class);
        assertEquals("Info Harga", web.getSupportActionBar().getTitle());
        WebView page = web.findViewById(R.id.webView1);
        // The page is loaded from the test server's own port under the path /page/info.
        assertEquals("http://localhost:" + server.port + "/page/info", shadowOf(page).getLastLoadedUrl());
    }
}
