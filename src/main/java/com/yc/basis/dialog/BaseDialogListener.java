/*
 * Callback for a dialog's confirm action; CommonDialog passes null.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object object);
}
