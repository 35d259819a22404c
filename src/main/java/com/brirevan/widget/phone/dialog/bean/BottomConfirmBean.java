package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 底部弹出的确认弹窗：可选标题和说明、一列选项、底部按钮。
 * type 0 为普通选项，1 为强调（首项为确认色）
 */
public class BottomConfirmBean extends BaseDialogBean {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPHASIS = 1;

    private CharSequence title;
    private CharSequence desc;
    private CharSequence[] itemTexts;
    private CharSequence buttonText;
    private int type = TYPE_NORMAL;
    private OnClickListener listener;

    private BottomConfirmBean() {
    }

    /** 标题、说明、选项、底部按钮 */
    public static BottomConfirmBean configDesc(CharSequence title, CharSequence[] itemTexts, CharSequence buttonText,
                                               OnClickListener listener) {
        return new Builder().title(title).itemTexts(itemTexts).buttonText(buttonText).listener(listener).build();
    }

    /** 只有选项和底部按钮 */
    public static BottomConfirmBean configNoTitleNoDesc(CharSequence[] itemTexts, CharSequence buttonText,
                                                        OnClickListener listener) {
        return new Builder().itemTexts(itemTexts).buttonText(buttonText).listener(listener).build();
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public CharSequence[] getItemTexts() {
        return itemTexts;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public int getType() {
        return type;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public static class Builder {
        private final BottomConfirmBean bean = new BottomConfirmBean();

        public Builder title(CharSequence title) {
            bean.title = title;
            return this;
        }

        public Builder desc(CharSequence desc) {
            bean.desc = desc;
            return this;
        }

        public Builder itemTexts(CharSequence[] itemTexts) {
            bean.itemTexts = itemTexts;
            return this;
        }

        public Builder buttonText(CharSequence buttonText) {
            bean.buttonText = buttonText;
            return this;
        }

        public Builder type(int type) {
            bean.type = type;
            return this;
        }

        public Builder listener(OnClickListener listener) {
            bean.listener = listener;
            return this;
        }

        public BottomConfirmBean build() {
            return bean;
        }
    }

    public interface OnClickListener {
        void onItemClick(Dialog dialog, View view, int position);

        void onBottomBtnClick(Dialog dialog, View view);
    }
}
