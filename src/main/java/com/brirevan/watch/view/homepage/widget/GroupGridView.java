/*
 * RecyclerView grid that lets a long-pressed item be dragged and swapped with others inside one
 * group's position range. dispatchTouchEvent records each down point and the view's screen offset.
 * The caller's long-press handler then calls setItemLongClick, which finds the item under that
 * point, computes vertical drag bounds, and shows a bitmap copy of the item in a WindowManager
 * overlay. Each later move repositions the overlay and posts a swap through GroupGridAdapter, and
 * up or cancel ends the drag. initView must be called first, since it supplies the window manager
 * and context.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.adapter.GroupGridAdapter;

/**
 * @description 支持长按拖拽交换位置的网格列表
 */
public class GroupGridView extends RecyclerView {

    /**
     * Opacity of the floating overlay window.
     */
    private static final float FADE_ALPHA_FLOAT = 0.8f;

    /**
     * The value to use for the INVALID_POSITION.
     */
    public static final int INVALID_POSITION = -1;

    /**
     * Set by initView and used to build the overlay ImageView.
     */
    private Context context;

    /** 拖动的相对x坐标 */
    private float dragPointX;

    /** 拖动的相对y坐标 */
    private float dragPointY;

    /** 手指触摸的y坐标的偏移量 */
    private float dragOffsetY;

    /** 手指触摸的x坐标的偏移量 */
    private float dragOffsetX;

    /**
     * 拖动的View的上边界
     */
    private float dragTop;

    /**
     * 拖动的View的下边界
     */
    private float dragBottom;

    /**
     * 当前拖拽的View的位置，在替换位置时更改
     */
    private int dragPosition;

    /**
     * 上一次拖拽所在的位置
     */
    private int oldDragPosition;

    /**
     * 可拖拽范围的上界位置（不含）
     */
    private int previousGroupPosition;

    /**
     * 可拖拽范围的下界位置（不含）
     */
    private int nextGroupPosition;

    /**
     * 拖拽时的View
     */
    private ImageView dragImageView;

    /**
     * Hosts the floating drag image, which is added in startDrag and removed in stopDrag.
     */
    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    /**
     * 是否处于拖拽模式，防止上下滑动的事件被拦截
     */
    private boolean isDrag = false;

    /**
     * 内容区域的上下边界
     **/
    private int viewTop;
    private int viewBottom;

    /**
     * View-local coordinates of the last ACTION_DOWN, read by setItemLongClick.
     */
    private float downMotionX;
    private float downMotionY;
    /**
     * Reused hit-test rectangle, created lazily on the first pointToPosition call.
     */
    private Rect touchFrame;

    public GroupGridView(Context context) {
        this(context, null);
    }


    public GroupGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context context) {
        this.context = context;
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角

        // 设置悬浮窗口长宽数据
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not touchable, so touches keep reaching this grid. Laid out in screen coordinates, so
        // positions need the raw screen offsets.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        //表示整个View的透明度
        windowParams.alpha = FADE_ALPHA_FLOAT;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 设置图标的长按事件处理
     *
     * @param view 要添加长按事件的图标View
     */
    public void setItemLongClick(View view, int position,
                                 int previousGroupPosition, int nextGroupPosition) {
        // These bounds are stored first, because pointToPosition reads them to limit its search.
        this.previousGroupPosition = previousGroupPosition;
        this.nextGroupPosition = nextGroupPosition;
        // The item is located from the recorded down point, not from the passed view.
        int pointPosition = pointToPosition(downMotionX, downMotionY);
        if (pointPosition == INVALID_POSITION) {
            LogUtil.e("setItemLongClick position is INVALID_POSITION");
            return;
        }
        dragPosition = pointPosition;
        oldDragPosition = dragPosition;

        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        int lastVisibleItemPosition = getLastVisibleItemPosition();

        // If the previous group's item has scrolled above the screen, dragging may reach the
        // content top. Otherwise it stops at that item's bottom. A null child leaves dragTop
        // unchanged.
        if (previousGroupPosition < firstVisibleItemPosition) {
            dragTop = viewTop;
        } else {
            View previousView = getChildByPosition(previousGroupPosition);
            if (previousView != null) {
                dragTop = previousView.getBottom();
            }
        }

        // Mirrors the top bound. The limit is the content bottom if the next group is off screen,
        // else that item's top.
        if (nextGroupPosition > lastVisibleItemPosition) {
            dragBottom = viewBottom;
        } else {
            View nextView = getChildByPosition(nextGroupPosition);
            if (nextView != null) {
                dragBottom = nextView.getTop();
            }
        }

        LogUtil.d("setItemLongClick dragTop = " + dragTop + "---dragBottom = " + dragBottom);

        isDrag = true;

        View item = findChildView(view);

        if (item != null) {
            item.setDrawingCacheEnabled(true);
            // The bitmap is copied because the drawing cache is destroyed on the next line.
            Bitmap drawingCache = Bitmap.createBitmap(item.getDrawingCache());
            item.destroyDrawingCache();
            startDrag(drawingCache, downMotionX, downMotionY, view);
            // The original is hidden and the adapter records the hidden position, so a rebind
            // keeps the slot empty while its image floats.
            item.setVisibility(View.INVISIBLE);
            getAdapter().setInvisiblePosition(pointPosition);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Content bounds are refreshed on every layout, for use as drag limits.
        viewTop = getPaddingTop();
        viewBottom = getHeight() - getPaddingBottom();
    }

    @Override
    public GroupGridAdapter getAdapter() {
        // The adapter must be a GroupGridAdapter, or this cast throws.
        return (GroupGridAdapter) super.getAdapter();
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return (GridLayoutManager) super.getLayoutManager();
    }

    private View getChildByPosition(int position) {
        int firstVisibleItemPosition = getFirstVisibleItemPosition();
        // Child index is the adapter position minus the first visible position. With first visible
        // 3, position 5 gives child 2. Off-screen positions give null.
        return getChildAt(position - firstVisibleItemPosition);
    }

    private int getFirstVisibleItemPosition() {
        return getLayoutManager().findFirstVisibleItemPosition();
    }

    private int getLastVisibleItemPosition() {
        return getLayoutManager().findLastVisibleItemPosition();
    }


    /**
     * 开始拖拽部件
     *
     * @param bitmap     图像
     * @param downMotionX    手指按下的x坐标
     * @param downMotionY    手指按下的y坐标
     * @param view 当前按下的View
     */
    private void startDrag(Bitmap bitmap, float downMotionX, float downMotionY, View view) {
        // Stops parents from taking over the gesture, such as by scrolling, while dragging.
        requestDisallowInterceptTouchEvent(true);
        //dragPoint相对于DragView顶部边缘的x和y的偏移量
        // 设置手指与视图的位置
        dragPointX = downMotionX - view.getLeft();
        dragPointY = downMotionY - view.getTop();
        // 悬浮窗口的位置
        windowParams.x = Math.round(downMotionX - dragPointX + dragOffsetX);
        windowParams.y = Math.round(downMotionY - dragPointY + dragOffsetY);

        dragImageView = new ImageView(context);
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, windowParams);
    }


    /**
     * 设置拖拽的界面位置
     */
    private void dealDrag(final float x, final float y) {
        LogUtil.d("dealDrag x = " + x + "---y = " + y);
        // Moves outside the group's vertical range are ignored.
        if (dragImageView == null || y <= dragTop || y >= dragBottom) {
            return;
        }

        // Keeps the overlay between the bounds by shifting the grip point. With height 80,
        // dragPointY 20, y 300 and dragBottom 340, the bottom would be 360, so dragPointY becomes
        // 40 and the overlay spans 260..340. The new grip point persists for later moves.
        if (dragImageView.getHeight() - dragPointY + y > dragBottom) {
            dragPointY = dragImageView.getHeight() - (dragBottom - y);
        } else {
            if (y - dragPointY < dragTop) {
                dragPointY = y - dragTop;
            }
        }

        windowParams.x = Math.round(x - dragPointX + dragOffsetX);
        windowParams.y = Math.round(y - dragPointY + dragOffsetY);

        windowManager.updateViewLayout(dragImageView, windowParams);

        // The swap is deferred past the current event, and isDrag is rechecked because an up event
        // may have ended the drag in between.
        post(new Runnable() {
            @Override
            public void run() {
                if (isDrag) {
                    dealExchange(x, y);
                }
            }
        });
    }


    /**
     * 根据拖动图片的位置，交换GridView中两个item的位置。
     */
    private void dealExchange(float x, float y) {
        int position = pointToPosition(x, y);
        LogUtil.d("dealExchange dragPointY = " + dragPointY + "---dragPosition = " + dragPosition + "---position = " + position);

        if (position != INVALID_POSITION
                && dragPosition != position) {
            getAdapter().exchangePosition(dragPosition, position);
            getAdapter().setInvisiblePosition(position);
            oldDragPosition = dragPosition;
            dragPosition = position;
        }
    }


    private void stopDrag() {
        isDrag = false;
        requestDisallowInterceptTouchEvent(false);
        // After swaps the hidden child may sit at either of the last two positions, so both are
        // made visible again.
        getAdapter().resetInvisiblePosition();
        setViewVisible(oldDragPosition);
        setViewVisible(dragPosition);
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void setViewVisible(int position) {
        View childByPosition = getChildByPosition(position);
        if (childByPosition == null) {
            return;
        }
        View childView = findChildView(childByPosition);
        LogUtil.d("setViewVisible position = " + position + "---view = " + childView + "---view.getVisibility() = "
                + (childView != null ? String.valueOf(childView.getVisibility()) : "null"));

        if (childView != null && childView.getVisibility() != View.VISIBLE) {
            childView.setVisibility(View.VISIBLE);
        }
    }

    private View findChildView(View view) {
        // Visibility is toggled on this inner child, not on the whole item view.
        return view != null ? view.findViewById(R.id.rl_item_right_fun) : null;
    }

    private int pointToPosition(float x, float y) {
        Rect frame = touchFrame;
        if (frame == null) {
            touchFrame = new Rect();
            frame = touchFrame;
        }

        LogUtil.d("pointToPosition x = " + x + "---y = " + y);

        // 只在两个分组位置之间查找
        int count = previousGroupPosition - getFirstVisibleItemPosition() + 1;
        int end = nextGroupPosition - getFirstVisibleItemPosition();

        for (int i = count; i < end; i++) {
            final View child = getChildAt(i);
            // Hidden children are skipped, so a finger over the dragged item's empty slot finds no
            // position.
            if (child != null && child.getVisibility() == VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains((int) x, (int) y)) {
                    return getFirstVisibleItemPosition() + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dispatchDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isDrag){
                    stopDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDrag){
                    dealDrag(x, y);
                }
                break;
        }

        // Every event still reaches RecyclerView's normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchDown(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        downMotionX = x;
        downMotionY = y;

        // Raw minus local is the grid's offset on screen, added to local points to place the
        // overlay window.
        dragOffsetX = ev.getRawX() - x;
        dragOffsetY = ev.getRawY() - y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events are consumed while dragging, so the list does not scroll under the finger.
        if (isDrag) {
            return true;
        } else {
            return super.onTouchEvent(e);
        }
    }
}
