package com.brirevan.watch.common.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brirevan.watch.common.view.wheel.adapter.AbstractWheelTextAdapter;

/**
 * 滚轮选择器：上下拖动或甩动选择，停下时对齐到最近的一项，当前项在中间。
 * 项由 AbstractWheelTextAdapter 给出；可循环；上下有渐隐阴影，可设背景和中间选中框。
 */
public class WheelView extends View {

    private static final int MAX_DRAWN_ROWS = 7;

    private AbstractWheelTextAdapter adapter;
    private final SparseArray<View> itemViews = new SparseArray<>();
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    private Drawable wheelBackground;
    private Drawable wheelForeground;
    private int[] shadowColors = {0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
    private final Paint shadowPaint = new Paint();

    /** 当前偏移（px），正为向下拖 */
    private float scrollOffset;
    private float lastY;
    private final Scroller scroller;
    private android.view.VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        currentItem = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        wheelBackground = getResources().getDrawable(resource);
        invalidate();
    }

    public void setWheelForeground(int resource) {
        wheelForeground = getResources().getDrawable(resource);
        invalidate();
    }

    /** 阴影从边缘到中间的三段颜色 */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int rows() {
        int rows = Math.min(visibleItems, MAX_DRAWN_ROWS);
        return rows % 2 == 0 ? rows + 1 : rows;
    }

    private int itemHeight() {
        return Math.max(1, getHeight() / rows());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (rows() * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private View itemView(int index) {
        View cached = itemViews.get(index);
        View view = adapter.getItem(index, cached, (ViewGroup) (getParent() instanceof ViewGroup ? getParent() : null));
        if (view != null && view != cached) {
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, w, h);
            wheelBackground.draw(canvas);
        }
        int n = count();
        int itemHeight = itemHeight();
        int half = rows() / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && n > 0) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            View view = itemView(index);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, w, itemHeight);
            float top = h / 2f - itemHeight / 2f + i * itemHeight + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, h / 2 - itemHeight / 2, w, h / 2 + itemHeight / 2);
            wheelForeground.draw(canvas);
        }
        shadowPaint.setShader(new LinearGradient(0, 0, 0, h / 2f - itemHeight / 2f, shadowColors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h / 2f - itemHeight / 2f, shadowPaint);
        shadowPaint.setShader(new LinearGradient(0, h, 0, h / 2f + itemHeight / 2f, shadowColors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 2f + itemHeight / 2f, w, h, shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vy = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, 0, 0, vy, 0, 0, -itemHeight() * count(), itemHeight() * count());
                lastFlingY = 0;
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    private int lastFlingY;

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastFlingY);
            lastFlingY = y;
            postInvalidateOnAnimation();
        } else if (scrollOffset != 0 && velocityTracker == null) {
            // snap to the nearest item
            scrollOffset = 0;
            invalidate();
        }
    }

    /** 移动 dy px：满一项高度即换当前项；不循环时在两端停住 */
    private void scrollBy(float dy) {
        int n = count();
        int itemHeight = itemHeight();
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                scroller.forceFinished(true);
                break;
            }
            currentItem = cyclic ? (currentItem - 1 + n) % n : currentItem - 1;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f) {
            if (!cyclic && currentItem == n - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                scroller.forceFinished(true);
                break;
            }
            currentItem = cyclic ? (currentItem + 1) % n : currentItem + 1;
            scrollOffset += itemHeight;
        }
        invalidate();
    }
}
