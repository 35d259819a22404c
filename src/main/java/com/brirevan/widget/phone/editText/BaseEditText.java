package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：右侧图标（setCompoundDrawablesWithIntrinsicBounds 设置的 right drawable）可点击，
 * 点击交给 RightIconClickListener；没有监听时清空内容
 */
public class BaseEditText extends EditText {

    private RightIconClickListener rightIconClickListener;

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRightIconClickListener(RightIconClickListener listener) {
        this.rightIconClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            boolean handled = rightIconClickListener != null
                    ? Boolean.TRUE.equals(rightIconClickListener.onRightIconClick())
                    : clearText();
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean clearText() {
        setText("");
        return true;
    }

    /**
     * 右侧图标点击
     */
    public interface RightIconClickListener {
        /**
         * @return true 表示已处理，点击不再交给输入框
         */
        Boolean onRightIconClick();
    }
}
