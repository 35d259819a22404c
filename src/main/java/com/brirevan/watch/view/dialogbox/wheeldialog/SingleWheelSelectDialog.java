/*
 * Shows one wheel, grade style by default, in an AlertDialog and reports the selected index to an
 * OnClickListener. initView builds the dialog once. setWheelStyle can switch the wheel to another
 * style, and showAt or showAtWithValue positions it and shows the dialog. Both buttons dismiss
 * before calling the listener, and a missing listener is only logged.
 */
package com.brirevan.watch.view.dialogbox.wheeldialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.dialogbox.XtcDialog;
import com.brirevan.watch.view.widget.wheel.WheelStyle;
import com.brirevan.watch.view.widget.wheel.WheelView;

public class SingleWheelSelectDialog extends XtcDialog {
    boolean cancelable = true;
    private OnClickListener listener;
    private View dialogView;
    private WheelView leftWheel;// 左
    /**
     * Value supplied by the caller and echoed back as onSure's second argument; set by
     * showAtWithValue and kept as is by showAt.
     */
    private int value = 0;

    public SingleWheelSelectDialog(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        if (dialog == null) {
            // 引入窗口配置文件
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_single_wheel_select, null);

            leftWheel = (WheelView) dialogView.findViewById(R.id.baby_watchset_wheel_grade_wheel);

            leftWheel.setWheelStyle(WheelStyle.STYLE_GRADE);

            dialog = new AlertDialog.Builder(context)
                    .setView(dialogView).create();
            dialog.setCancelable(cancelable);
            ((Button) dialogView.findViewById(R.id.baby_watchset_wheel_grade_cancel_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    } else {
                        LogUtil.log("listener is null");
                    }
                }
            });
            ((Button) dialogView.findViewById(R.id.baby_watchset_grade_wheel_sure_btn)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read before dismiss, so the listener receives the index the
                    // wheel showed at the moment of the press.
                    final int position = leftWheel.getCurrentItem();
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSure(position, value);
                    } else {
                        LogUtil.log("listener is null");
                    }
                }
            });
        }

    }

    /**
     * Overrides the grade style set in initView; call it before showing so the wheel's items match
     * the index passed to showAt.
     */
    public void setWheelStyle(int style) {
        leftWheel.setWheelStyle(style);
    }

    public void showAtWithValue(int Curleft, int value) {
        // Has no effect while the dialog is showing, so neither the value nor the wheel position
        // changes then.
        if (dialog != null && !dialog.isShowing()) {
            this.value = value;
            leftWheel.setCurrentItem(Curleft);
            dialog.show();
        }
    }

    /**
     * 设置点击事件
     */
    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions the wheel without touching value, so onSure reports whatever an earlier
     * showAtWithValue stored, or 0.
     */
    public void showAt(int Curleft) {
        if (dialog != null && !dialog.isShowing()) {
            leftWheel.setCurrentItem(Curleft);
            dialog.show();
        }
    }

    public interface OnClickListener {
        void onSure(int position, int value);

        void onCancel();
    }

}
