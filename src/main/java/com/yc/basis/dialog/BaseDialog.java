/*
 * Base for title-less dialogs whose subclasses build their content in initView during
 * construction.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without title that builds its views in initView.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before initView, since a window feature can't be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs inside this constructor, before a subclass's field initializers and constructor
        // body, so fields set here must have no initializers.
        initView();
    }

    protected abstract void initView();

    /**
     * Full width.
     */
    protected void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
