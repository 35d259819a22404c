package com.brirevan.wechat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天气泡：背景为带尖角的气泡，颜色为 setLoadingBackColor 给出的颜色（默认白色）；
 * setRightPop(true) 为自己发出的消息，尖角在右
 */
public class BubbleGroupView extends LinearLayout {

    private final BubbleDrawable bubble;
    private int backColor = 0xFFFFFFFF;
    private boolean rightPop;

    public BubbleGroupView(Context context) {
        this(context, null);
    }

    public BubbleGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubble = new BubbleDrawable(getResources().getDisplayMetrics().density);
        updateView();
    }

    public void setRightPop(boolean rightPop) {
        this.rightPop = rightPop;
    }

    public void setLoadingBackColor(int color) {
        this.backColor = color;
    }

    /** 按当前方向和颜色重设气泡背景，并给尖角一侧留出内边距 */
    public void updateView() {
        bubble.setRightPop(rightPop);
        bubble.setColor(backColor);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        int arrow = (int) bubble.getArrowWidth();
        setPadding(pad + (rightPop ? 0 : arrow), pad, pad + (rightPop ? arrow : 0), pad);
        setBackgroundDrawable(bubble);
    }

    public void refreshBubble() {
        updateView();
        invalidate();
    }
}
