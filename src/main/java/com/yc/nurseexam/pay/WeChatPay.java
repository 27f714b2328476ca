/*
 * Builds WeChat SDK requests and sends them through the installed client: weChatLogin asks for
 * user info under APP_ID, and pay copies a server-made order into a PayReq under the order's own
 * app id. Both callers go through api, and neither sends anything when the client is absent.
 */
package com.yc.nurseexam.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

/**
 * 微信登录与支付，经由微信客户端
 */
public class WeChatPay {
    /**
     * The app's id on WeChat's open platform, issued by WeChat; none is given here.
     */
    private static final String APP_ID = "";

    public static void weChatLogin(Context context) {
        IWXAPI api = api(context, APP_ID);
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            // The client returns state with its reply, so the reply can be matched to this
            // request.
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
        }
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        // The order's appid is used both to register the app and inside the request.
        IWXAPI api = api(activity, entity.appid);
        if (api != null) {
            PayReq req = new PayReq();
            req.appId = entity.appid;
            req.partnerId = entity.partnerid;
            req.prepayId = entity.prepayid;
            req.packageValue = entity.packageValue;
            req.nonceStr = entity.noncestr;
            req.timeStamp = entity.timestamp;
            req.sign = entity.sign;
            api.sendReq(req);
        }
    }

    /**
     * WeChat's API, or null with a toast where WeChat isn't installed.
     */
    private static IWXAPI api(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还没有安装微信");
            return null;
        }
        // Registration happens here, before sendReq in both callers.
        api.registerApp(appId);
        return api;
    }
}
