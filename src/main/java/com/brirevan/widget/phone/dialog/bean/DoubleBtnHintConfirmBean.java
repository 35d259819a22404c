package com.brirevan.widget.phone.dialog.bean;

/**
 * 双按钮确认弹窗，提示语下方多一行说明（hint）
 */
public class DoubleBtnHintConfirmBean extends DoubleBtnConfirmBean {
    private CharSequence hintText;

    public DoubleBtnHintConfirmBean(CharSequence title, CharSequence contentText, CharSequence hintText,
                                    CharSequence leftText, CharSequence rightText) {
        super(title, contentText, leftText, rightText);
        this.hintText = hintText;
    }

    public CharSequence getHintText() {
        return hintText;
    }
}
