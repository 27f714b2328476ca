/*
 * Checks the membership screen: the plan grid, plan selection, and the two payment buttons. open
 * builds VipActivity while logged out and expects the login dialog. It then logs in with
 * AppTest.login and waits until three plans and the non-member line are shown. Paid collects the
 * flags of PayEntity events posted on EventBus, so a test can see the payment-success event.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.nurseexam.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class VipTest extends AppTest {

    /**
     * Opened logged out, it asks for a login; logging in shows the plans and the expiry line.
     */
    private static VipActivity open() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The latest dialog is the login dialog, recognised by its shown iv_login_sj view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_sj).isShown());
        login();
        GridView plans = activity.findViewById(R.id.gv_vip);
        waitFor(() -> plans.getChildCount() == 3 && texts(activity.getWindow().getDecorView()).contains("您还不是会员"));
        return activity;
    }

    private static boolean selected(GridView plans, int position) {
        return plans.getChildAt(position).findViewById(R.id.ll_vip_item).isSelected();
    }

    @Test
    public void plansShowTheirPricesAndTheTappedOneIsSelected() {
        VipActivity activity = open();
        GridView plans = activity.findViewById(R.id.gv_vip);
        assertTrue(texts(plans).containsAll(List.of("月度会员", "年度会员", "¥198")));
        // Only the third plan shows the iv_vip_tj badge.
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.iv_vip_tj).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(2).findViewById(R.id.iv_vip_tj).getVisibility());
        assertTrue(selected(plans, 0));
        // performItemClick goes through the grid's item click listener. The selection is redrawn
        // afterwards, so the test waits for it.
        shadowOf(plans).performItemClick(1);
        waitFor(() -> selected(plans, 1) && !selected(plans, 0));
        assertTrue(activity.findViewById(R.id.tv_vip_wx).isShown() && activity.findViewById(R.id.tv_vip_zfb).isShown());
    }

    @Test
    public void alipayAnswersUnpaid() {
        // With the PayTask answer left at its default, the payment ends in the failure toast and
        // the user is not VIP.
        open().findViewById(R.id.tv_vip_zfb).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(SPUtils.isVip());
    }

    public static class Paid {
        public final List<String> flags = new ArrayList<>();

        @Subscribe
        public void on(PayEntity entity) {
            flags.add(entity.flag);
        }
    }

    @Test
    public void aPaidAlipayOrderRefreshesTheUser() {
        VipActivity activity = open();
        // The name is set to differ from the server's user, so a refresh shows as a changed name.
        SPUtils.setUser("{\"name\":\"旧名字\"}");
        Paid paid = new Paid();
        EventBus.getDefault().register(paid);
        // With answer 9000 the click leads to a paid order, a refreshed user and one success
        // event.
        PayTask.answer("9000");
        try {
            activity.findViewById(R.id.tv_vip_zfb).performClick();
            waitFor(() -> "用户0000".equals(SPUtils.getUser().name));
            assertEquals(List.of("支付成功"), paid.flags);
        } finally {
            PayTask.answer("6001");
            EventBus.getDefault().unregister(paid);
        }
    }

    @Test
    public void weChatPayCreatesTheOrderAndSaysWeChatIsMissing() {
        open().findViewById(R.id.tv_vip_wx).performClick();
        // The toast is waited for rather than read at once, because it comes only after the order
        // step.
        waitFor(() -> "您还没有安装微信".equals(toast()));
    }
}
