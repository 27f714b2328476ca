/*
 * Membership screen that lists plans in a grid and starts payment through WeChat or Alipay.
 * initView sets the layout, a pay-type listener, the inherited pay views and a grid adapter over
 * the inherited mData. initData then either shows a login dialog or loads the stored user and
 * refreshes it from the server. A login event posted on the event bus updates the user and the
 * expiry text on the main thread. Grid clicks pass the position to setIndex, and convert compares
 * each row against the inherited index.
 */
package com.yc.nurseexam.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.nurseexam.R;
import com.yc.nurseexam.dialog.LoginDialog;
import com.yc.nurseexam.pay.WeChatPay;
import com.yc.nurseexam.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    private User user;
    private TextView vipName, time;
    private GridView gv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Each of the three callbacks removes the load layout, whether a payment SDK was started
        // or an error was reported.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity entity) {
                WeChatPay.pay(VipActivity.this, entity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String orderInfo) {
                ZFBPay.startAlipay(VipActivity.this, orderInfo);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);

        // These four are inherited fields and are assigned here from this screen's layout.
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);

        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity entity, int position) {
                View vipItem = holder.getView(R.id.ll_vip_item);
                TextView itemName = holder.getView(R.id.tv_vip_item_name);
                TextView itemZfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView itemWx = holder.getView(R.id.tv_vip_item_wx);
                ImageView vipTj = holder.getView(R.id.iv_vip_tj);
                // Only the row whose position equals the inherited index is drawn as selected.
                vipItem.setSelected(position == index);
                itemName.setText(entity.name);
                itemZfb.setText(DataUtils.getYuan() + entity.zfbMoney);
                itemWx.setText(DataUtils.getYuan() + entity.wxMoney);
                // Each price line is visible only when payType enables that channel, so a plan can
                // show one price, both prices or neither.
                itemWx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                itemZfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);

                // While rows are bound, the plan whose id equals user.vipId writes its name into
                // vipName. With a null user or an empty vipId, the label keeps its previous text.
                if (user != null && !DataUtils.isEmpty(user.vipId)
                        && user.vipId.equals(entity.id)) {
                    vipName.setText(entity.name);
                }
                // The marker image appears only on the last plan. For example, with 3 plans only
                // position 2 shows it.
                if (position == mData.size() - 1) {
                    vipTj.setVisibility(View.VISIBLE);
                } else {
                    vipTj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> setIndex(i));
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        // When not logged in, user stays null, so convert matches no current plan.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            setTimeText(user, time);
            // The cached user is shown first. After getUserInfo succeeds, the user is read again
            // from SPUtils and the time text is redrawn. Errors keep the cached view.
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object result) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String msg) {
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        // Only the flag "1" counts as success, and a null flag falls to the failure toast. On
        // failure the user and time text stay unchanged.
        if ("1".equals(entity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
            setTimeText(user, time);
        } else {
            Toaster.toast("登录失败");
        }
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View view) {
    }
}
