/*
 * Loads a URL into an image view with Glide, showing a placeholder until the image arrives.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

public class GlideUtil {
    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).placeholder(R.mipmap.ic_launcher).into(view);
    }

    public static void userPhoto(String url, ImageView view) {
        Glide.with(view).load(url).placeholder(R.drawable.user_default).into(view);
    }
}
