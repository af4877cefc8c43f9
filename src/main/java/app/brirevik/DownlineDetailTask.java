/*
 * Loads one downline's detail in the background and shows it as label/value rows in
 * ActivityDownlineDetail. doInBackground posts the id to "getDownlineDetail" and returns either
 * the payload or an error text. onPostExecute frees detail.loadTask, stamps lastLoadTime and then
 * either renders the fields or reports the error. The succeeded flag carries the response kind
 * from the background thread to the UI thread.
 */
package app.brirevik;

import android.os.AsyncTask;

import app.util.StringHelper;

class DownlineDetailTask extends AsyncTask {
    final ActivityDownlineDetail detail;

    /**
     * Set to false only when the response starts with "OX|0|", and in that case the returned
     * string is the payload to render; while it stays true, the result is shown through showError.
     */
    boolean succeeded = true;

    @Override
    protected Object doInBackground(Object[] params) {
        String[] params_ = (String[])params;

        String error;
        try {
            // Only the first parameter, the downline id, is sent, with its delimiters escaped.
            String request = "OX|" + Utils.escapeDelimiters(params_[0]);
            error = detail.app.postRequest("getDownlineDetail", request);

            // substring(5) drops the 5 characters of "OX|0|" and keeps the body that follows.
            if (error.startsWith("OX|0|")) {
                succeeded = false;
                return error.substring(5);
            }

            if (error.startsWith("OX|"))
                return error.substring(5);
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into the text "null".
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

        // Cleared before anything else, so a new load can start even if rendering fails.
        detail.loadTask = null;
        detail.lastLoadTime = System.currentTimeMillis();

        if (succeeded) {
            detail.showError(error);
        } else {
            // A limit of -1 keeps trailing empty fields, so a final empty value still pairs with
            // its label.
            String[] fields = error.split("\\|", -1);
            if (fields.length < 2) {
                detail.showAlert("Error", StringHelper.concatStrings(
                        "Invalid response: ", error));
                return;
            }

            detail.detailLayout.removeAllViews();

            try {
                // Fields come in label/value pairs
                for (int i = 0; i < fields.length;) {
                    // i steps through pairs: ++i reads the value and fields[i-1] is its label. For
                    // "Saldo|c::1000", the row Saldo gets formatAmount("1000"). With an odd field
                    // count the last ++i runs past the end, and the catch below reports it after
                    // the earlier rows are added.
                    String value = Utils.unescapeDelimiters(fields[++i]);
                    if (value.startsWith("c::"))
                        value = detail.app.formatAmount(value.substring(3));
                    else if (value.startsWith("n::"))
                        value = detail.app.formatNumberText(value.substring(3));

                    detail.addField(fields[i-1], value);
                    i++;
                }
            } catch (Exception e) {
                detail.showAlert("Error", e.getMessage());
            }
        }
    }

    DownlineDetailTask(ActivityDownlineDetail activitydownlinedetail) {
        super();
        detail = activitydownlinedetail;
    }
    @Override
    protected void onCancelled() {
        detail.loadTask = null;
    }
}
