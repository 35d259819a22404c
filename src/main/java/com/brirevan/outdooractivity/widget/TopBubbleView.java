/*
 * Draws a rounded bubble with a triangle beneath it and places the bubble above an anchor
 * rectangle in a RelativeLayout. attachToLayout sets the margins and keeps the bubble on screen.
 * It also records which edge the triangle belongs near and how far from it, which drawBubble later
 * reads through location and arrowOffset.
 */
package com.brirevan.outdooractivity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirevan.common.util.DensityUtil;

/**
 * 位于目标上方的气泡,该气泡底部有一个三角指向，用于标识当前选中的数据
 */
public class TopBubbleView extends BaseBubbleView {

    private static final String TAG = "BubbleTopView";

    public TopBubbleView(@NonNull Context context) {
        super(context);
    }

    public TopBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyPadding(int left, int right) {
        setPadding(right,getPaddingTop(),left,getPaddingBottom()+arrowHeight); // 底部留出三角的高度
    }

    /**
     * 对气泡进行绘画，底部加一个三角
     * @param canvas 画布
     */
    @Override
    public void drawBubble(Canvas canvas) {
        bubblePath.reset();
        arrowPath.reset();
        // The triangle takes the bottom arrowHeight pixels, so the body ends above it and the tip
        // touches the view's bottom edge.
        bodyRect.set(0,0,mWidth,mHeight-arrowHeight);  // 气泡区域占整个View的宽，高度去除三角高度
        bubblePath.addRoundRect(bodyRect,mRoundRadius,mRoundRadius,Path.Direction.CW); // 画圆角

        int triangleWidth = DensityUtil.dipToPixels(getContext(),8);

        // 判断目前指针处于什么位置，以绘制三角的位置（0：左侧，1：居中，2：右侧）
        if(location == 2) {
            // The triangle's right corner lies arrowOffset in from the right edge, as
            // attachToLayout measures it.
            arrowPath.moveTo(mWidth - arrowOffset, mHeight - arrowHeight);
            arrowPath.lineTo(mWidth - arrowOffset - triangleWidth / 2, mHeight);
            arrowPath.lineTo(mWidth - arrowOffset - triangleWidth, mHeight - arrowHeight);
        }else if(location == 1) {
            int startX = mWidth / 2 - triangleWidth / 2;
            arrowPath.moveTo(startX, mHeight - arrowHeight);
            arrowPath.lineTo(startX + triangleWidth / 2, mHeight);
            arrowPath.lineTo(startX + triangleWidth, mHeight - arrowHeight);
        }else{
            // Used for location 0 and any other value: the triangle's left corner lies arrowOffset
            // in from the left edge.
            arrowPath.moveTo(arrowOffset, mHeight - arrowHeight);
            arrowPath.lineTo(arrowOffset + triangleWidth / 2, mHeight);
            arrowPath.lineTo(arrowOffset + triangleWidth, mHeight - arrowHeight);
        }

        arrowPath.close();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // One merged outline lets borderPaint stroke only the outer edge, with no line between
            // body and triangle.
            bubblePath.op(arrowPath, Path.Op.UNION);   // 将三角形和气泡合并成一个图形
            canvas.drawPath(bubblePath, mPaint);
            canvas.drawPath(bubblePath,borderPaint);
        }else{
            bubblePath.addPath(arrowPath);
            canvas.drawPath(bubblePath, mPaint); // Below API 19 there is no Path.op, so the arrow is appended and the whole bubble is drawn
        }
    }

    @Override
    public void attachToLayout(RelativeLayout container, RectF anchor, int styleWidth, int styleHeight) {
        detachFromLayout(container);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(styleWidth,styleHeight);

        // The bubble's bottom meets the anchor's top and its center lies over the anchor's center;
        // the top is clamped to 0.
        int topPosition = (int) (anchor.top - params.height);
        int leftPosition = (int) (anchor.left - (params.width - anchor.width()) / 2f);

        if(topPosition <= 0){
            topPosition = 0;
        }

        int displayWidth = DensityUtil.getDisplayWidth(getContext());
        int bubblePos = 1;
        // At the left edge arrowOffset becomes the anchor's left edge in bubble coordinates, so
        // the triangle starts at the anchor.
        if(leftPosition < blankSpaceWidth){
            leftPosition = blankSpaceWidth;
            arrowOffset = (int) (anchor.left - leftPosition);
            bubblePos = 0;
        }else if(displayWidth < (styleWidth+leftPosition+blankSpaceWidth)){
            leftPosition = displayWidth - blankSpaceWidth - styleWidth;
            arrowOffset = (int) (styleWidth - (anchor.right - leftPosition));
            bubblePos = 2;
        }

        setLocation(bubblePos);
        params.setMargins(leftPosition,topPosition,params.rightMargin,params.bottomMargin);

        setLayoutParams(params);
        container.addView(this);
        detached = false;
    }
}
