/*
 * Keeps the login token, the user JSON, the agreement tick and the ad setting in the private
 * preferences file "basis". Login state means a non-empty token. VIP state also needs a saved user
 * whose time lies ahead. Writes use apply, so reads that follow in the same process already see
 * them. getUser rebuilds a User from the stored JSON each time, defaulting every field when
 * nothing is saved.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BaseApplication;
import com.yc.basis.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved login (token and the server's user), the agreement tick and the ad setting.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        // Looked up on each call through the application context, so BaseApplication.onCreate must
        // have run.
        return BaseApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * Logged in, and the VIP time lies ahead.
     */
    public static boolean isVip() {
        // With no saved user, time is 0, so this is false; a time one hour ahead makes it true.
        return isLogin() && getUser().time > System.currentTimeMillis();
    }

    /**
     * Token and user are saved in one edit, so isLogin and getUser change together.
     */
    public static void setLogin(String token, String user) {
        sp().edit().putString("token", token).putString("user", user).apply();
    }

    public static void setUser(String user) {
        sp().edit().putString("user", user).apply();
    }

    public static void logout() {
        // Clears token and user, but the ad and agreement settings stay.
        sp().edit().remove("token").remove("user").apply();
    }

    public static User getUser() {
        User user = new User();
        try {
            // The default "{}" yields empty strings and time 0 rather than null fields.
            JSONObject object = new JSONObject(sp().getString("user", "{}"));
            user.name = DataUtils.getString(object, "name");
            user.photo = DataUtils.getString(object, "photo");
            user.vipId = DataUtils.getString(object, "vipId");
            user.time = object.optLong("time");
        } catch (JSONException e) {
            // Unparsable stored text leaves a User with its field defaults.
            MyLog.e(e.toString());
        }
        return user;
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAd() {
        // Defaults to false until setAd is called.
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
