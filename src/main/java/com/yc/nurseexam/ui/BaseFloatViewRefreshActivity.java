/*
 * Ties page loads to the refresh control: getData asks for pageIndex, httpListener sets noMore and
 * passes the result to onSuccess, and an error ends the loading state before onFailure. The float
 * bar sits at the bottom of android.R.id.content and is redrawn on each PlayUpdateUIEvent with the
 * updateUi flag. A subclass calls setContentView with a layout holding srl_refresh before loading.
 */
package com.yc.nurseexam.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.widget.RefreshLayout;
import com.yc.nurseexam.R;
import com.yc.nurseexam.service.PlayEvent;
import com.yc.nurseexam.service.PlayService;
import com.yc.nurseexam.service.PlayUpdateUIEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A screen loaded one page at a time inside the layout's RefreshLayout (pulling down loads page 1
 * again, reaching the end loads pageIndex + 1), with a float bar over the content that shows the
 * lesson PlayService plays and a play/pause control.
 */
public abstract class BaseFloatViewRefreshActivity extends BasisBaseActivity {

    /**
     * Page to request next; 1 means a fresh list.
     */
    protected int pageIndex = 1;
    private RefreshLayout refresh;
    private View floatView;

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object result) {
            // The result must be a List; an empty page, e.g. page 4 with nothing left, marks that
            // there is nothing more to load.
            refresh.noMore = ((List<?>) result).isEmpty();
            // Whether this is a refresh is judged from pageIndex at the time the reply arrives.
            onSuccess(pageIndex == 1, result);
        }

        @Override
        public void error(String msg) {
            // This also stops the refresh indicator, since removeLoadLayout here calls
            // refresh.finish.
            removeLoadLayout();
            onFailure(msg);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        refresh = findViewById(R.id.srl_refresh);
        // Pulling down restarts from page 1; loading more advances the page and requests again.
        refresh.setListeners(this::autoRefresh, () -> {
            pageIndex++;
            getData();
        });
        FrameLayout content = findViewById(android.R.id.content);
        floatView = getLayoutInflater().inflate(R.layout.float_play, content, false);
        // Added as a child of the content frame, so it lies over the layout at full width along
        // the bottom.
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Only posts a PlayEvent; the icon changes when a later PlayUpdateUIEvent calls
        // updateFloatView.
        floatView.findViewById(R.id.iv_float_play).setOnClickListener(v -> EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay)));
        updateFloatView();
    }

    /**
     * Shown while PlayService has a playlist.
     */
    private void updateFloatView() {
        if (floatView == null) {
            return;
        }
        // Hidden when no lesson is chosen, e.g. playIndex -1, or when the index is past the end of
        // the list.
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            floatView.setVisibility(View.GONE);
            return;
        }
        floatView.setVisibility(View.VISIBLE);
        ((TextView) floatView.findViewById(R.id.tv_float_name)).setText(PlayService.mData.get(PlayService.playIndex).name);
        ((ImageView) floatView.findViewById(R.id.iv_float_play)).setImageResource(PlayService.isPlay() ? R.drawable.jixu : R.drawable.zanting);
    }

    protected void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            // Cleared so that later events return early in updateFloatView.
            floatView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        if (PlayUpdateUIEvent.updateUi.equals(event.flag)) {
            updateFloatView();
            upDateNext();
        }
    }

    /**
     * The lesson that plays changed.
     */
    protected void upDateNext() {
    }

    protected void autoRefresh() {
        // Reset so the reply counts as a refresh and replaces the list.
        pageIndex = 1;
        refresh.setRefreshing(true);
        getData();
    }

    @Override
    protected void removeLoadLayout() {
        super.removeLoadLayout();
        refresh.finish();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object result);

    protected abstract void onFailure(String error);
}
