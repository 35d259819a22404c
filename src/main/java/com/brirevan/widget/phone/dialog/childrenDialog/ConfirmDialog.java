package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * The kit's text dialog: a title, a message, an optional hint line and check box, and a row of
 * buttons (a column when there are more than two). A press reports the button's index.
 */
public class ConfirmDialog extends BaseDialog {

    /** Told which button was pressed; index counts from 0, left to right (top to bottom). */
    public interface OnButtonClickListener {
        void onButtonClick(ConfirmDialog dialog, int index, View button);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvHint;
    private final CheckBox cbCheck;
    private final LinearLayout llButtons;

    public ConfirmDialog(Context context, BaseDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "ConfirmDialog";
        setContentView(R.layout.uikit_dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_uikit_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_uikit_dialog_content);
        tvHint = (TextView) findViewById(R.id.tv_uikit_dialog_hint);
        cbCheck = (CheckBox) findViewById(R.id.cb_uikit_dialog_check);
        llButtons = (LinearLayout) findViewById(R.id.ll_uikit_dialog_buttons);
    }

    /** Shows each text in its view; an empty text hides its view. */
    public ConfirmDialog setTexts(CharSequence title, CharSequence content, int contentGravity, CharSequence hint) {
        showOrHide(tvTitle, title);
        showOrHide(tvContent, content);
        tvContent.setGravity(contentGravity);
        showOrHide(tvHint, hint);
        return this;
    }

    /** Shows the check box with its text; an empty text leaves it hidden. */
    public ConfirmDialog setCheckText(CharSequence checkText) {
        showOrHide(cbCheck, checkText);
        return this;
    }

    public boolean isChecked() {
        return cbCheck.getVisibility() == View.VISIBLE && cbCheck.isChecked();
    }

    public ConfirmDialog setButtons(CharSequence[] texts, final OnButtonClickListener listener) {
        return setButtons(texts, listener, texts != null && texts.length > 2);
    }

    /** vertical: one button per row */
    public ConfirmDialog setButtons(CharSequence[] texts, final OnButtonClickListener listener, boolean vertical) {
        llButtons.removeAllViews();
        int count = texts == null ? 0 : texts.length;
        llButtons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.uikit_dialog_button, llButtons, false);
            button.setText(texts[i]);
            LinearLayout.LayoutParams lp = vertical
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            button.setLayoutParams(lp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(ConfirmDialog.this, index, v);
                    } else {
                        dismiss();
                    }
                }
            });
            llButtons.addView(button);
        }
        return this;
    }

    /** A banner picture above the title. */
    public ConfirmDialog setBanner(int resId) {
        ImageView banner = (ImageView) findViewById(R.id.iv_uikit_dialog_banner);
        banner.setImageResource(resId);
        banner.setVisibility(View.VISIBLE);
        return this;
    }

    /** A close button in the top corner; a null listener dismisses. */
    public ConfirmDialog setCloseButton(final View.OnClickListener listener) {
        ImageView close = (ImageView) findViewById(R.id.iv_uikit_dialog_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    /** The button views, for callers that restyle them. */
    public View getButton(int index) {
        return llButtons.getChildAt(index);
    }

    private static void showOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
