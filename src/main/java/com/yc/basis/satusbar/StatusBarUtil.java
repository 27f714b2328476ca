package com.yc.basis.satusbar;

import android.view.View;

public class StatusBarUtil {
    /**
     * Puts the status bar's height above the view, as top padding.
     */
    public static void setStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Without the system dimension the height is 0 and the padding stays unchanged.
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so a second call doubles the offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
