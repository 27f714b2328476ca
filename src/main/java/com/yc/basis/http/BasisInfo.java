/*
 * Holds the server base URL and opens its agreement and privacy pages in an outside viewer.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.base.BaseApplication;

public class BasisInfo {
    /**
     * The app's server; the system property nurseexam.server points it elsewhere.
     */
    public static final String ip = System.getProperty("nurseexam.server", "https://app.service.example/api/v1/");

    /**
     * 用户协议
     */
    public static void startXY() {
        startWeb(ip + "agreement");
    }

    /**
     * 隐私政策
     */
    public static void startZC() {
        startWeb(ip + "privacy");
    }

    private static void startWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The start comes from the Application context, not an Activity, so a new task is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Needs BaseApplication.onCreate to have set the context.
        BaseApplication.context.startActivity(intent);
    }
}
