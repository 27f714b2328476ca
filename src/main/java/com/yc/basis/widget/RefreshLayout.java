package com.yc.basis.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;

/**
 * Pull-to-refresh around the NestedScrollView nsv_refresh, asking for more when its end is
 * reached, until a page comes back empty (noMore).
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public boolean noMore;
    private boolean loading;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListeners(Runnable refresh, Runnable more) {
        setOnRefreshListener(refresh::run);
        // nsv_refresh must lie inside this layout when setListeners is called.
        NestedScrollView scroll = findViewById(R.id.nsv_refresh);
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // canScrollVertically(1) false means the bottom is reached; loading blocks repeats
            // until finish.
            if (!loading && !noMore && !isRefreshing() && !v.canScrollVertically(1)) {
                loading = true;
                more.run();
            }
        });
    }

    /**
     * Ends the refresh or load-more in progress.
     */
    public void finish() {
        setRefreshing(false);
        // Until this runs no further page is requested.
        loading = false;
    }
}
