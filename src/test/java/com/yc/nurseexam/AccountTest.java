/*
 * Robolectric tests of the account flow in the me tab and in LoginActivity: a phone login, the
 * checks that refuse a login, the agreement link, the WeChat path with no client, and logging out.
 * The helpers smsCode, waitFor, toast and login come from AppTest.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;
import com.yc.nurseexam.ui.LoginActivity;
import com.yc.nurseexam.ui.MainActivity;
import com.yc.nurseexam.ui.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AccountTest extends AppTest {

    /**
     * Runs MainActivity through setup and taps the fourth tab label to show the me page.
     */
    private static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_main_four).performClick();
        return main;
    }

    private static String shown(MainActivity main) {
        // Joins the name text and the login button text with a space, e.g. "未登录 登录" before login.
        return ((TextView) main.findViewById(R.id.tv_me_name)).getText() + " " + ((TextView) main.findViewById(R.id.tv_me_login)).getText();
    }

    @Test
    public void phoneLoginWithTheCodeTheServerSent() {
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.tv_me_login).performClick();
        // The dialog that the login button opened offers a phone option, and tapping it starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_sj).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TextView send = login.findViewById(R.id.tv_login_send);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
        // smsCode gets the code for this number and is handed the send click.
        String code = smsCode("13800000000", send::performClick);
        // The button is disabled and its text ends in S while the resend countdown runs.
        waitFor(() -> !send.isEnabled() && send.getText().toString().endsWith("S"));
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText(code);
        // Agreeing is required before 登录 is accepted.
        login.findViewById(R.id.tv_login_xy).performClick();
        login.findViewById(R.id.tv_login_dl).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        // Pausing and resuming runs onResume again, which fetches the user while logged in.
        main.pause().resume();
        assertEquals("用户0000 退出登录", shown(main.get()));
    }

    @Test
    public void loginRefusesWhatItsChecksAndTheServerRefuse() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_yzm);
        TextView send = login.findViewById(R.id.tv_login_send);
        TextView agree = login.findViewById(R.id.tv_login_xy);
        phone.setText("1380000");
        // A seven-digit number is refused locally, so no code is sent and the button stays
        // enabled.
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(send.isEnabled());
        phone.setText("13800000000");
        // Each check is passed in turn to reach the next one: code length, then agreement, then
        // the server.
        code.setText("123");
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请输入正确的验证码", toast());
        code.setText("123456");
        login.findViewById(R.id.tv_login_dl).performClick();
        assertEquals("请先阅读和同意协议", toast());
        agree.performClick();
        login.findViewById(R.id.tv_login_dl).performClick();
        // The server's refusal arrives asynchronously, hence the wait.
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(SPUtils.isLogin() || login.isFinishing());

        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        // The tap on the first clickable span of the agreement text, just above, starts an
        // activity for the agreement address.
        String page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertEquals(BasisInfo.ip + "agreement", page);
        // Fetches that page over the network and checks its text.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
    }

    @Test
    public void meTabShowsTheLoginStateAndLogsOut() {
        ActivityController<MainActivity> main = meTab();
        assertEquals("未登录 登录", shown(main.get()));
        main.get().findViewById(R.id.tv_me_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_login_wx).performClick();
        // This is the toast WeChatPay.api shows when no client is installed, and the dialog is
        // dismissed as well.
        assertEquals("您还没有安装微信", toast());
        assertFalse(dialog.isShowing());
        main.get().findViewById(R.id.iv_me_kg).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        login();
        // The same resume step as in the phone test, so the logged-in name is shown.
        main.pause().resume();
        assertEquals("用户0000 退出登录", shown(main.get()));
        // While logged in, the same button logs out.
        main.get().findViewById(R.id.tv_me_login).performClick();
        assertEquals("未登录 登录", shown(main.get()));
        assertFalse(SPUtils.isLogin());
    }
}
