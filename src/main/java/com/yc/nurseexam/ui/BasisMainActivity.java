package com.yc.nurseexam.ui;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;

/**
 * Base of the main screens: while logged in, each resume refreshes the user.
 */
public abstract class BasisMainActivity extends BasisBaseActivity {

    protected BaseHttpListener httpListener;

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SPUtils.isLogin()) {
            // Runs on every resume, so coming back from login shows the user. The subclass must
            // set httpListener.
            HttpCommon.getUserInfo(httpListener);
        }
    }
}
