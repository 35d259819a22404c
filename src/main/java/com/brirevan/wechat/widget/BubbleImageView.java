package com.brirevan.wechat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 气泡形状的图片：图片裁成带尖角的气泡；图片未出来前以 setLoadingBackColor 的颜色填充
 */
public class BubbleImageView extends ImageView {

    private final BubbleDrawable bubble;
    private final Rect bounds = new Rect();
    private int backColor = 0xFFE0E0E0;
    private boolean rightPop;
    private int length;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubble = new BubbleDrawable(getResources().getDisplayMetrics().density);
    }

    public void setRightPop(boolean rightPop) {
        this.rightPop = rightPop;
    }

    /**
     * 语音气泡的时长（秒）：作为气泡的内容描述读出；宽度由调用方按时长设置
     */
    public void setLength(int length) {
        this.length = length;
        setContentDescription(length + "\"");
    }

    public void setLoadingBackColor(int color) {
        this.backColor = color;
    }

    public void updateView() {
        bubble.setRightPop(rightPop);
        bubble.setColor(backColor);
        invalidate();
    }

    public void refreshBubble() {
        updateView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        bubble.setBounds(bounds);
        bubble.draw(canvas);
        Path path = bubble.getPath(bounds);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
