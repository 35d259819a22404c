package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

import java.util.Calendar;

/**
 * 日期选择弹窗：年、月、日三个滚轮（默认今天）；这里的月份从 1 起，确认时回调的月份从 0 起（同 Calendar.MONTH）
 */
public class DateSelectBean extends BaseDialogBean {
    private Context context;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private OnClickListener clickListener;

    public DateSelectBean(Context context, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        Calendar today = Calendar.getInstance();
        currentYear = today.get(Calendar.YEAR);
        currentMonth = today.get(Calendar.MONTH) + 1;
        currentDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public interface OnClickListener {
        void onLeftClick(Dialog dialog, View view);

        void onRightClick(Dialog dialog, View view, int year, int month, int day);
    }
}
