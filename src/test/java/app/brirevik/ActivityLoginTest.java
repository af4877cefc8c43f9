package app.brirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yar.otomax.fatchurr8923.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    @Test
    public void startShowsLoginForm() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("Nomor HP", ((TextInputLayout) activity.findViewById(R.id.txtLoginNomor).getParent().getParent()).getHint());
        assertEquals("PIN", ((TextInputLayout) activity.findViewById(R.id.txtLoginPin).getParent().getParent()).getHint());
        assertEquals("Login", activity.LoginButton.getText().toString());
        TextView register = activity.findViewById(R.id.lblRegister);
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("Belum terdaftar? Daftar di sini", register.getText().toString());
    }
}
