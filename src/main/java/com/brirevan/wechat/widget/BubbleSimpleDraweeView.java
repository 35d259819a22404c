package com.brirevan.wechat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 气泡形状的网络图片（Fresco）：图片裁成带尖角的气泡，可另设圆角；加载前以底色填充
 */
public class BubbleSimpleDraweeView extends SimpleDraweeView {

    private BubbleDrawable bubble;
    private final Rect bounds = new Rect();
    private int backColor = 0xFFE0E0E0;
    private boolean rightPop;
    private Drawable buttonImg;

    public BubbleSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public BubbleSimpleDraweeView(Context context) {
        super(context);
    }

    public BubbleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private BubbleDrawable bubble() {
        if (bubble == null) {
            bubble = new BubbleDrawable(getResources().getDisplayMetrics().density);
        }
        return bubble;
    }

    /**
     * 居中画在图片上的按钮图（如视频封面上的播放键）；0 表示不画
     */
    public void setShowButtonImg(int resId) {
        buttonImg = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setRightPop(boolean rightPop) {
        this.rightPop = rightPop;
    }

    public void setLoadingBackColor(int color) {
        this.backColor = color;
    }

    /** 图片圆角（px） */
    public void setRoundRadius(int radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    public void updateView() {
        bubble().setRightPop(rightPop);
        bubble().setColor(backColor);
        invalidate();
    }

    /** 回到默认：尖角在左、默认底色、无圆角 */
    public void resetBubble() {
        rightPop = false;
        backColor = 0xFFE0E0E0;
        getHierarchy().setRoundingParams(null);
        updateView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        bubble().setBounds(bounds);
        bubble().draw(canvas);
        Path path = bubble().getPath(bounds);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (buttonImg != null) {
            int w = buttonImg.getIntrinsicWidth();
            int h = buttonImg.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            buttonImg.setBounds(left, top, left + w, top + h);
            buttonImg.draw(canvas);
        }
    }
}
