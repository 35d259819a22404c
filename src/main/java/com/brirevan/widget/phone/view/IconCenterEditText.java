package com.brirevan.widget.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框：空且未获得焦点时，左侧图标与 hint 一起居中显示；输入时回到左侧
 */
public class IconCenterEditText extends EditText {

    public IconCenterEditText(Context context) {
        super(context);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (!isFocused() && TextUtils.isEmpty(getText()) && left != null && getHint() != null) {
            float textWidth = getPaint().measureText(getHint().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
            canvas.save();
            canvas.translate(Math.max(0, dx), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
