package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * 时间选择弹窗：时、分两个滚轮；确认时带回所选时间
 */
public class TimeSelectBean extends BaseDialogBean {
    private Context context;
    private int currentHour;
    private int currentMin;
    private OnClickListener clickListener;

    public TimeSelectBean(Context context, OnClickListener clickListener) {
        this(context, 0, 0);
        this.clickListener = clickListener;
    }

    public TimeSelectBean(Context context, int currentHour, int currentMin) {
        this.context = context;
        this.currentHour = currentHour;
        this.currentMin = currentMin;
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(int currentHour) {
        this.currentHour = currentHour;
    }

    public int getCurrentMin() {
        return currentMin;
    }

    public void setCurrentMin(int currentMin) {
        this.currentMin = currentMin;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onLeftClick(Dialog dialog, View view);

        void onRightClick(Dialog dialog, View view, int hour, int minute);
    }
}
