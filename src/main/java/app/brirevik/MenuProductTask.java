/*
 * Fetches the product list for one menu in the background, then fills the transaction screen's
 * shared product adapter and opens the product picker. On failure it hands a message back to the
 * activity instead. The result string doubles as a status: null means success, and anything else
 * is the message to show.
 */
package app.brirevik;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

class MenuProductTask extends AsyncTask {
    final ActivityTransaksi activity;
    ArrayList products;

    @Override
    protected Object doInBackground(Object params[])
    {
        String response;
        String menuId;
        try {
            // params[0] is the menu id; the request body is "OX|", then the selected product key,
            // "|" and the menu id.
            menuId = (String) params[0];
            String prd = (new StringBuilder()).append("OX|").append(activity.selectedProduct.key).append("|").append(menuId)
                    .toString();
            response = activity.app.postRequest("getMenuProducts", prd);
            // A reply starting with "OX|0|" is success; its first line is the status header and
            // each later line describes one product.
            if(response.startsWith("OX|0|"))
            {
                String lines[] = response.split("\\n");
                for(int i = 1; i < lines.length; i++)
                {
                    String line = lines[i];
                    // The -1 limit keeps trailing empty fields, so "P1|Op|Name|5000|" still yields
                    // five parts with an empty status; lines with fewer than five parts are
                    // skipped.
                    String parts[] = line.split("\\|", -1);
                    if(parts.length < 5)
                        continue;
                    ProductItem item = new ProductItem(parts[0]);
                    item.operator = Utils.unescapeDelimiters(parts[1]);
                    item.productName = Utils.unescapeDelimiters(parts[2]);
                    item.price = parts[3];
                    item.status = parts[4];
                    products.add(item);
                }

                // Null tells onPostExecute the lookup succeeded.
                menuId = null;
            } else
            if(response.startsWith("OX|"))
                menuId = response.substring(5);
            else
                menuId = response;
        }
        catch(Exception exception)
        {
            // Any exception becomes its message text (the string "null" when it has none), which
            // onPostExecute treats as an error.
            return String.valueOf(exception.getLocalizedMessage());
        }
        // Holds null on success, the text after a five-character prefix such as "OX|1|" for other
        // OX replies, or the whole reply otherwise.
        return menuId;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        String s = (String)result;
        // The loading indicator is cleared and lookupTask is reset on both outcomes, so a new
        // lookup can start.
        activity.setLoading(false, activity.produkProgress);
        activity.lookupTask = null;
        if(s == null) {
            // The static adapter's list is replaced rather than appended to, so an empty result
            // leaves the picker empty.
            ActivityTransaksi.productAdapter.items.clear();
            if(products.size() > 0)
                ActivityTransaksi.productAdapter.items.addAll(products);
            ActivityTransaksi.productAdapter.notifyDataSetChanged();
            Intent intent = new Intent(activity, ActivityPilihProduk.class);
            // Request code 2 is what the activity receives in its result callback when the picker
            // returns.
            activity.startActivityForResult(intent, 2);
        } else {
            activity.handleResult(s);
        }
    }

    MenuProductTask(ActivityTransaksi activity1) {
        super();
        products = new ArrayList();
        activity = activity1;
    }

    @Override
    protected void onCancelled()
    {
        // Cancellation also resets the spinner and lookupTask, but leaves the product list
        // untouched.
        activity.setLoading(false, activity.produkProgress);
        activity.lookupTask = null;
    }
}
