package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * The kit's list dialog: an optional title and description, a column of items (optionally with
 * one checked), and a bottom button. Item presses report the item's index.
 */
public class ListDialog extends BaseDialog {

    public interface OnItemClickListener {
        void onItemClick(ListDialog dialog, int index, View item);
    }

    private final TextView tvTitle;
    private final TextView tvDesc;
    private final LinearLayout llItems;
    private final TextView btnBottom;
    private int checkedIndex = -1;
    private boolean checkable;

    public ListDialog(Context context, BaseDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "ListDialog";
        setContentView(R.layout.uikit_dialog_list);
        tvTitle = (TextView) findViewById(R.id.tv_uikit_dialog_title);
        tvDesc = (TextView) findViewById(R.id.tv_uikit_dialog_content);
        llItems = (LinearLayout) findViewById(R.id.ll_uikit_dialog_items);
        btnBottom = (TextView) findViewById(R.id.btn_uikit_dialog_bottom);
    }

    /** 贴在屏幕底部显示 */
    public ListDialog atBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ListDialog setTexts(CharSequence title, CharSequence desc) {
        showOrHide(tvTitle, title);
        showOrHide(tvDesc, desc);
        return this;
    }

    /**
     * @param checkedIndex 带勾的项，-1 为无；checkable 时点击项即移动勾
     */
    public ListDialog setItems(CharSequence[] texts, int gravity, boolean checkable, int checkedIndex,
                               final OnItemClickListener listener) {
        this.checkable = checkable;
        this.checkedIndex = checkedIndex;
        llItems.removeAllViews();
        int count = texts == null ? 0 : texts.length;
        for (int i = 0; i < count; i++) {
            final int index = i;
            CheckedTextView item = (CheckedTextView) getLayoutInflater().inflate(R.layout.uikit_dialog_list_item, llItems, false);
            item.setText(texts[i]);
            item.setGravity(gravity | Gravity.CENTER_VERTICAL);
            item.setCheckMarkDrawable(checkable ? R.drawable.uikit_ic_check_mark : 0);
            item.setChecked(checkable && i == checkedIndex);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ListDialog.this, index, v);
                    } else {
                        dismiss();
                    }
                    setCheckedIndex(index);
                }
            });
            llItems.addView(item);
        }
        return this;
    }

    public void setCheckedIndex(int index) {
        if (!checkable) {
            return;
        }
        checkedIndex = index;
        for (int i = 0; i < llItems.getChildCount(); i++) {
            ((CheckedTextView) llItems.getChildAt(i)).setChecked(i == index);
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public View getItem(int index) {
        return llItems.getChildAt(index);
    }

    /** 底部按钮；空文本时不显示 */
    public ListDialog setBottomButton(CharSequence text, final View.OnClickListener listener) {
        showOrHide(btnBottom, text);
        btnBottom.setOnClickListener(new View.OnClickListener() {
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

    private static void showOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
