package com.brirevan.watch.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog of the watch screens: a spinner with a line of text under it, shown while a
 * request runs. Not cancelable by the back key unless setCancelable(true).
 */
public class DialogBuilder extends Dialog {

    private final TextView tipView;

    public DialogBuilder(Context context) {
        this(context, null);
    }

    public DialogBuilder(Context context, String tip) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        layout.addView(tipView);
        setContentView(layout);
        setCancelable(false);
        setTipText(tip);
    }

    public void setTipText(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(tip == null || tip.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    public void setInfo(String info) {
        setTipText(info);
    }

    public void setMessage(String message) {
        setTipText(message);
    }

    /**
     * Shows the dialog unless it is already showing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Dismisses the dialog if it is showing.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
