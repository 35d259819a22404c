package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;

/**
 * 加载中弹窗：转圈和一行提示语
 */
public class LoadingDialog extends BaseDialog {

    private final TextView tvText;

    public LoadingDialog(Context context, LoadingDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "LoadingDialog";
        setContentView(R.layout.uikit_dialog_loading);
        tvText = (TextView) findViewById(R.id.tv_uikit_loading_text);
        setCanceledOnTouchOutside(false);
        setText(bean == null ? null : bean.getText());
    }

    /** Shows the text under the spinner; an empty text hides the line. */
    public void setText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(text);
            tvText.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getText() {
        return tvText.getVisibility() == View.VISIBLE ? tvText.getText() : null;
    }
}
