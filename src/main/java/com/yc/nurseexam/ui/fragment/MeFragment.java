/*
 * Fills the "me" tab from MeBasisFragment with this app's login state and membership text, and
 * adds links to history and favorites. setUser, setVipText, login and startVipActivity override
 * the base versions; they only decide what is shown or which screen opens. Clicks go first to the
 * base handler, then the two extra rows open HistoryHkActivity or CollectHkActivity.
 */
package com.yc.nurseexam.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.nurseexam.R;
import com.yc.nurseexam.dialog.LoginDialog;
import com.yc.nurseexam.ui.CollectHkActivity;
import com.yc.nurseexam.ui.HistoryHkActivity;
import com.yc.nurseexam.ui.VipActivity;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_me_ls).setOnClickListener(this);
        findViewById(R.id.tv_me_sc).setOnClickListener(this);
        vivo();
    }

    @Override
    protected void setUser() {
        // An empty token means logged out, which shows the default avatar and a not-logged-in
        // label. Otherwise the stored user's photo and name are shown.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        // For members, the vipKg selection mirrors SPUtils.getAd(). For non-members it is always
        // cleared.
        if (SPUtils.isVip()) {
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // A time above 1000 is formatted as a yyyy-MM-dd expiry after the label. A time of 0,
            // or any value up to 1000, shows only "会员中心".
            if (time > 1000) {
                vip.setText("会员中心   到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // Does nothing when the user is already logged in.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void baseClick(View v) {
        // The base class handles its own views first. Ids that are not matched here fall through
        // to default.
        super.baseClick(v);
        switch (v.getId()) {
            case R.id.tv_me_ls:
                startActivity(new Intent(getContext(), HistoryHkActivity.class));
                break;
            case R.id.tv_me_sc:
                startActivity(new Intent(getContext(), CollectHkActivity.class));
                break;
            default:
                break;
        }
    }

}
