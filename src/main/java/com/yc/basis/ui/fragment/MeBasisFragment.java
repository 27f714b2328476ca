/*
 * Provides the Me page's layout and click routing. Subclasses draw the user and the VIP line, and
 * they start login and the VIP centre. Both lines are redrawn on every resume and after logout or
 * an ad switch change, so they follow whatever SPUtils holds now.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

/**
 * The Me page: the user, login and logout, the VIP centre and the ad switch.
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto;
    protected TextView userName;
    protected TextView login;
    protected TextView vip;
    protected ImageView vipKg;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Redrawing here picks up logins or purchases made on other screens when the page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            // The same button logs out when logged in and starts login otherwise; logout clears
            // the token and the user, so both lines are redrawn.
            case R.id.tv_me_login:
                if (SPUtils.isLogin()) {
                    SPUtils.logout();
                    setUser();
                    setVipText();
                } else {
                    login();
                }
                break;
            case R.id.tv_me_vip:
                startVipActivity();
                break;
            // Only VIP users may flip the ad setting; others are sent to the VIP centre.
            case R.id.iv_me_kg:
                if (SPUtils.isVip()) {
                    SPUtils.setAd(!SPUtils.getAd());
                    setVipText();
                } else {
                    startVipActivity();
                }
                break;
        }
    }

    /**
     * A hook for a store's own rules; nothing here.
     */
    protected void vivo() {
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
