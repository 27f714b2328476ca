/*
 * Shows a short toast through the application context; callers must run on a Looper thread, as
 * HttpCommon's callbacks do.
 */
package com.yc.basis.utils;

import android.widget.Toast;

import com.yc.basis.base.BaseApplication;

public class Toaster {
    public static void toast(String msg) {
        Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
