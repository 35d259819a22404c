/*
 * Holds the context and the Dialog that each subclass builds, and wraps that dialog's show,
 * dismiss and cancel settings.
 */
package com.brirevan.watch.view.dialogbox;

import android.app.Dialog;
import android.content.Context;

/**
 * @description 弹出框基类
 *
 * <p/>
 */

public abstract class XtcDialog {

    protected Context context;

    protected Dialog dialog;

    public void setCancelable(boolean cancelable) {
        // Unlike show and dismiss, these two use dialog without a null check, so they must be
        // called after the subclass has created it.
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean isOutside) {
        dialog.setCanceledOnTouchOutside(isOutside);
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void show() {
        // show and dismiss do nothing when there is no dialog or it is already in the requested
        // state, so repeated calls are harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
