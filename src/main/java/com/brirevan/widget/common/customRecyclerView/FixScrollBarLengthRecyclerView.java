/*
 * A RecyclerView subclass that draws its own fixed-size rounded scroll bar and moves it by the
 * vertical scroll deltas. The constructor reads the bar's color and sizes from attributes, and
 * initPaint derives the bar's geometry from the screen size. onScrolled shows the bar and moves it
 * in proportion to each dy. onTouchEvent pins the bar to the top or bottom while a drag is at an
 * end. onDraw paints the bar from the shared barPosition.y, and a hide task posted 500 ms after
 * scrolling goes idle, or after a touch is lifted at an end, clears it.
 */
package com.brirevan.widget.common.customRecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.brirevan.widget.common.R;

/**
 * <p>
 * 描述：能显示一直不变的滚动条目, 但是不具有点击事件和拖动事件
 * 思路：通过对手机滚动的dp值，和recyclerview的总高，来计算当前滑到的位置
 * @see RecyclerView
 */
public class FixScrollBarLengthRecyclerView extends RecyclerView {

    private static final String TAG = "FixScrollBarLengthRecyclerView";

    private Paint barPaint;
    private Point barPosition;
    /**
     * 是否显示滚动条
     */
    private boolean barVisible = false;

    private float barLeft;
    private float barRight;
    private RectF barRect;
    /**
     * 滚动条距离最上的最大距离
     */
    private int maxBarTop;

    private int screenWidth;
    private int screenHeight;

    /**
     * 滚动条颜色
     */
    private int barColor;
    /**
     * 滚动条宽度
     */
    private float barWidth;
    /**
     * 滚动条长度
     */
    private float barHeight;
    /**
     * 滚动条圆角半径
     */
    private float barRadius;


    public FixScrollBarLengthRecyclerView(Context context) {
        this(context, null);
    }

    public FixScrollBarLengthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // getDimension returns pixels, so the fallbacks 6, 60 and 3 are raw pixels, not dp.
        TypedArray attribute = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FixScrollBarLengthRecyclerView, 0, 0);
        barColor = attribute.getColor(R.styleable.FixScrollBarLengthRecyclerView_fsblrv_bar_color, 0xFF444444);
        barWidth = attribute.getDimension(R.styleable.FixScrollBarLengthRecyclerView_fsblrv_bar_width, 6);
        barHeight = attribute.getDimension(R.styleable.FixScrollBarLengthRecyclerView_fsblrv_bar_height, 60);
        barRadius = attribute.getDimension(R.styleable.FixScrollBarLengthRecyclerView_fsblrv_bar_radius, 3);
        attribute.recycle();

        initPaint();
    }

    /**
     * 初始化画笔和参数
     */
    private void initPaint(){
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The bar is placed against the screen width, not the view's width, so it sits at the
        // view's right edge only when the view starts at x 0 and spans the screen.
        barLeft = screenWidth - barWidth;
        barRight = screenWidth;

        // With a screen height of 1920 and a bar height of 60 this gives 1860, so the bar's bottom
        // never passes the screen height.
        maxBarTop = screenHeight - (int) barHeight;

        // Only y is changed after this; onDraw takes the horizontal extent from barLeft and
        // barRight.
        barPosition = new Point(barLeft, 0);
        barRect = new RectF();

    }

    public void hideScrollBar() {
        this.removeCallbacks(hideBarRunnable);//取消隐藏任务
        barVisible = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        // The parent draw runs first, then the bar is drawn on top.
        super.onDraw(c);
        if (barVisible){
            barRect.left = barLeft;
            // The int cast snaps the top to whole pixels, and the bottom is always the top plus
            // barHeight.
            barRect.top = (int) barPosition.y;
            barRect.right = barRight;
            barRect.bottom = (int) barPosition.y + barHeight;
            c.drawRoundRect(barRect, barRadius, barRadius, barPaint);
        }
    }

    /**
     * The visibility check makes a repeated or late hide do nothing once the bar is already
     * hidden.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (barVisible){
                barVisible = false;
                invalidate();
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Any later onScrolled with a nonzero dy, or a drag at an end, removes this pending
            // task, so the bar stays while movement continues.
            this.postDelayed(hideBarRunnable, 500);
        }
    }


    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Purely horizontal scrolls leave the bar as it is.
        if (dy != 0){
            this.removeCallbacks(hideBarRunnable);//取消隐藏任务
            barVisible = true;
            updateThumbPosition(dy);  // 计算已显示的的位置
            invalidate();
        }
    }

    /**
     * 根据调用的dy偏移值来刷新位置
     */
    private void updateThumbPosition(int dy) {
        // The ends are checked first, so the bar lands exactly on 0 or maxBarTop whatever error
        // the added offsets have built up.
        if (!canScrollVertically(-1)){ // 滚动到了顶部
            barPosition.y = 0;
        }else if (!canScrollVertically(1)){ // 滚动到了底部
            barPosition.y = maxBarTop;
        }else {
            float scrollRange = computeVerticalScrollRange(); // 得到滚动的范围
            float visibleRange = screenHeight; // 以屏幕高度作为可见范围
            // For a range of 6000 and a screen height of 1920, yperr is 3.125, so dy 100 moves the
            // bar 32 pixels.
            float yperr = scrollRange / visibleRange; //得出关系
            float barYOffset = Math.abs(dy) / yperr;

            if (dy > 0){
                barPosition.y += barYOffset;
                if (barPosition.y > maxBarTop){
                    barPosition.y = maxBarTop;
                }
            }else {
                barPosition.y -= barYOffset;
                if (barPosition.y < 0){
                    barPosition.y = 0;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            // At an end the list does not move, so onScrolled gets no dy; this shows the bar and
            // pins it there during the drag.
            case MotionEvent.ACTION_MOVE: {
                if (!canScrollVertically(-1)){ // 滚动到了顶部
                    this.removeCallbacks(hideBarRunnable);//取消隐藏任务
                    barVisible = true;
                    barPosition.y = 0;
                    invalidate();
                }else if (!canScrollVertically(1)){ // 滚动到了底部
                    this.removeCallbacks(hideBarRunnable);//取消隐藏任务
                    barVisible = true;
                    barPosition.y = maxBarTop;
                    invalidate();
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // True when either direction can't scroll, including content too short to scroll
                // at all.
                if (!(canScrollVertically(-1) && canScrollVertically(1))){ // 如果到了顶部或底部
                    this.postDelayed(hideBarRunnable, 500);//启动隐藏任务
                }
                break;
            }
        }

        // Every event still reaches the parent, so normal scrolling and flinging are unaffected.
        return super.onTouchEvent(e);
    }


    private class Point {
        private float x;
        private float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

}
