package app.brirevik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine (not a test): Robolectric is the host. It builds the launcher,
 * ActivityLogin with MyApplication, through create, start and resume, runs the main looper and
 * prints what the screen shows. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Runs pending main-looper work so what startup posted is done before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[title] " + activity.getSupportActionBar().getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Walks the view tree depth first; a hidden group hides all its children too.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextInputLayout) System.out.println("[hint] " + ((TextInputLayout) view).getHint());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Button extends TextView, so the button check must sit inside the TextView branch.
            String kind = view instanceof Button ? "[button] " : "[text] ";
            // Text wins over hint; a field with neither prints nothing.
            if (text.length() > 0) System.out.println(kind + text.getText());
            else if (text.getHint() != null) System.out.println("[hint] " + text.getHint());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
