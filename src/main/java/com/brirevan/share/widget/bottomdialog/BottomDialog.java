/*
 * Shows a subclass-built view as a full-width dialog pinned to the bottom of the screen, as tall
 * as its content, that closes on an outside tap; the view is created first and filled in once the
 * window is configured.
 */
package com.brirevan.share.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brirevan.share.R;

public abstract class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.bottomDialog);

        // Both abstract hooks run inside this constructor, before a subclass's own field
        // initializers have run, so their implementations must not rely on those fields.
        View contentView = createContentView(context);
        setUpDialog(context, contentView);
    }

    private void setUpDialog(Context context, View contentView) {
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setWindowAnimations(R.style.bottomDialog);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        onContentViewReady(context, contentView);
    }

    protected abstract void onContentViewReady(Context context, View contentView);

    protected abstract View createContentView(Context context);
}
