/*
 * Drives the account tab of ActivityMain end to end against the agent server: changing the PIN,
 * browsing and searching downlines, transferring balance, changing markup, registering a downline
 * and making a top-up ticket. The helpers chain in order: accountPanel logs in and selects the
 * tab, downlines opens the list and waits for its first load, and firstDownline opens row 0 and
 * waits for the detail load. Each test starts from the accounts the server seeds, so a balance of
 * Rp 403,400 and the single downline R0002 Budi Cell hold at the start of every test.
 */
package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import yar.otomax.fatchurr8923.R;

/** The account's own actions: PIN, downlines, transfer, markup, downline registration, top-up. */
public class AccountActionsTest extends AgentTestBase {
    /**
     * Returns the logged-in main screen itself, so tests can still read its home views after
     * opening other screens from the account tab.
     */
    ActivityMain accountPanel() {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_account);
        return main;
    }

    /**
     * A list is ready only once loadTask is back to null. The adapter is a static field, so
     * reopening the list later shows the latest load.
     */
    ActivityCariDownline downlines(ActivityMain main) {
        click(main, R.id.btnAccLihatDownline);
        ActivityCariDownline list = started(ActivityCariDownline.class);
        waitFor(() -> list.loadTask == null);
        return list;
    }

    /**
     * Clicks row 0 with no row view. The detail rows in detailLayout are filled only after the
     * detail's loadTask ends.
     */
    ActivityDownlineDetail firstDownline(ActivityCariDownline list) {
        ((ListView) list.findViewById(R.id.listDownline)).performItemClick(null, 0, 0);
        ActivityDownlineDetail detail = started(ActivityDownlineDetail.class);
        waitFor(() -> detail.loadTask == null);
        return detail;
    }

    /**
     * Confirms that a form's request went through by waiting for the toast the app shows once it
     * is sent.
     */
    static void sent() {
        waitFor(() -> "Request has been sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changedPinWorksAtNextLogin() {
        click(accountPanel(), R.id.btnAccUbahPin);
        ActivityUbahPin change = started(ActivityUbahPin.class);
        // A wrong current PIN is refused on the spot: the field error is read right after the
        // click, with no wait for the server.
        type(change, R.id.txtPin, "9999");
        click(change, R.id.btnKirim);
        assertEquals("PIN salah", ((EditText) change.findViewById(R.id.txtPin)).getError().toString());
        type(change, R.id.txtPin, PIN);
        type(change, R.id.txtPinBaru, "5678");
        type(change, R.id.txtPinBaru2, "5678");
        click(change, R.id.btnKirim);
        sent();
        // Logging in again with the new PIN, the test waits for ActivityMain directly, with no
        // one-time code step in between.
        loginForm(PHONE, "5678");
        assertEquals("Toko Maju", text(started(ActivityMain.class).viewById.get(R.id.txtHomeNamaRs)));
    }

    @Test
    public void downlinesListSearchAndDetail() throws Exception {
        ActivityCariDownline list = downlines(accountPanel());
        assertEquals(1, ActivityCariDownline.downlineAdapter.getCount());
        TextView search = list.findViewById(R.id.txtDownlineSearch);
        // Each sleep of 600 ms lets the 500 ms throttle pass, so the next search or reload is not
        // dropped.
        Thread.sleep(600);
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ActivityCariDownline.downlineAdapter.getCount() == 0);
        Thread.sleep(600);
        // Reloads the list between the two searches, then waits for that load to finish.
        list.loadDownline(null);
        waitFor(() -> list.loadTask == null);
        Thread.sleep(600);
        search.setText("budi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lower-case query "budi" still finds the one downline named "Budi Cell".
        waitFor(() -> ActivityCariDownline.downlineAdapter.getCount() == 1);
        ActivityDownlineDetail detail = firstDownline(list);
        assertEquals("R0002 - Budi Cell", detail.getSupportActionBar().getTitle());
        // texts joins each label and value of the detail layout with "|", so the rows read as
        // label, value pairs in order.
        assertEquals("Kode|R0002|Nama|Budi Cell|Nomor HP|081298765432|Alamat|Jl. Mawar 2|Saldo|Rp 50,000|Markup|Rp 0|",
                MainPanelsTest.texts(detail.detailLayout));
    }

    @Test
    public void transferMovesBalanceToDownline() {
        ActivityMain main = accountPanel();
        click(firstDownline(downlines(main)), R.id.btnTransfer);
        ActivityTransferSaldo transfer = started(ActivityTransferSaldo.class);
        assertEquals("R0002 - Budi Cell", text(transfer.findViewById(R.id.txtTujuan)));
        // Moves 10000 from the account to R0002: the home balance drops from Rp 403,400 to Rp
        // 393,400, and the downline's raw balance rises from 50000 to 60000.
        type(transfer, R.id.txtJumlah, "10000");
        type(transfer, R.id.txtPin, PIN);
        click(transfer, R.id.btnSubmit);
        sent();
        // The home balance changes on the main screen that stays behind the transfer screens,
        // without the test reopening it.
        waitFor(() -> text(main.viewById.get(R.id.txtHomeSaldo)).equals("Rp 393,400"));
        downlines(main);
        // balance is kept as plain digits, while the detail screen shows it formatted, as in Rp
        // 50,000.
        assertEquals("60000", ((DownlineItem) ActivityCariDownline.downlineAdapter.getItem(0)).balance);
    }

    @Test
    public void markupOfDownlineChanges() {
        ActivityCariDownline list = downlines(accountPanel());
        click(firstDownline(list), R.id.btnUbahMarkup);
        ActivityUbahMarkup markup = started(ActivityUbahMarkup.class);
        // A markup of 25 shows as the last detail row, Rp 25, once the detail is opened again and
        // reloaded.
        type(markup, R.id.txtJumlah, "25");
        click(markup, R.id.btnSubmit);
        sent();
        assertTrue(MainPanelsTest.texts(firstDownline(list).detailLayout).endsWith("|Markup|Rp 25|"));
    }

    @Test
    public void registeredDownlineJoinsTheList() {
        ActivityMain main = accountPanel();
        click(main, R.id.btnAccRegDownline);
        ActivityRegister register = started(ActivityRegister.class);
        assertEquals("Daftar Downline", register.getSupportActionBar().getTitle());
        // Registering a downline reuses ActivityRegister under another title and hides the PIN
        // field.
        assertEquals(View.GONE, register.findViewById(R.id.txtLayoutPin).getVisibility());
        type(register, R.id.txtNomor, "089911112222");
        type(register, R.id.txtNamaLengkap, "Dewi Cell");
        type(register, R.id.txtAlamat, "Jl. Anggrek 4");
        click(register, R.id.btnRegister);
        sent();
        // The server records a code sent to the new number.
        assertNotNull(server.sentCode("089911112222"));
        downlines(main);
        DownlineItem added = (DownlineItem) ActivityCariDownline.downlineAdapter.getItem(0);
        // The new downline comes first in the list, at position 0, with code R0003.
        assertEquals("R0003 Dewi Cell", added.id + " " + added.name);
    }

    @Test
    public void topUpTicketShowsPaymentText() {
        ActivityMain main = loginToMain();
        click(main, R.id.btnHomeTopup);
        ActivityTiketDeposit deposit = started(ActivityTiketDeposit.class);
        // A fresh account has no tickets, and the extra loadHistory(null) reload still finds none
        // before one is made.
        waitFor(() -> deposit.task == null);
        assertEquals(0, app.ticketList.getCount());
        deposit.loadHistory(null);
        waitFor(() -> deposit.task == null);
        type(deposit, R.id.txtJumlah, "100000");
        click(deposit, R.id.btnSubmit);
        sent();
        // ticketList lives on the application, so the new ticket is read there after the submit.
        waitFor(() -> app.ticketList.getCount() == 1);
        ((ListView) deposit.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(deposit.dialog.isShowing());
        // Clicking the ticket opens a dialog whose message begins with the amount 100000, shown as
        // Rp 100,000.
        assertTrue(text(deposit.messageView).startsWith("Transfer Rp 100,000 ke rekening BCA"));
    }
}
