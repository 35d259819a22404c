/*
 * Shows an hour wheel and a minute wheel in an AlertDialog and hands the chosen positions to an
 * OnClickListener. initView builds the dialog once, and showAt or showAtWithValue positions both
 * wheels before showing it. Each button's listener method returns a boolean that decides whether
 * the dialog stays open, so a caller can reject a choice and keep the picker showing.
 */
package com.brirevan.watch.view.dialogbox.wheeldialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brirevan.watch.R;
import com.brirevan.watch.view.dialogbox.XtcDialog;
import com.brirevan.watch.view.widget.wheel.WheelStyle;
import com.brirevan.watch.view.widget.wheel.WheelView;

public class SelectTimeDialog extends XtcDialog {
    /**
     * Read only once, inside initView, so changing it afterwards does not alter the dialog's
     * cancelable state.
     */
    boolean cancelable = true;
    private OnClickListener listener;
    private View dialogView;
    /**
     * Value supplied by showAtWithValue and passed back unchanged as onSure's third argument;
     * showAt leaves the previous value in place, initially 0.
     */
    private int currentValue = 0;
    private WheelView leftWheel;// 左
    private WheelView rightWheel;// 右

    public SelectTimeDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            // 引入窗口配置文件
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_time, null);

            leftWheel = (WheelView) dialogView.findViewById(R.id.baby_select_time_wheel_left);
            rightWheel = (WheelView) dialogView.findViewById(R.id.baby_select_time_wheel_right);

            leftWheel.setWheelStyle(WheelStyle.STYLE_HOUR);
            rightWheel.setWheelStyle(WheelStyle.STYLE_MINUTE);

            dialog = new AlertDialog.Builder(context)
                    .setView(dialogView).create();
            dialog.setCancelable(cancelable);
            ((Button) dialogView.findViewById(R.id.baby_select_time_cancel_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A true return keeps the dialog open. A false return, or no listener at
                        // all, dismisses it.
                        if (!listener.onCancel()) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            ((Button) dialogView.findViewById(R.id.baby_select_time_sure_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the wheel indexes exactly as getCurrentItem returns them,
                        // together with the stored currentValue.
                        if (!listener.onSure(leftWheel.getCurrentItem(), rightWheel.getCurrentItem(), currentValue)) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }

                }
            });
        }

    }

    /**
     * 根据传入的位置设置滚动数字
     */
    public void showAt(int Curleft, int Curright) {
        // Ignored while the dialog is already showing, so wheel positions are only set before it
        // appears.
        if (dialog != null && !dialog.isShowing()) {
            leftWheel.setCurrentItem(Curleft);
            rightWheel.setCurrentItem(Curright);
            dialog.show();
        }
    }

    public void showAtWithValue(int Curleft, int Curright, int value) {
        if (dialog != null && !dialog.isShowing()) {
            currentValue = value;
            leftWheel.setCurrentItem(Curleft);
            rightWheel.setCurrentItem(Curright);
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
         * Return true to keep the dialog showing after the press, false to let it close; onCancel
         * follows the same rule.
         */
        boolean onSure(int position, int position2, int value);

        boolean onCancel();
    }

}
