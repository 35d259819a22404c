/*
 * Shows an AlertDialog with a title, a message and one button. The button closes the dialog and
 * then calls onConfirm on the listener, if one is set. The setters write into views created by
 * initViews, which each constructor runs first.
 */
package com.brirevan.watch.view.dialogbox;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/**
 * @description  警告对话框
 *
 * <p/>
 */

public class WarningDialog extends XtcDialog {

    TextView titleView;

    TextView contentView;

    Button button;

    public interface OnDialogClickListener {

        void onConfirm();
    }

    OnDialogClickListener listener;

    /**
     * The listener can be supplied later through setClickListener, since the button reads the
     * field only when clicked.
     */
    public WarningDialog (Context context) {
        this.context = context;
        initViews();
    }

    public WarningDialog (Context context, OnDialogClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_warning_info, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();

        titleView = (TextView) view.findViewById(R.id.warning_info_title_tv);
        contentView = (TextView) view.findViewById(R.id.warning_content_et);

        button = (Button) view.findViewById(R.id.warning_info_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no listener the button still closes the dialog and only logs.
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    public void setClickListener(OnDialogClickListener clickListener) {
        this.listener = clickListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
