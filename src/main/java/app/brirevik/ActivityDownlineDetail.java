/*
 * Shows one downline's details, parsed from a pipe-separated "data" intent extra. onCreate first
 * computes text sizes, colour and row spacing, which addRow relies on, so those steps must come
 * before any addField call. The first two fields become the Kode and Nama rows and the action bar
 * title. The first field is then handed to a DownlineDetailTask for further loading. The transfer
 * and markup buttons forward the raw, unsplit data string to their screens.
 */
package app.brirevik;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

public class ActivityDownlineDetail extends BaseActivity {

    ViewGroup detailLayout;
    int textColor;
    float largeTextSize;
    float smallTextSize;
    String data;
    AsyncTask loadTask;
    long lastLoadTime;
    /**
     * One LayoutParams object shared by every value row, giving each a 4dp bottom margin.
     */
    LinearLayout.LayoutParams rowParams;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Any other view id returns without starting an activity.
     */
    public void onClick(View button) {
        Class class_ = null;
        switch (button.getId()) {
            case R.id.btnTransfer:
                class_ = ActivityTransferSaldo.class;
                break;
            case R.id.btnUbahMarkup:
                class_ = ActivityUbahMarkup.class;
                break;
            default:
                return;
        }
        Utils.startActivityWithData(this, class_, data, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_downline);
        // Converts 4dp to pixels; at density 2.0 this is 8.0, and the cast truncates fractions.
        float marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                getResources().getDisplayMetrics());
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, (int) marginPx);
        textColor = Color.parseColor("#FF999999");
        Intent intent = super.getIntent();
        data = intent.getStringExtra("data");
        // A limit of -1 keeps trailing empty fields, so "A01|Budi|" gives ["A01","Budi",""]. Data
        // needs at least two fields, or parts[1] throws ArrayIndexOutOfBoundsException.
        String[] parts = data.split("\\|", -1);
        detailLayout = (ViewGroup) findViewById(R.id.layoutTrx);
        TextView dummy = new TextView(this);
        // Sizes scale the default TextView size: a default of 42px gives 37.8px labels and 50.4px
        // values.
        smallTextSize = dummy.getTextSize() * 0.9F;
        largeTextSize = dummy.getTextSize() * 1.2F;
        addField("Kode", parts[0]);
        addField("Nama", parts[1]);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(parts[0] + " - " + parts[1]);
        }
        String kode = parts[0];
        // The same guard as the list screen: it skips loading if a task exists or the last load
        // was under 500 ms ago.
        if (loadTask == null && lastLoadTime <= System.currentTimeMillis() - 500L) {
            loadTask = new DownlineDetailTask(this);
            loadTask.execute(new String[] {kode});
        }
    }

    void addRow(String label, String value, boolean bold) {
        // A null or empty label adds only the value view, with no caption above it.
        if ((label != null) && (label.length() > 0)) {
            TextView labelView = new TextView(this);
            labelView.setText(label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            labelView.setTextColor(textColor);
            detailLayout.addView(labelView);
        }
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        // Selectable so users can copy values such as the code.
        valueView.setTextIsSelectable(true);
        if (bold) {
            valueView.setTypeface(null, Typeface.BOLD);
        }
        valueView.setLayoutParams(rowParams);
        detailLayout.addView(valueView);
    }

    void addField(String label, String value) {
        addRow(label, value, false);
    }
}
