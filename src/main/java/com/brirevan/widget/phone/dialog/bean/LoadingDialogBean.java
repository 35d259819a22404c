package com.brirevan.widget.phone.dialog.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 加载中弹窗：加载提示语
 */
public class LoadingDialogBean extends BaseDialogBean {
    private CharSequence text;

    public LoadingDialogBean(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "LoadingDialogBean{text=" + text + '}';
    }
}
