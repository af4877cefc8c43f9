package app.brirevik;

import android.content.Intent;
import android.graphics.Color;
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
        float marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                getResources().getDisplayMetrics());
        rowParams = new LinearLayout.LayoutParams(-2, -2);
        rowParams.setMargins(0, 0, 0, (int) marginPx);
        textColor = Color.parseColor("#FF999999");
        Intent intent = super.getIntent();
        data = intent.getStringExtra("data");
        String[] parts = data.split("\\|", -1);
        detailLayout = (ViewGroup) findViewById(R.id.layoutTrx);
        TextView dummy = new TextView(this);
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
        if (loadTask == null && lastLoadTime <= System.currentTimeMillis() - 500L) {
            loadTask = new DownlineDetailTask(this);
            AsyncTask task = loadTask;
            String[] arrayOfString = new String[1];
            arrayOfString[0] = kode;
            task.execute(arrayOfString);
        }
    }

    void addRow(String paramString1, String paramString2, boolean paramBoolean) {
        if ((paramString1 != null) && (paramString1.length() > 0)) {
            TextView localTextView1 = new TextView(this);
            localTextView1.setText(paramString1);
            localTextView1.setTextSize(0, smallTextSize);
            localTextView1.setTextColor(textColor);
            detailLayout.addView(localTextView1);
        }
        TextView localTextView2 = new TextView(this);
        localTextView2.setText(paramString2);
        localTextView2.setTextSize(0, largeTextSize);
        localTextView2.setTextIsSelectable(true);
        if (paramBoolean) {
            localTextView2.setTypeface(null, 1);
        }
        localTextView2.setLayoutParams(rowParams);
        detailLayout.addView(localTextView2);
    }

    void addField(String paramString1, String paramString2) {
        addRow(paramString1, paramString2, false);
    }
}
