package com.brirevan.widget.common.readremind;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brirevan.widget.common.R;

/**
 * 未读提醒：红点；设了文本（如未读条数）时在红底上显示该文本
 */
public class ReadRemindView extends TextView {

    public ReadRemindView(Context context) {
        this(context, null);
    }

    public ReadRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setIncludeFontPadding(false);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.uikit_bg_read_remind);
        }
    }

    /**
     * 显示未读提醒文本；空文本时只显示红点
     */
    public void setReadRemindText(String text) {
        setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * 保留圆形红点底图的形状，用给定颜色资源填充
     */
    public void setRemindBackgroundResource(int colorResId) {
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.uikit_bg_read_remind).mutate();
        background.setColorFilter(ContextCompat.getColor(getContext(), colorResId), PorterDuff.Mode.SRC_IN);
        setBackgroundDrawable(background);
    }
}
