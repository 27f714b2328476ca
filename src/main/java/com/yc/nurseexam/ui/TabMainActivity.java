/*
 * Base for tabbed main screens with a side drawer that shows the signed-in user. initData first
 * runs the superclass setup, then builds a drawer toggle on drawerLayout and sends clicks on the
 * name, vip and login labels to this activity. It then fills the header from the stored token and
 * user. setUser also installs an httpListener whose success runs setUser and setVipText again, so
 * a later successful request refreshes the header.
 */
package com.yc.nurseexam.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.nurseexam.R;

public abstract class TabMainActivity extends BasisMainActivity {

    protected DrawerLayout drawerLayout;
    protected TextView userName, vip, login;
    protected ImageView userPhoto;
    protected View guangGao, line;
    protected ActionBarDrawerToggle toggle;
    protected ImageView vipKg;

    @Override
    protected void initData() {
        super.initData();
        // drawerLayout, userName, vip, login and userPhoto are not assigned in this class, so they
        // must be set before super.initData returns, or these calls hit null.
        toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.s_1, R.string.s_2);
        toggle.syncState();
        userName.setOnClickListener(this);
        vip.setOnClickListener(this);
        login.setOnClickListener(this);
        setUser();
        setVipText();
    }

    private void setUser() {
        // An empty token counts as logged out: the launcher icon and app name are shown and the
        // button reads login. Otherwise the stored user's photo and name are shown and the button
        // reads log out.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.mipmap.ic_launcher);
            userName.setText(getString(R.string.app_name));
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }

        // This is replaced on every setUser call, including calls from its own success callback.
        // Errors are ignored.
        httpListener = new BaseHttpListener() {
            @Override
            public void success(Object result) {
                setUser();
                setVipText();
            }

            @Override
            public void error(String msg) {
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes an open start-side drawer and consumes the press. The activity handles back
        // only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        super.onBackPressed();
    }

    private void setVipText() {
    }
}
