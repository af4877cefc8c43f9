/*
 * Shows a searchable list of downlines that background tasks fill page by page. onCreate wires the
 * search box, swipe refresh, item clicks and a scroll listener to this activity, then starts the
 * first load. loadDownline is the single entry point for loads. It passes a last-id cursor to a
 * DownlineLoadTask, with an empty id meaning the first page. A non-null loadTask or a lastLoadTime
 * under 500 ms old makes it drop the request. The adapter is static, so it outlives a single
 * activity instance.
 */
package app.brirevik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import yar.otomax.fatchurr8923.R;

public class ActivityCariDownline extends BaseActivity {

    /**
     * Holds the trimmed search box text; the constructor starts it empty, and only the search
     * button changes it.
     */
    String searchKeyword;
    /**
     * Reset to false on every new search, so a fresh keyword can page again.
     */
    boolean endReached;
    SwipeRefreshLayout swipeRefresh;
    Toast toast;
    Toast noMoreDataToast;
    AsyncTask loadTask;
    long lastLoadTime;

    public ActivityCariDownline() {
        searchKeyword = "";
    }

    /**
     * Builds the toast once and then reuses it, so repeated calls show the same toast instead of
     * stacking new ones.
     */
    static void showNoMoreDataToast(ActivityCariDownline downline) {
        if (downline.noMoreDataToast == null) {
            downline.noMoreDataToast = Toast.makeText(downline, "No more data", Toast.LENGTH_SHORT);
        }
        downline.noMoreDataToast.show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDownlineSearch:
                Utils.hideKeyboard(this);
                // Trimming means "  budi " searches as "budi".
                searchKeyword = ((TextView) findViewById(R.id.txtDownlineSearch)).getText().toString().trim();
                endReached = false;
                // An empty cursor asks for the first page of the new keyword.
                loadDownline("");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cari_downline);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Downline");
        }
        ((TextView) findViewById(R.id.txtDownlineSearch)).setOnEditorActionListener(new DownlineSearchActionListener(this));
        super.getIntent().getStringExtra("data");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new DownlineRefreshListener(this));
        ListView listView = (ListView) findViewById(R.id.listDownline);
        // The static adapter survives recreation, so on reuse it is pointed at this activity and
        // emptied, keeping stale rows and the old context out.
        if (downlineAdapter == null) {
            downlineAdapter = new DownlineAdapter(this);
        } else {
            downlineAdapter.context = this;
            downlineAdapter.items.clear();
        }
        listView.setAdapter(downlineAdapter);
        listView.setOnItemClickListener(new DownlineItemClickListener(this));
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollDownline);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndListener(this, scrollView));
        loadDownline("");
    }

    final void loadDownline(String lastId) {
        if (loadTask != null) {
            return;
        }
        // Throttle: with lastLoadTime 10000 and now 10300, 10000 > 9800, so the call returns
        // without loading.
        if (lastLoadTime > System.currentTimeMillis() - 500L) {
            return;
        }
        // Paging (a non-empty cursor) shows the bottom progress bar, while a first-page load shows
        // the swipe-refresh spinner instead.
        if (!"".equals(lastId)) {
            setLoading(true);
        } else {
            swipeRefresh.setRefreshing(true);
        }
        loadTask = new DownlineLoadTask(this);
        loadTask.execute(new String[] {lastId});
    }

    @Override
    protected void setLoading(boolean loading) {
        getResources();
        // Only the progress bar toggles here; no view is passed for the opposite state.
        Utils.toggleViews(loading, findViewById(R.id.progressBar), null);
    }

    static DownlineAdapter downlineAdapter;
}
