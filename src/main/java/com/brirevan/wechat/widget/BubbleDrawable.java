package com.brirevan.wechat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 聊天气泡的形状：圆角矩形，一侧（自己发的在右，别人发的在左）有指向头像的小尖角。
 * 作为背景时填充颜色；getPath 给出同样的形状供图片裁剪。
 */
class BubbleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float arrowWidth;
    private boolean rightPop;

    BubbleDrawable(float density) {
        radius = 8 * density;
        arrowWidth = 6 * density;
    }

    void setRightPop(boolean rightPop) {
        this.rightPop = rightPop;
        invalidateSelf();
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    float getArrowWidth() {
        return arrowWidth;
    }

    /** 气泡轮廓 */
    Path getPath(Rect bounds) {
        Path path = new Path();
        float left = bounds.left + (rightPop ? 0 : arrowWidth);
        float right = bounds.right - (rightPop ? arrowWidth : 0);
        path.addRoundRect(new RectF(left, bounds.top, right, bounds.bottom), radius, radius, Path.Direction.CW);
        float top = bounds.top + radius * 1.5f;
        if (rightPop) {
            path.moveTo(right, top);
            path.lineTo(bounds.right, top + arrowWidth / 2);
            path.lineTo(right, top + arrowWidth);
        } else {
            path.moveTo(left, top);
            path.lineTo(bounds.left, top + arrowWidth / 2);
            path.lineTo(left, top + arrowWidth);
        }
        path.close();
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(getPath(getBounds()), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
