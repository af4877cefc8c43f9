package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import yar.otomax.fatchurr8923.R;

public class PurchaseTest extends AgentTestBase {
    @Test
    public void buyFromMenuProductList() {
        ActivityMain main = loginToMain();
        assertEquals("Rp 403,400", text(main.viewById.get(R.id.txtHomeSaldo)));
        GridView menu = (GridView) main.viewById.get(R.id.gridViewMenu);
        menu.performItemClick(null, 0, 0);
        ActivityTransaksi trx = started(ActivityTransaksi.class);
        type(trx, R.id.txtPutTrxNomor, "081311112222");
        click(trx, R.id.btnPutTrxPilihProduk);
        ActivityPilihProduk pick = started(ActivityPilihProduk.class);
        ListView list = pick.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        shadowOf(trx).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("S10 - Telkomsel 10.000", text(trx.findViewById(R.id.txtPutTrxProduk)));
        type(trx, R.id.txtPin, PIN);
        click(trx, R.id.btnBeli);
        waitFor(() -> "Request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(main.viewById.get(R.id.txtHomeSaldo)).equals("Rp 392,900"));
        waitFor(() -> app.productList.getCount() > 0 && ((HistoryItem) app.productList.getItem(0)).produk.equals("S10"));
        waitFor(() -> app.searchList.getCount() > 0 && ((MutasiItem) app.searchList.getItem(0)).balance.equals("392900"));
    }
}
