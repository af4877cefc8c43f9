/*
 * Covers how a user gets in and out of the app: the login form as first shown, stored credentials,
 * server and local refusals, the one-time code for a new device, registering a reseller, logout
 * and a lost session. Errors that come back from the server are read from the latest alert dialog.
 * Errors found before sending are read from the field itself, with loginTask still null.
 */
package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import agentserver.AgentServer;
import yar.otomax.fatchurr8923.R;

/** Start, login, one-time code, registration and logout. */
public class LoginFlowTest extends AgentTestBase {
    /**
     * Reads the message of the most recent alert dialog shown in this test.
     */
    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startShowsLoginForm() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertTrue(login.getApplication() instanceof MyApplication);
        // The hint sits on the TextInputLayout two levels above the EditText, since that layout
        // wraps the field in an inner frame.
        assertEquals("Nomor HP", ((TextInputLayout) login.findViewById(R.id.txtLoginNomor).getParent().getParent()).getHint());
        assertEquals("PIN", ((TextInputLayout) login.findViewById(R.id.txtLoginPin).getParent().getParent()).getHint());
        assertEquals("Login", text(login.loginButton));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lblRegister).getVisibility());
        assertEquals("Belum terdaftar? Daftar di sini", text(login.findViewById(R.id.lblRegister)));
    }

    @Test
    public void storedCredentialsLogInByThemselves() {
        // The first login stores the credentials, so a freshly built login screen opens
        // ActivityMain by itself with nothing typed.
        loginToMain();
        Robolectric.buildActivity(ActivityLogin.class).setup();
        assertEquals("Toko Maju", text(started(ActivityMain.class).viewById.get(R.id.txtHomeNamaRs)));
    }

    @Test
    public void loginShowsMainScreen() {
        ActivityMain main = loginToMain();
        assertEquals("Toko Maju", text(main.viewById.get(R.id.txtHomeNamaRs)));
        assertEquals("Rp 403,400", text(main.viewById.get(R.id.txtHomeSaldo)));
        // The home menu holds four items, with Telkomsel first.
        assertEquals(4, app.menuAdapter.getCount());
        assertEquals("Telkomsel", ((MenuItemData) app.menuAdapter.getItem(0)).label);
    }

    @Test
    public void wrongPinShowsServerError() {
        ActivityLogin login = loginForm(PHONE, "9999");
        waitFor(() -> login.loginTask == null);
        // The server refuses PIN 9999. The message shows in an alert, and the form stays visible
        // for another try.
        assertEquals("Nomor HP atau PIN salah", alertMessage());
        assertEquals(View.VISIBLE, login.findViewById(R.id.formLogin).getVisibility());
    }

    @Test
    public void shortNumberIsRefusedBeforeSending() {
        // A five-digit number is refused before sending: the field shows the error and no login
        // task starts. A two-digit PIN is refused the same way.
        ActivityLogin login = loginForm("08123", PIN);
        assertEquals("Isian tidak valid", ((EditText) login.findViewById(R.id.txtLoginNomor)).getError().toString());
        assertNull(login.loginTask);
        login = loginForm(PHONE, "12");
        assertNotNull(((EditText) login.findViewById(R.id.txtLoginPin)).getError());
        assertNull(login.loginTask);
    }

    @Test
    public void oneTimeCodeConfirmsNewDevice() {
        loginForm(PHONE, PIN);
        ActivityOtp otp = started(ActivityOtp.class);
        String code = server.sentCode(PHONE);
        // Picks a code that surely differs from the real one: 000001 when the server sent 000000,
        // otherwise 000000.
        type(otp, R.id.txtOtp, code.equals("000000") ? "000001" : "000000");
        click(otp, R.id.btnOtp);
        waitFor(() -> otp.confirmTask == null);
        assertEquals("Kode OTP salah", alertMessage());
        type(otp, R.id.txtOtp, code);
        click(otp, R.id.btnOtp);
        // The right code then opens ActivityMain with the seeded balance.
        assertEquals("Rp 403,400", text(started(ActivityMain.class).viewById.get(R.id.txtHomeSaldo)));
    }

    @Test
    public void registeredResellerCanLogIn() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.txtLoginNomor, "089900001111");
        click(login, R.id.lblRegister);
        ActivityRegister register = started(ActivityRegister.class);
        // The number typed on the login screen is carried into the registration form.
        assertEquals("089900001111", text(register.views.get(R.id.txtNomor)));
        type(register, R.id.txtNamaLengkap, "Sari Phone");
        type(register, R.id.txtAlamat, "Jl. Kenanga 3");
        type(register, R.id.txtPin, "2468");
        type(register, R.id.txtPin2, "2468");
        click(register, R.id.btnRegister);
        ActivityOtp otp = started(ActivityOtp.class);
        type(otp, R.id.txtOtp, server.sentCode("089900001111"));
        click(otp, R.id.btnOtp);
        // After the code is confirmed, the login screen returns and logs the new account in by
        // itself, so ActivityMain shows its name and a balance of Rp 0.
        started(ActivityLogin.class);
        ActivityMain main = started(ActivityMain.class);
        assertEquals("Sari Phone", text(main.viewById.get(R.id.txtHomeNamaRs)));
        assertEquals("Rp 0", text(main.viewById.get(R.id.txtHomeSaldo)));
    }

    @Test
    public void logoutForgetsStoredCredentials() {
        ActivityMain main = loginToMain();
        // The stored credentials live in the file named "logged". Logout deletes it, finishes the
        // main screen and reopens login.
        assertNotNull(app.readFileText("logged"));
        main.bottomNav.setSelectedItemId(R.id.navi_account);
        click(main, R.id.btnAccLogout);
        started(ActivityLogin.class);
        assertNull(app.readFileText("logged"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void invalidSessionSendsBackToLogin() throws Exception {
        ActivityMain main = loginToMain();
        // A new server on the same port knows none of the old sessions. The next request, made on
        // switching to the account tab, is answered with "Invalid session", and the app returns to
        // the login screen.
        server.stop();
        server = AgentServer.start(server.port);
        main.bottomNav.setSelectedItemId(R.id.navi_account);
        started(ActivityLogin.class);
        assertEquals("Invalid session", alertMessage());
    }
}
