/*
 * Gives every screen the same startup order: initView, then initData, then an EventBus
 * registration. Registration is kept only when the activity declares @Subscribe methods, and it is
 * dropped in onDestroy. The class also provides helpers that subclasses call after setContentView:
 * the title bar with its back arrow, a centred progress spinner that is created on first use and
 * reused after that, and dark or light status-bar text.
 */
package com.yc.basis.base;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every screen: initView then initData, clicks to baseClick, the title bar, the loading
 * view, and EventBus for the activity's lifetime when it has @Subscribe methods.
 */
public abstract class BasisBaseActivity extends AppCompatActivity implements View.OnClickListener {

    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is expected to set the content view, because initData and the helpers below
        // look views up in it.
        initView();
        initData();
        // EventBus throws when a class has no @Subscribe method; catching that lets plain screens
        // skip receiving events.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method: nothing to receive.
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Needs tv_title and iv_title_back in the layout; the back arrow closes the screen.
     */
    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
    }

    protected void showLoadLayout() {
        // The spinner is added to the content frame only once, centred at wrap-content size (-2);
        // later calls only show it again.
        if (loadLayout == null) {
            loadLayout = new ProgressBar(this);
            ((FrameLayout) findViewById(android.R.id.content)).addView(loadLayout,
                    new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        loadLayout.setVisibility(View.VISIBLE);
    }

    protected void removeLoadLayout() {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dark (true) or light (false) status-bar text.
     */
    protected void setTextBlack(boolean black) {
        // The light-status-bar flag exists only from API 23; on older versions the call does
        // nothing. The other UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
