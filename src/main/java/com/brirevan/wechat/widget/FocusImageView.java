package com.brirevan.wechat.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 拍照对焦提示：在点击处显示对焦框，成功或失败后一会儿消失
 */
public class FocusImageView extends FrameLayout {

    private static final long HIDE_DELAY = 800;

    private final FocusIndicator indicator;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            indicator.cancelFocus();
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        indicator = new FocusIndicator(context);
        addView(indicator, new LayoutParams(size, size));
    }

    /** 在 point（本控件坐标）处开始对焦 */
    public void startFocus(Point point) {
        removeCallbacks(hide);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = point.x - lp.width / 2;
        lp.topMargin = point.y - lp.height / 2;
        indicator.setLayoutParams(lp);
        indicator.startFocusing();
    }

    public void onFocusSuccess() {
        indicator.setFocused();
        postDelayed(hide, HIDE_DELAY);
    }

    public void onFocusFailed() {
        indicator.setFocusFailed();
        postDelayed(hide, HIDE_DELAY);
    }
}
