/*
 * Shows a three-wheel year/month/day picker in an AlertDialog and reports the chosen date to an
 * OnClickListener. initView builds the view and dialog once, and showWithDate fills the day list,
 * positions the wheels and shows the dialog. The year wheel's index is offset by a base year: 1910
 * when FunSupportUtil.isEarlyYearSupported is true, 1980 otherwise. The same base must be used
 * everywhere a year is turned into an index or back. The year and month fields cache the wheels'
 * last selections, so a change on either wheel can rebuild the day list for the current month.
 */
package com.brirevan.watch.view.dialogbox.wheeldialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.dialogbox.XtcDialog;
import com.brirevan.watch.view.widget.wheel.WheelStyle;
import com.brirevan.watch.view.widget.wheel.WheelView;

import java.util.Calendar;

public class SelectDateDialog extends XtcDialog {
    private OnClickListener listener;
    private View dialogView;
    /**
     * Last selected year and 1-based month, written only by the wheel select callbacks; both stay
     * 0 until a wheel reports a selection.
     */
    int year, month;// 年月
    /**
     * 年
     */
    private WheelView yearWheel;
    /**
     * 月
     */
    private WheelView monthWheel;
    /**
     * 日
     */
    private WheelView dayWheel;

    public SelectDateDialog(Context context) {
        this.context = context;
        initView();
    }

    public SelectDateDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Builds the view only when no dialog exists yet, so the wheels and click handlers are
        // created once per instance.
        if (dialog == null) {
            // 引入窗口配置文件
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_date, null);

            yearWheel = (WheelView) dialogView.findViewById(R.id.select_date_wheel_year_wheel);
            monthWheel = (WheelView) dialogView.findViewById(R.id.select_date_month_wheel);
            dayWheel = (WheelView) dialogView.findViewById(R.id.select_date_day_wheel);

            yearWheel.setWheelStyle(WheelStyle.STYLE_YEAR);
            yearWheel.setOnSelectListener(new WheelView.onSelectListener() {

                @Override
                public void onSelect(int position, String value) {
                    // 年份起始值取决于是否支持更早的年份
                    if (FunSupportUtil.isEarlyYearSupported(context)) {
                        // Index to year: with early years supported, position 0 is 1910 and
                        // position 90 is 2000; otherwise position 20 is 2000.
                        year = position + 1910;
                    } else {
                        year = position + 1980;
                    }
                    // Rebuilds the day list from the cached year and month, so the day wheel
                    // follows the length of the chosen month.
                    dayWheel.setWheelItemList(WheelStyle.createDayList(year, month));
                }

            });
            monthWheel.setWheelStyle(WheelStyle.STYLE_MONTH);
            monthWheel.setOnSelectListener(new WheelView.onSelectListener() {

                @Override
                public void onSelect(int position, String value) {
                    // Month wheel positions are 0-based, so position 0 is stored as month 1.
                    month = position + 1;
                    dayWheel.setWheelItemList(WheelStyle.createDayList(year, month));
                }

            });

            ((Button) dialogView.findViewById(R.id.select_date_cancel)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel dismisses first and then notifies the listener; with no listener set
                    // it only logs.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    } else {
                        LogUtil.log("listener is null");
                    }
                }

            });
            ((Button) dialogView.findViewById(R.id.select_date_sure)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int y;
                    if (FunSupportUtil.isEarlyYearSupported(context)) {
                        y = yearWheel.getCurrentItem() + 1910;
                    } else {
                        y = yearWheel.getCurrentItem() + 1980;
                    }
                    // Kept 0-based, which is what Calendar.MONTH expects and what the listener
                    // receives as month; day, by contrast, is made 1-based below.
                    int mm = monthWheel.getCurrentItem();
                    int dd = dayWheel.getCurrentItem() + 1;
                    //如果日超过了这个月的最大天数，那么减去这个月的最大天数
                    int maxDay = dayWheel.getItemCount();
                    // Wraps a day past the list length back into range, e.g. dd 31 with 30 items
                    // becomes 1.
                    if (dd > maxDay) dd -= maxDay;
                    // getInstance starts from the current moment, so selectTime keeps today's time
                    // of day and only the year, month and day fields are replaced.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, y);
                    calendar.set(Calendar.MONTH, mm);
                    calendar.set(Calendar.DAY_OF_MONTH, dd);
                    long selectTime = calendar.getTimeInMillis();
                    // Unlike cancel, this handler does not call dismiss; it only reports the date.
                    if (listener != null) {
                        listener.onDateSelected(y, mm, dd, selectTime);
                    } else {
                        LogUtil.log("listener is null");
                    }
                }

            });
            dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        }
    }

    /**
     * 根据当前日期设置滚动数字
     */
    public void showWithDate(int year, int month, int day) {
        // Does nothing if the dialog is already showing. month is 0-based here, hence month + 1
        // for the day list; e.g. showWithDate(2000, 1, 29) loads February's days and puts the day
        // wheel at index 28.
        if (dialog != null && !dialog.isShowing()) {
            if (FunSupportUtil.isEarlyYearSupported(context)) {
                dayWheel.setWheelItemList(WheelStyle.createDayList(year, month + 1));
                yearWheel.setCurrentItem(year - 1910);
            } else {
                dayWheel.setWheelItemList(WheelStyle.createDayList(year, month + 1));
                yearWheel.setCurrentItem(year - 1980);
            }
            monthWheel.setCurrentItem(month);
            dayWheel.setCurrentItem(day - 1);


            dialog.show();
        }
    }

    /**
     * 设置点击事件
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    public interface OnClickListener {
        /**
         * 确定按钮事件
         *
         * @param year  年
         * @param month 月
         * @param day   日
         */

        void onDateSelected(int year, int month, int day, long time);

        /**
         * 取消按钮事件
         */
        void onCancel();
    }

}
