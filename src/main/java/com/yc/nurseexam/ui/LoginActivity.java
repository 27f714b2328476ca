/*
 * Logs in by phone number and SMS code. Send checks that the phone field has 11 characters and
 * calls HttpCommon.sms; on success a 60-second countdown disables the button. Login checks for an
 * 11-character phone, a 6-character code and the agreement flag in SPUtils, then calls
 * HttpCommon.mobileLogin and finishes on success. The agreement label is a SpannableString with
 * two coloured clickable spans that open pages through BasisInfo, and a tap elsewhere on the label
 * toggles the stored flag and its icon.
 */
package com.yc.nurseexam.ui;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.nurseexam.R;

public class LoginActivity extends BasisBaseActivity {

    private EditText phone;
    private EditText yzm;
    private TextView send;
    private TextView xy;

    private CountDownTimer timer;
    /**
     * desc and desc2 are located inside value with indexOf to place the spans, so both must appear
     * in value verbatim.
     */
    private String desc = "用户协议";
    private String desc2 = "隐私政策";
    private String value;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // Built as prefix, app name, desc, the joining character, then desc2; initData computes
        // every span range from this string.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf returns the first occurrence of each term, so each span covers the first place
        // that term appears in value.
        int xyIndex = value.indexOf(desc);
        int yszcIndex = value.indexOf(desc2);
        SpannableString string = new SpannableString(value);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // xy is disabled while the span handles the tap and re-enabled 200 ms later, so
                // the same tap is not also taken as a click on xy, which would toggle the
                // agreement.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline; the colour comes from the ForegroundColorSpans set
                // below over the same ranges.
                ds.setUnderlineText(false);
            }
        }, xyIndex, xyIndex + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        string.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, yszcIndex, yszcIndex + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color))
                , xyIndex, xyIndex + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color))
                , yszcIndex, yszcIndex + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(string);
        // Sets the pressed-link highlight to color_00000000, and LinkMovementMethod is what makes
        // the ClickableSpans respond to taps.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // The flag is reset to false each time the screen initialises, so the icon below is chosen
        // from that reset value.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }


    /**
     * Counts down 60000 ms in 1000 ms steps. Each tick disables send and shows the whole seconds
     * left, e.g. 45000 ms gives "45S"; onFinish re-enables the button and restores its label. The
     * timer is kept in a field so onDestroy can cancel it.
     */
    private void time() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating send after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_dl:
                // Only lengths are checked, so any 11 characters pass the phone test and any 6
                // characters pass the code test.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send:
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        // The countdown starts only after the server reports success; after an
                        // error the button stays enabled for another try.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_xy:
                // Tapping the label outside the two spans flips the stored agreement flag, and the
                // icon switches to login_y or login_n to match.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}
