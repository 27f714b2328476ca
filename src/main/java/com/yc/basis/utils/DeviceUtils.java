/*
 * Converts dp to pixels, rounding; e.g. 10 dp at density 1.5 gives 15.
 */
package com.yc.basis.utils;

import com.yc.basis.base.BaseApplication;

public class DeviceUtils {
    public static int dip2px(float dp) {
        return (int) (dp * BaseApplication.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
