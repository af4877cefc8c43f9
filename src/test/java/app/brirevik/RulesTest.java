/*
 * Tests the rules the screens share: paging that stops at the end and restarts on pull-to-refresh,
 * continuing an empty list from its first page, the 500 ms throttle, and one running task per
 * screen. It also covers the checks each form makes before it sends anything, and the encryption
 * and request signature the app and the server must agree on. Forms are built straight from an
 * intent with a data extra, so each can be checked apart from the screens that open it.
 */
package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import agentserver.AgentServer;
import yar.otomax.fatchurr8923.R;

/** The rules the jobs rest on: paging, throttles, one running task, field checks, crypto and signatures. */
public class RulesTest extends AgentTestBase {
    /** Types the values into the fields, clicks the button and returns the error the field shows. */
    static String refused(Activity activity, int button, int field, Object... idsAndValues) {
        // Values come as pairs of field id and text, typed in order. Values typed in earlier calls
        // stay in the form, so successive calls fill it field by field.
        for (int i = 0; i < idsAndValues.length; i += 2)
            type(activity, (Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
        click(activity, button);
        // A refusal must happen before any request, so no task may be left running.
        assertNull(((BaseActivity) activity).runningTask);
        CharSequence error = ((TextView) activity.findViewById(field)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    <T extends Activity> T build(Class<T> type, String data) {
        // Puts the given value in the "data" extra, as the screen that opens this activity would.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("data", data)).setup().get();
    }

    @Test
    public void pullToRefreshRestartsAndTheEndStopsPaging() throws Exception {
        ActivityMain main = loginToMain();
        main.bottomNav.setSelectedItemId(R.id.navi_notification);
        waitFor(() -> main.notifTask == null && app.notifList.getCount() == 1);
        // First visible row 5 plus 5 visible rows reaches the total of 10, the end of the list.
        // With no more notifications, the listener shows "No more data" and starts no task.
        new NotifScrollListener(main).onScroll(null, 5, 5, 10);
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertNull(main.notifTask);
        main.bottomNav.setSelectedItemId(R.id.navi_history);
        waitFor(() -> app.historyList.getCount() == 10);
        MainPanelsTest.later();
        // loadHistory(null) continues past the first page of 10 to 12 rows, while pull-to-refresh
        // starts again from the top, back to 10.
        main.loadHistory(null);
        waitFor(() -> app.historyList.getCount() == 12);
        MainPanelsTest.later();
        new HistoryRefreshListener(main).onRefresh();
        waitFor(() -> app.historyList.getCount() == 10);
    }

    @Test
    public void continuingAnEmptyListStartsFromTheTop() {
        ActivityMain main = loginToMain();
        // Continuing lists that hold nothing yet loads each one's first page.
        main.loadHistory(null);
        main.loadMutasi(null);
        main.loadNotif(null);
        waitFor(() -> app.historyList.getCount() == 10 && app.mutasiList.getCount() == 10 && app.notifList.getCount() == 1);
    }

    @Test
    public void throttlesAndOneRunningTask() throws Exception {
        ActivityMain main = loginToMain();
        main.loadMutasi("");
        waitFor(() -> main.mutasiTask == null);
        // A second load right after the first falls inside the 500 ms throttle and starts no task.
        // After 600 ms a load starts again.
        main.loadMutasi("");
        assertNull(main.mutasiTask);
        Thread.sleep(600);
        main.loadMutasi("");
        assertNotNull(main.mutasiTask);
        ActivityTiketDeposit deposit = build(ActivityTiketDeposit.class, null);
        type(deposit, R.id.txtJumlah, "20000");
        click(deposit, R.id.btnSubmit);
        Object running = deposit.runningTask;
        // A second click while a request runs keeps the same task instead of starting another. The
        // login button behaves the same way.
        click(deposit, R.id.btnSubmit);
        assertSame(running, deposit.runningTask);
        waitFor(() -> deposit.runningTask == null && app.ticketList.getCount() == 1);
        ActivityLogin login = loginForm(PHONE, PIN);
        Object loginTask = login.loginTask;
        click(login, R.id.btnLogin);
        assertSame(loginTask, login.loginTask);
        waitFor(() -> login.loginTask == null);
    }

    @Test
    public void purchaseFormChecks() {
        loginToMain();
        ActivityTransaksi trx = build(ActivityTransaksi.class, "1");
        // Each check fixes the field refused before it and leaves the next one wrong: an empty
        // number, a four-digit number, no product, quantity dua, and an empty txtTransferKe.
        assertEquals("Harus diisi", refused(trx, R.id.btnBeli, R.id.txtPutTrxNomor, R.id.txtPutTrxNomor, ""));
        assertEquals("Isian tidak valid", refused(trx, R.id.btnBeli, R.id.txtPutTrxNomor, R.id.txtPutTrxNomor, "0812"));
        assertEquals("Harus diisi", refused(trx, R.id.btnBeli, R.id.txtPutTrxProduk, R.id.txtPutTrxNomor, "081311112222"));
        assertEquals("Isian tidak valid", refused(trx, R.id.btnBeli, R.id.txtPutTrxQty, R.id.txtPutTrxProduk, "X5 - XL 5.000", R.id.txtPutTrxQty, "dua"));
        assertEquals("Isian tidak valid", refused(trx, R.id.btnBeli, R.id.txtTransferKe, R.id.txtPutTrxQty, "2", R.id.txtTransferKe, ""));
        // With every field valid, the Done key on the PIN field submits the purchase just as the
        // button does.
        type(trx, R.id.txtTransferKe, "1");
        type(trx, R.id.txtPin, PIN);
        ((TextView) trx.findViewById(R.id.txtPin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> trx.runningTask == null && "Request has been sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registrationAndPinFormChecks() {
        // The data extra fills the number field, and 0899 is too short. Each following check fixes
        // one field: name Ani, address Jl., a three-digit PIN, then two PINs that differ.
        ActivityRegister register = build(ActivityRegister.class, "0899");
        assertEquals("Terlalu pendek", refused(register, R.id.btnRegister, R.id.txtNomor));
        assertEquals("Terlalu pendek", refused(register, R.id.btnRegister, R.id.txtNamaLengkap, R.id.txtNomor, "089900002222", R.id.txtNamaLengkap, "Ani"));
        assertEquals("Terlalu pendek", refused(register, R.id.btnRegister, R.id.txtAlamat, R.id.txtNamaLengkap, "Ani Cell", R.id.txtAlamat, "Jl."));
        assertEquals("PIN 4 sampai 10 digit", refused(register, R.id.btnRegister, R.id.txtPin, R.id.txtAlamat, "Jl. Melati", R.id.txtPin, "123"));
        assertEquals("PIN tidak sama", refused(register, R.id.btnRegister, R.id.txtPin2, R.id.txtPin, "1357", R.id.txtPin2, "1358"));
        assertNull(register.registerTask);
        loginToMain();
        ActivityUbahPin change = build(ActivityUbahPin.class, null);
        // An eleven-digit new PIN is out of range, since PINs take 4 to 10 digits.
        assertEquals("PIN 4 sampai 10 digit", refused(change, R.id.btnKirim, R.id.txtPinBaru, R.id.txtPin, PIN, R.id.txtPinBaru, "12345678901"));
        assertEquals("PIN tidak sama", refused(change, R.id.btnKirim, R.id.txtPinBaru2, R.id.txtPinBaru, "5678", R.id.txtPinBaru2, "8765"));
        // Confirming a five-digit code directly through doConfirm is refused before any task
        // starts.
        ActivityOtp otp = Robolectric.buildActivity(ActivityOtp.class, new Intent(app, ActivityOtp.class)).setup().get();
        type(otp, R.id.txtOtp, "12345");
        otp.doConfirm(null);
        assertEquals("Isian tidak valid", ((TextView) otp.findViewById(R.id.txtOtp)).getError().toString());
        assertNull(otp.confirmTask);
    }

    @Test
    public void transferMarkupAndTopUpFormChecks() {
        loginToMain();
        // An empty data extra leaves the target empty. The checks then refuse an amount of 10rb, a
        // txtTransferKe of 300 while 1 passes, an empty PIN and a wrong one.
        ActivityTransferSaldo transfer = build(ActivityTransferSaldo.class, "");
        assertEquals("Harus diisi", refused(transfer, R.id.btnSubmit, R.id.txtTujuan));
        assertEquals("Isian tidak valid", refused(transfer, R.id.btnSubmit, R.id.txtJumlah, R.id.txtTujuan, "R0002", R.id.txtJumlah, "10rb"));
        assertEquals("Isian tidak valid", refused(transfer, R.id.btnSubmit, R.id.txtTransferKe, R.id.txtJumlah, "10000", R.id.txtTransferKe, "300"));
        assertEquals("Harus diisi", refused(transfer, R.id.btnSubmit, R.id.txtPin, R.id.txtTransferKe, "1"));
        assertEquals("PIN salah", refused(transfer, R.id.btnSubmit, R.id.txtPin, R.id.txtPin, "9999"));
        // Markup and top-up amounts must be plain numbers, so lima and 1e5 are refused.
        ActivityUbahMarkup markup = build(ActivityUbahMarkup.class, "R0002|Budi Cell");
        assertEquals("Harus diisi", refused(markup, R.id.btnSubmit, R.id.txtJumlah));
        assertEquals("Isian tidak valid", refused(markup, R.id.btnSubmit, R.id.txtJumlah, R.id.txtJumlah, "lima"));
        ActivityTiketDeposit deposit = build(ActivityTiketDeposit.class, null);
        assertEquals("Harus diisi", refused(deposit, R.id.btnSubmit, R.id.txtJumlah));
        assertEquals("Isian tidak valid", refused(deposit, R.id.btnSubmit, R.id.txtJumlah, R.id.txtJumlah, "1e5"));
        type(deposit, R.id.txtJumlah, "75000");
        // The Done key on a valid amount starts the request right away.
        deposit.amountInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNotNull(deposit.runningTask);
    }

    @Test
    public void cryptoAndSignaturesAgreeWithServer() throws Exception {
        // Each text is encrypted on one side and decrypted on the other, both ways, with the same
        // pass and salt. The text with é checks that non-ASCII characters survive.
        for (String text : new String[] {"demoagent01|261212", "0123456789abcdef", "R0001|Toko Maju|x", "Budi Céll|Jl. Mawar"}) {
            assertEquals(text, AgentServer.decrypt(Utils.base64Encode(Utils.encryptAes(text, "pass", "salt")), "pass", "salt"));
            assertEquals(text, Utils.decryptAes(Utils.base64Decode(AgentServer.encrypt(text, "pass", "salt")), "pass", "salt"));
        }
        loginToMain();
        // Changing userId after login makes the server reject the next request's signature, and
        // its answer shows in an alert.
        app.userId = "forged";
        ActivityTiketDeposit deposit = build(ActivityTiketDeposit.class, null);
        type(deposit, R.id.txtJumlah, "20000");
        click(deposit, R.id.btnSubmit);
        waitFor(() -> deposit.runningTask == null);
        assertEquals("Tanda tangan salah", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
