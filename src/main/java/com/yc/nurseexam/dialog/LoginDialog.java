/*
 * Bottom-anchored dialog with three buttons: one calls WeChatPay.weChatLogin, one opens
 * LoginActivity, and one just closes. initView sets up the layout and listeners, and every handled
 * click ends by calling myDismiss.
 */
package com.yc.nurseexam.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.nurseexam.R;
import com.yc.nurseexam.pay.WeChatPay;
import com.yc.nurseexam.ui.LoginActivity;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The content view has to be set first so the findViewById calls below can find the
        // buttons; setWidth and bottom gravity then place the dialog along the screen's lower
        // edge.
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}
