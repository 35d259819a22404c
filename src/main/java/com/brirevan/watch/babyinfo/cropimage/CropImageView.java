package com.brirevan.watch.babyinfo.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description: 头像裁剪控件。图片按比例缩放居中显示，上面是一个宽高比固定的裁剪框：
 * 拖动框内移动裁剪框，拖动右下角缩放裁剪框；getCropImage() 取出框内的原图部分。
 */
public class CropImageView extends View {

    /** 右下角拖动区域的半径（像素） */
    private static final int CORNER_TOUCH = 40;
    /** 裁剪框最小边长（像素） */
    private static final int MIN_FRAME = 60;

    private Drawable mDrawable;
    private int cropWidth;
    private int cropHeight;

    /** 图片在控件中的显示区域 */
    private final RectF imageRect = new RectF();
    /** 裁剪框在控件中的位置 */
    private final RectF frameRect = new RectF();

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    private boolean resizing;
    private boolean moving;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setAntiAlias(true);
    }

    /**
     * 设置要裁剪的图片和裁剪框的宽高（决定裁剪框的宽高比）
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.mDrawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /** 按控件大小把图片等比缩放居中，裁剪框放在图片中央 */
    private void layoutImage(int viewWidth, int viewHeight) {
        if (mDrawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = mDrawable.getIntrinsicWidth();
        int dh = mDrawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        float w = dw * scale;
        float h = dh * scale;
        float left = (viewWidth - w) / 2;
        float top = (viewHeight - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        mDrawable.setBounds((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);

        float ratio = cropHeight > 0 && cropWidth > 0 ? (float) cropHeight / cropWidth : 1f;
        float frameW = Math.min(w, h / ratio) * 0.8f;
        float frameH = frameW * ratio;
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        frameRect.set(cx - frameW / 2, cy - frameH / 2, cx + frameW / 2, cy + frameH / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        mDrawable.draw(canvas);
        // 裁剪框外的部分加灰色遮罩
        canvas.drawRect(0, 0, getWidth(), frameRect.top, maskPaint);
        canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, maskPaint);
        canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, maskPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resizing = Math.abs(x - frameRect.right) < CORNER_TOUCH && Math.abs(y - frameRect.bottom) < CORNER_TOUCH;
                moving = !resizing && frameRect.contains(x, y);
                lastX = x;
                lastY = y;
                return resizing || moving;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resizeFrame(x - frameRect.left);
                } else if (moving) {
                    moveFrame(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                moving = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 移动裁剪框，不超出图片 */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    /** 按新宽度缩放裁剪框（保持宽高比），不超出图片 */
    private void resizeFrame(float newWidth) {
        float ratio = frameRect.height() / frameRect.width();
        float maxW = Math.min(imageRect.right - frameRect.left, (imageRect.bottom - frameRect.top) / ratio);
        float w = Math.max(MIN_FRAME, Math.min(newWidth, maxW));
        frameRect.right = frameRect.left + w;
        frameRect.bottom = frameRect.top + w * ratio;
    }

    /**
     * 取出裁剪框内的图片（原图分辨率）
     *
     * @return 裁剪后的位图，没有图片时为null
     */
    public Bitmap getCropImage() {
        if (!(mDrawable instanceof BitmapDrawable) || imageRect.width() <= 0) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) mDrawable).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        float scale = source.getWidth() / imageRect.width();
        Rect src = new Rect(
                Math.max(0, Math.round((frameRect.left - imageRect.left) * scale)),
                Math.max(0, Math.round((frameRect.top - imageRect.top) * scale)),
                Math.min(source.getWidth(), Math.round((frameRect.right - imageRect.left) * scale)),
                Math.min(source.getHeight(), Math.round((frameRect.bottom - imageRect.top) * scale)));
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, src.left, src.top, src.width(), src.height());
    }
}
