/*
 * Runs the VIP purchase screen. Subclasses must assign adapter, typeListener and the four pay
 * views in initView, because initData wires the views at once. initData loads the plans into mData
 * and shows only the pay types the server enables. A pay tap orders the plan at index, which
 * defaults to the first. When a PayEntity "支付成功" arrives, the user is fetched again and the expiry
 * line set by setTimeText is redrawn.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP centre: the server's plans, the pay types that are on, and the order for the selected
 * plan. A paid order ("支付成功") refreshes the user and the expiry.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    /**
     * Shared with the subclass adapter; it is cleared and refilled in place, so the adapter keeps
     * the same list.
     */
    protected List<VipEntity> mData = new ArrayList<>();
    protected CommonAdapter<VipEntity> adapter;
    /**
     * The selected plan's position in mData; changed through setIndex.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();
    protected HttpVip.PayTypeListener typeListener;
    protected View wxZf, zfbZf, wxZfLayout, zfbZfLayout;
    private TextView timeText;

    @Override
    protected void initData() {
        wxZf.setOnClickListener(v -> pay("wx"));
        zfbZf.setOnClickListener(v -> pay("zfb"));
        // vipData fills payType before calling success, so the visibility choices below see the
        // server's flags.
        HttpVip.vipData(payType, new BaseHttpListener() {
            @Override
            public void success(Object result) {
                mData.clear();
                mData.addAll((List<VipEntity>) result);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    /**
     * Redraws rows so the adapter can mark the new selection.
     */
    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    private void pay(String type) {
        // A logged-out user is sent to login and no order is made.
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // Skips when the plans have not loaded, e.g. an empty mData with index 0 gives 0 >= 0.
        if (index >= mData.size()) {
            return;
        }
        // The spinner stays up until typeListener removes it; the order path here never hides it.
        showLoadLayout();
        HttpVip.order(mData.get(index).id, type, typeListener);
    }

    /**
     * Keeps the view so onPayEvent can redraw it later; it must run before a pay event arrives.
     */
    protected void setTimeText(User user, TextView view) {
        timeText = view;
        // Only a future expiry counts, e.g. a time one day ahead prints that day's date and a past
        // time prints the non-member text.
        if (user.time > System.currentTimeMillis()) {
            view.setText("会员到期时间：" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            view.setText("您还不是会员");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        if ("支付成功".equals(entity.flag)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object result) {
                    // getUserInfo has already saved the new user, so it is read back from SPUtils.
                    setTimeText(SPUtils.getUser(), timeText);
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    protected abstract void login();
}
