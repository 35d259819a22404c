package com.brirevan.widget.phone.dialog;

/**
 * 弹窗 bean 的基类：各弹窗共用的显示设置
 */
public class BaseDialogBean {

    /** 弹窗获得焦点时是否隐藏状态栏 */
    private boolean hideStatusbar;

    public boolean isHideStatusbar() {
        return hideStatusbar;
    }

    public void setHideStatusbar(boolean hideStatusbar) {
        this.hideStatusbar = hideStatusbar;
    }
}
