/*
 * Used as a yes/no prompt: set the question text and the listener, then show it.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A question with cancel and ok; ok calls the listener, both close.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private TextView desc;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        setWidth();
        desc = findViewById(R.id.tv_dialog_desc);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
    }

    /**
     * desc exists from construction, since initView runs in the constructor.
     */
    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling the listener; cancel just closes, and ok with no listener also
        // just closes.
        myDismiss();
        if (v.getId() == R.id.tv_dialog_ok && listener != null) {
            listener.ok(null);
        }
    }
}
