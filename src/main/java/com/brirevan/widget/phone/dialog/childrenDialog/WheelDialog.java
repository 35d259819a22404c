package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * The kit's wheel dialog: up to three wheels side by side and a left / right button row.
 * Wheels that are not set up stay hidden.
 */
public class WheelDialog extends BaseDialog {

    private final NumberPicker[] wheels = new NumberPicker[3];
    private final TextView btnLeft;
    private final TextView btnRight;

    public WheelDialog(Context context, BaseDialogBean bean, boolean startFromPopupActivity) {
        super(context, bean, R.style.UikitDialog, startFromPopupActivity);
        TAG = "WheelDialog";
        setContentView(R.layout.uikit_dialog_wheel);
        wheels[0] = (NumberPicker) findViewById(R.id.np_uikit_wheel_1);
        wheels[1] = (NumberPicker) findViewById(R.id.np_uikit_wheel_2);
        wheels[2] = (NumberPicker) findViewById(R.id.np_uikit_wheel_3);
        btnLeft = (TextView) findViewById(R.id.btn_uikit_dialog_left);
        btnRight = (TextView) findViewById(R.id.btn_uikit_dialog_right);
    }

    /** 数值滚轮：min..max，初值超出范围时取最近的端点 */
    public NumberPicker setupWheel(int index, int min, int max, int value, String format) {
        NumberPicker wheel = wheels[index];
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        if (format != null) {
            final String f = format;
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    return String.format(f, v);
                }
            });
        }
        wheel.setValue(Math.max(min, Math.min(max, value)));
        return wheel;
    }

    /** 文本滚轮：值为所选项的下标 */
    public NumberPicker setupWheel(int index, String[] items, int position) {
        NumberPicker wheel = wheels[index];
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.length - 1));
        wheel.setDisplayedValues(items.length > 0 ? items : new String[] {""});
        wheel.setValue(Math.max(0, Math.min(items.length - 1, position)));
        return wheel;
    }

    public int getValue(int index) {
        return wheels[index].getValue();
    }

    public NumberPicker getWheel(int index) {
        return wheels[index];
    }

    public WheelDialog setButtons(CharSequence left, View.OnClickListener leftListener,
                                  CharSequence right, View.OnClickListener rightListener) {
        btnLeft.setText(left);
        btnRight.setText(right);
        btnLeft.setOnClickListener(leftListener);
        btnRight.setOnClickListener(rightListener);
        return this;
    }
}
