package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: hands its context to the base library's static helpers.
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
