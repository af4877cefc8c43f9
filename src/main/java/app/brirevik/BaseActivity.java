/*
 * Shared base for the app's activities: it keeps the MyApplication reference, records the current
 * lifecycle step in state, and makes the latest started or resumed activity the application's
 * appContext. sendRequest starts at most one SessionRequestTask at a time, and that task calls
 * back into setLoading, runningTask and handleResult. Errors and alerts are shown as plain
 * AlertDialogs, and an "Invalid session" error also opens the login screen. Subclasses hook in by
 * overriding setLoading and handleResult.
 */
package app.brirevik;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.widget.Toast;

@SuppressLint("Registered")
class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Assigned in onCreate from getApplication(), so it is null until onCreate has run.
     */
    MyApplication app;
    /**
     * Non-null while a SessionRequestTask is in flight; the task clears it in onPostExecute or
     * onCancelled, which lets the next sendRequest through.
     */
    AsyncTask runningTask;
    // Lifecycle state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 restarted, 7 destroyed
    public int state = 0;

    /**
     * A null or empty message shows nothing; any other message is shown as an alert, and "Invalid
     * session" (any case) also starts ActivityLogin.
     */
    void showError(String errorMessage) {
        if (errorMessage != null && errorMessage.length() != 0) {
            showAlert("Error", errorMessage);

            if (errorMessage.equalsIgnoreCase("Invalid session")) {
                Utils.startActivityWithData(this, ActivityLogin.class, null, 0);
            }
        }
    }

    void showAlert(String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(title);
        alert.setMessage(message);
        // Any exception from show() is swallowed, so a dialog that cannot be shown is dropped
        // without a crash.
        try {
            alert.show();
        } catch (Exception _ex) {
        }
    }

    // Subclasses override this to show or hide their loading state
    protected void setLoading(boolean isLoading) {
    }

    // Subclasses may override this to handle the request result
    protected void handleResult(String result) {
        // SessionRequestTask passes null only for an "OX|0|" response, so null is the success case
        // here.
        if (result == null) {
            Toast.makeText(getApplicationContext(), "Request has been sent", Toast.LENGTH_SHORT).show();
        } else
            showError(result);
    }

    /**
     * A call made while runningTask is set is ignored. For example, sendRequest("abc", "X") posts
     * "OX|abc" to the "msgX" endpoint.
     */
    protected void sendRequest(String command, String arg) {
        if (runningTask != null)
            return;

        setLoading(true);
        Utils.hideKeyboard(this);
        runningTask = new SessionRequestTask(this);
        runningTask.execute(new String[] {command, arg});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication)getApplication();
        state = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistableBundle) {
        super.onCreate(savedInstanceState, persistableBundle);
        app = (MyApplication)getApplication();
        state = 1;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = 7;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == android.R.id.home) {
            // Cancelling makes the task's onCancelled run, which clears runningTask and the
            // loading state before the activity goes back.
            if (runningTask != null) {
                runningTask.cancel(true);
            }
            Utils.hideKeyboard(this);
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        state = 4;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Points the application at this activity again when it returns from being stopped.
        app.appContext = this;
        state = 6;
    }
    @Override
    protected void onResume() {
        super.onResume();
        app.appContext = this;
        state = 3;
    }
    @Override
    protected void onStart() {
        super.onStart();
        app.appContext = this;
        state = 2;
    }
    @Override
    protected void onStop() {
        super.onStop();
        state = 5;
    }
}
