/*
 * VIP requests. vipData reads the plan list and the enabled pay types. order asks the server for a
 * payment order for one plan, and its answer feeds a PayTypeListener that starts WeChat or Alipay
 * payment. vipData reports failures through HttpCommon.Callback. order uses its own failure
 * handler, because its listener takes no message.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员套餐与下单
 */
public class HttpVip {

    /**
     * A caller-owned holder, filled by vipData before listener.success runs, so the listener can
     * read it.
     */
    public static class PayType {
        public boolean isWxPay;
        public boolean isZfbPay;
    }

    /**
     * Receives the order as WeChat's parameters or as Alipay's order string; error means no order
     * was made.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderInfo);

        void error();
    }

    /**
     * The plans go to the listener; which pay types are on goes into payType.
     */
    public static void vipData(PayType payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.ip + "vip-list", new HttpBody().build(), new HttpCommon.Callback(listener) {
            @Override
            public void success(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // A missing pay object throws, turning the whole response into a failure and
                // giving no plans.
                JSONObject pay = object.getJSONObject("pay");
                // Absent or non-boolean flags read as false, which hides that pay type.
                payType.isWxPay = pay.optBoolean("wx");
                payType.isZfbPay = pay.optBoolean("zfb");
                JSONArray array = object.getJSONArray("data");
                List<VipEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ob = array.getJSONObject(i);
                    VipEntity entity = new VipEntity();
                    // Missing or null fields become "", so plans never carry null ids or prices.
                    entity.id = DataUtils.getString(ob, "id");
                    entity.name = DataUtils.getString(ob, "name");
                    entity.zfbMoney = DataUtils.getString(ob, "zfb_money");
                    entity.wxMoney = DataUtils.getString(ob, "wx_money");
                    list.add(entity);
                }
                // The listener is called without a null check, so vipData needs a non-null one.
                listener.success(list);
            }
        });
    }

    /**
     * Has the server create an order for the plan, paid by "wx" (WeChat) or "zfb" (Alipay).
     */
    public static void order(String vipId, String type, PayTypeListener listener) {
        HttpBody body = new HttpBody();
        body.add("vip_id", vipId);
        body.add("type", type);
        // A plain BaseCallbackString, because PayTypeListener.error takes no message.
        OkhttpManager.getInstance().post(BasisInfo.ip + "vip-order", body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // Only "wx" is read as WeChat; every other type takes the Alipay path.
                if ("wx".equals(type)) {
                    JSONObject ob = object.getJSONObject("data");
                    WeChatPayEntity entity = new WeChatPayEntity();
                    entity.appid = DataUtils.getString(ob, "appid");
                    entity.partnerid = DataUtils.getString(ob, "partnerid");
                    entity.prepayid = DataUtils.getString(ob, "prepayid");
                    // The server's "package" key goes to packageValue, because package is a Java
                    // keyword.
                    entity.packageValue = DataUtils.getString(ob, "package");
                    entity.noncestr = DataUtils.getString(ob, "noncestr");
                    entity.timestamp = DataUtils.getString(ob, "timestamp");
                    entity.sign = DataUtils.getString(ob, "sign");
                    listener.weChat(entity);
                } else {
                    listener.aliPay(object.getString("data"));
                }
            }

            @Override
            public void failure(String code, String message) {
                // The message is shown here, since listener.error carries none.
                Toaster.toast(message);
                listener.error();
            }
        });
    }
}
