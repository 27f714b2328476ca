/*
 * Loads drawables through the application context and sets one at a text view's left, at its
 * intrinsic size. The other three sides are cleared.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.basis.base.BaseApplication;

public class DrawableUtil {
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.context, id);
    }

    public static void drawableLeft(TextView view, int id) {
        view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(id), null, null, null);
    }
}
