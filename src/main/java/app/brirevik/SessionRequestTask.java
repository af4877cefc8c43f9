/*
 * Sends one session command in the background: it posts "OX|" plus the first parameter to the
 * endpoint "msg" plus the second. "OX|0|" gives null and any other reply gives an error text. On
 * completion or cancel it clears the activity's runningTask and loading state, and after
 * completion it hands the result to handleResult.
 */
package app.brirevik;

import android.os.AsyncTask;

import app.util.StringHelper;

class SessionRequestTask extends AsyncTask {
    final BaseActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        String[] params_ = (String[])params;
        String request = StringHelper.newBuilder("OX|").append(params_[0]).toString();

        String error;
        try {
            // The second parameter only chooses the endpoint name and is not part of the request
            // body.
            error = activity.app.postRequest("msg" + params_[1], request);
            if (error.startsWith("OX|0|"))
                return null;

            if (error.startsWith("OX|"))
                return error.substring(5);
        } catch (Exception e) {
            // An exception's message becomes the result, or "null" when it has none.
            return String.valueOf(e.getLocalizedMessage());
        }

        // Unknown failure
        if (error.startsWith("OX|"))
            error = error.substring(5);
        return error;
    }

    @Override
    protected void onPostExecute(Object result) {
        String error = (String) result;

        activity.setLoading(false);
        activity.runningTask = null;

        // runningTask is cleared before handleResult, so handleResult can start another request.
        activity.handleResult(error);
    }

    SessionRequestTask(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }
    @Override
    protected void onCancelled() {
        activity.setLoading(false);
        activity.runningTask = null;
    }
}
