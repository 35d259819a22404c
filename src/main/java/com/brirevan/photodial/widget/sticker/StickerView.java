package com.brirevan.photodial.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸容器: 子 View (被裁剪的照片) 之上绘制贴纸; 选中的贴纸可以拖动, 约束时不出裁剪区域。
 * 拖动结束时以裁剪区域宽高的百分比报告位移。
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private final RectF cropRect = new RectF();
    private final int touchSlop;

    private Sticker handlingSticker;
    private boolean stickerEditable;
    private boolean stickerConstrained;
    private OnStickerOperationListener onStickerOperationListener;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float downStickerLeft;
    private float downStickerTop;
    private boolean dragging;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStickerEditable(boolean editable) {
        this.stickerEditable = editable;
    }

    public void setStickerConstrained(boolean constrained) {
        this.stickerConstrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    /**
     * 贴纸的位置与导出的预览图都以这个区域为准
     */
    public void setCropRect(RectF rect) {
        if (rect != null) {
            cropRect.set(rect);
        }
    }

    /**
     * 添加贴纸: 缩放到裁剪区域的宽度, 左上角放在裁剪区域内 (percentX, percentY) 处;
     * 还没有裁剪区域时以整个 View 为准
     */
    public void addStickerAtPercent(@NonNull Sticker sticker, float percentX, float percentY) {
        RectF area = getArea();
        float scale = area.width() > 0 ? area.width() / sticker.getWidth() : 1f;
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate(area.left + area.width() * percentX,
                area.top + area.height() * percentY);
        stickers.add(sticker);
        if (stickerConstrained) {
            constrain(sticker);
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void selectSticker(Sticker sticker) {
        if (stickers.contains(sticker)) {
            handlingSticker = sticker;
            invalidate();
        }
    }

    public void removeAllStickers() {
        List<Sticker> removed = new ArrayList<>(stickers);
        stickers.clear();
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            for (Sticker sticker : removed) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
        }
        invalidate();
    }

    /**
     * 把照片和贴纸一起绘制, 截取 rect 部分
     */
    public Bitmap getCroppedBitmap(Rect rect) {
        if (getWidth() <= 0 || getHeight() <= 0 || rect == null || rect.isEmpty()) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Rect bounds = new Rect(rect);
        if (!bounds.intersect(0, 0, whole.getWidth(), whole.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(whole, bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按在可编辑的选中贴纸上时由本 View 处理, 否则交给照片做缩放和移动
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && stickerEditable
                && handlingSticker != null && handlingSticker.contains(ev.getX(), ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handlingSticker == null || !stickerEditable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!handlingSticker.contains(event.getX(), event.getY())) {
                    return super.onTouchEvent(event);
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                RectF downBound = handlingSticker.getMappedBound();
                downStickerLeft = downBound.left;
                downStickerTop = downBound.top;
                dragging = false;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    handlingSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    if (stickerConstrained) {
                        constrain(handlingSticker);
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    RectF area = getArea();
                    RectF upBound = handlingSticker.getMappedBound();
                    float offsetX = area.width() > 0 ? (upBound.left - downStickerLeft) / area.width() : 0f;
                    float offsetY = area.height() > 0 ? (upBound.top - downStickerTop) / area.height() : 0f;
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerDragFinished(handlingSticker, offsetX, offsetY);
                    }
                } else if (onStickerOperationListener != null) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                    } else {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                    }
                    lastClickTime = now;
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private RectF getArea() {
        if (!cropRect.isEmpty()) {
            return cropRect;
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * 把贴纸移回裁剪区域内
     */
    private void constrain(Sticker sticker) {
        RectF area = getArea();
        RectF bound = sticker.getMappedBound();
        float dx = 0;
        float dy = 0;
        if (bound.width() <= area.width()) {
            if (bound.left < area.left) {
                dx = area.left - bound.left;
            } else if (bound.right > area.right) {
                dx = area.right - bound.right;
            }
        }
        if (bound.height() <= area.height()) {
            if (bound.top < area.top) {
                dy = area.top - bound.top;
            } else if (bound.bottom > area.bottom) {
                dy = area.bottom - bound.bottom;
            }
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        /**
         * @param offsetPercentX 横向位移占裁剪区域宽度的比例
         * @param offsetPercentY 纵向位移占裁剪区域高度的比例
         */
        void onStickerDragFinished(@NonNull Sticker sticker, float offsetPercentX, float offsetPercentY);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
