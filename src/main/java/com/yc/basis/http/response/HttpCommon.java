/*
 * Login and user requests: each call builds a form, posts it to a path under BasisInfo.ip, and
 * handles the answer in a Callback subclass. Success handlers parse the JSON, save the result
 * through SPUtils, and then reach the listener. Failures, including JSON errors thrown from
 * success, go to Callback.failure, which shows a toast and then calls the listener's error.
 * HttpVip reuses Callback for its plan list.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录与用户信息
 */
public class HttpCommon {

    public static void sms(String phone, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("phone", phone);
        // The listener gets the raw response body unchanged.
        OkhttpManager.getInstance().post(BasisInfo.ip + "sms", body.build(), new Callback(listener) {
            @Override
            public void success(String data) {
                listener.success(data);
            }
        });
    }

    /**
     * Saves the token and the user, then posts LoginEventEntity("1").
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("phone", phone);
        body.add("code", code);
        OkhttpManager.getInstance().post(BasisInfo.ip + "mobile-login", body.build(), new Callback(listener) {
            @Override
            public void success(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // Both arguments are read before anything is saved. If token or user is missing,
                // the JSONException becomes a failure, so nothing is stored and no event is
                // posted.
                SPUtils.setLogin(object.getString("token"), object.getJSONObject("user").toString());
                // Posted after saving, so subscribers that read SPUtils see the new login.
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(data);
            }
        });
    }

    /**
     * Refreshes the saved user; the listener may be null.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        // Sends an empty form; the user is identified by the token header that OkhttpManager adds.
        OkhttpManager.getInstance().post(BasisInfo.ip + "user-info", new HttpBody().build(), new Callback(listener) {
            @Override
            public void success(String data) throws JSONException {
                SPUtils.setUser(new JSONObject(data).getJSONObject("user").toString());
                if (listener != null) {
                    listener.success(data);
                }
            }
        });
    }

    /**
     * A failure shows its message and reaches the listener's error.
     */
    abstract static class Callback extends BaseCallbackString {
        /**
         * May be null; failure checks it before use.
         */
        private final BaseHttpListener listener;

        Callback(BaseHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public void failure(String code, String message) {
            Toaster.toast(message);
            if (listener != null) {
                listener.error(message);
            }
        }
    }
}
