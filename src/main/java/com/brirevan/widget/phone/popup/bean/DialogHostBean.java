package com.brirevan.widget.phone.popup.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 当前显示中的弹窗：弹出它的 context、它的 bean 和弹出的时间
 */
public class DialogHostBean {
    private String hostName;
    private BaseDialogBean dialogBean;
    private long showTime;

    public DialogHostBean(String hostName, BaseDialogBean dialogBean, long showTime) {
        this.hostName = hostName;
        this.dialogBean = dialogBean;
        this.showTime = showTime;
    }

    public String getHostName() {
        return hostName;
    }

    public BaseDialogBean getDialogBean() {
        return dialogBean;
    }

    public long getShowTime() {
        return showTime;
    }

    @Override
    public String toString() {
        return "DialogHostBean{hostName=" + hostName + ", dialogBean=" + dialogBean + ", showTime=" + showTime + '}';
    }
}
