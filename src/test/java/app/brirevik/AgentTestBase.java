package app.brirevik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import agentserver.AgentServer;
import yar.otomax.fatchurr8923.R;

/**
 * Drives the app as its host would, against the stand-in agent server started fresh for each test
 * on the port of server_host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
    /**
     * The account the server knows at start; every login helper uses these.
     */
    static final String PHONE = "081234567890", PIN = "1234";
    AgentServer server;
    MyApplication app;

    @Before
    public void startServer() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        String host = app.getString(R.string.server_host);
        // Only the part after the first colon is parsed as the port; a value with no colon is
        // parsed whole and fails.
        server = AgentServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
    }

    @After
    public void stopServer() {
        // The polling task is static and outlives the activity; cancelling it keeps one test's
        // polling away from the next test's server.
        if (ActivityMain.sPollTask != null)
            ActivityMain.sPollTask.cancel(true);
        ActivityMain.sPollTask = null;
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks answer from other threads. */
    static void waitFor(BooleanSupplier condition) {
        // 750 rounds of 20 ms give about 15 seconds before failing.
        for (int i = 0; i < 750; i++) {
            // Idling first delivers posted task results before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the app starts an activity of this type, and builds it from the app's intent. */
    <T extends Activity> T started(Class<T> type) {
        // A one-slot array lets the lambda keep its match.
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains every started intent and keeps the last of the wanted type; the rest are
            // dropped, so a later call cannot find them.
            while ((next = shadowOf(app).getNextStartedActivity()) != null)
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    intent[0] = next;
            return intent[0] != null;
        });
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    ActivityLogin loginForm(String phone, String pin) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.txtLoginNomor, phone);
        type(login, R.id.txtLoginPin, pin);
        click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in through the login form and the one-time code of this new device. */
    ActivityMain loginToMain() {
        loginForm(PHONE, PIN);
        ActivityOtp otp = started(ActivityOtp.class);
        // Uses the code the server generated for this number.
        type(otp, R.id.txtOtp, server.sentCode(PHONE));
        click(otp, R.id.btnOtp);
        return started(ActivityMain.class);
    }
}
