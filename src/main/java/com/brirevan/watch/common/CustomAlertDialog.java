package com.brirevan.watch.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brirevan.watch.R;

/**
 * The old screens' dialog that shows a view of the caller's (setCustomView). A null background
 * leaves only that view to draw. setCustomCancelable decides whether the dialog may be dismissed
 * by the user (back key) rather than only by its caller; setCustomCancelableOnTouchOutside
 * whether a tap outside closes it.
 */
public class CustomAlertDialog extends Dialog {

    protected CustomAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomAlertDialog setCustomView(View view) {
        setContentView(view);
        return this;
    }

    public CustomAlertDialog setBackGround(Drawable background) {
        getWindow().setBackgroundDrawable(background != null ? background
                : new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public CustomAlertDialog setCustomCancelableOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomAlertDialog setCustomCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomAlertDialog create() {
            return new CustomAlertDialog(context);
        }
    }
}
