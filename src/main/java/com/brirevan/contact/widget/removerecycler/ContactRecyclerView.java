/*
 * Adds slide-to-reveal delete for ApplyViewHolder rows, plus click detection, on top of normal
 * RecyclerView scrolling. onTouchEvent tracks finger movement and velocity and scrolls the touched
 * row's content layout between 0 and the delete button's width. On release it starts a Scroller
 * animation toward fully open or fully closed, and computeScroll advances that animation and
 * settles the state. The state and currentLayout fields persist across gestures, so once a row has
 * finished opening, the next touch down closes it. Clicks and delete taps go to an
 * OnItemClickListener with the position captured on touch down.
 */
package com.brirevan.contact.widget.removerecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brirevan.contact.R;
import com.brirevan.log.LogUtil;

public class ContactRecyclerView extends RecyclerView {
    /**
     * FLING_RIGHT and OPENED mark a running animation's target. When it ends, computeScroll turns
     * them into CLOSED and SETTLING, where SETTLING means fully open and waiting.
     */
    private static final int STATE_FLING_RIGHT = 1;
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 2;
    private static final int STATE_SETTLING = 3;
    private int state = STATE_CLOSED;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private Context mContext;

    private LinearLayout currentLayout;
    private TextView deleteButton;
    /**
     * The delete button's width, measured on touch down; it is the largest horizontal scroll
     * currentLayout may reach.
     */
    private int mMaxLength;
    /**
     * Captured on ACTION_DOWN only while closed, so taps on an open row still report the row that
     * was opened.
     */
    private int mPosition;

    private int lastX;
    private int lastY;
    /**
     * True while a release animation started here is running, so computeScroll updates the state
     * only once per animation.
     */
    private boolean scrolling;
    /**
     * Mirrors RecyclerView's own drag state, so a list scroll is not reported as a click on
     * release.
     */
    private boolean dragging;
    private OnItemClickListener itemClickListener;

    public ContactRecyclerView(Context context) {
        this(context, null);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScroller = new Scroller(context, new LinearInterpolator());
        // Obtained once here and recycled in onDetachedFromWindow.
        mVelocityTracker = VelocityTracker.obtain();
    }

    private boolean hasMoved;

    /**
     * 处理条目的侧滑删除和点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mVelocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Touches outside any child go straight to RecyclerView handling, skipping the row logic
        // below and the lastX/lastY update.
        View item = findChildViewUnder(x, y);
        if (item == null) {
            return super.onTouchEvent(e);
        }
        ViewHolder holder = getChildViewHolder(item);
        if (e.getAction() == MotionEvent.ACTION_DOWN && state == STATE_CLOSED) {
            mPosition = holder.getAdapterPosition();
        }
        LogUtil.i("action = " + e.getAction());
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (state == STATE_CLOSED) {
                    if (holder instanceof ApplyViewHolder) {
                        currentLayout = ((ApplyViewHolder) holder).contentLayout;
                        // The delete button is found inside the content layout, and its current
                        // width bounds the slide. A width of 0 (not yet laid out) clamps every
                        // move back to 0, so the row cannot open.
                        deleteButton = currentLayout.findViewById(R.id.tv_item_contact_remove_del);
                        mMaxLength = deleteButton.getWidth();
                        //注意删除点击事件
                        deleteButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the position of the item chosen on touch down, which
                                // mPosition holds at click time.
                                itemClickListener.onDeleteClick(mPosition);
                                currentLayout.scrollTo(0, 0);//点击删除要复位，但是侧滑就不需要
                                state = STATE_CLOSED;
                            }
                        });
                    }
                    break;
                }
                // Reached only when not closed. In SETTLING the row is fully open, so scrolling by
                // -mMaxLength from its current offset shuts it over 200 ms; during a running
                // animation the touch is simply dropped. Returning false without calling super
                // keeps RecyclerView from seeing this down event.
                if (state == STATE_SETTLING) {
                    //手指按下时，结束滚动复位
                    //这里需要立即恢复原位
                    mScroller.startScroll(currentLayout.getScrollX(), 0, -mMaxLength, 0, 200);
                    invalidate();
                    state = STATE_CLOSED;
                }
                //不应该再滑动
                return false;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left, which opens the row further. With
                // mMaxLength 200, scrollX 150 and dx 80 give 230, clamped to 200; scrollX 30 and
                // dx -50 give -20, clamped to 0 with state CLOSED.
                int dx = lastX - x;
                int dy = lastY - y;
                // Only moves that are more horizontal than vertical slide the row. currentLayout
                // is the row chosen on the last closed touch down.
                if (currentLayout != null && holder instanceof ApplyViewHolder) {
                    int scrollX = currentLayout.getScrollX();
                    if (Math.abs(dx) > Math.abs(dy)) {
                        hasMoved = true;
                        int move = scrollX + dx;
                        if (move <= 0) {
                            currentLayout.scrollTo(0, 0);
                            state = STATE_CLOSED;
                            return true;
                        } else if (move >= mMaxLength) {
                            currentLayout.scrollTo(mMaxLength, 0);
                            return true;
                        }
                        currentLayout.scrollBy(dx, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a click only if nothing slid during this gesture and the
                // list is not being dragged. The view passed is currentLayout, which is set only
                // on a touch down over an ApplyViewHolder row.
                if (!hasMoved && !dragging) {
                    //处理item的点击事件
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(currentLayout, mPosition);
                    }
                }
                hasMoved = false;
                if (currentLayout != null && holder instanceof ApplyViewHolder) {
                    //1.获取x方向的速度
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // Velocities are in pixels per second because computeCurrentVelocity was given
                    // 1000.
                    float x_velocity = mVelocityTracker.getXVelocity();
                    float y_velocity = mVelocityTracker.getYVelocity();
                    //2.获取当前偏移，判断是关闭还是打开
                    int scrollX = currentLayout.getScrollX();
                    // dis is the delta handed to startScroll, not a target offset.
                    int dis = 0;
                    // A horizontal fling faster than 100 px/s decides the direction: leftward
                    // opens (scrollX 60 of 200 scrolls the remaining 140), and rightward scrolls
                    // back by -scrollX. Otherwise the halfway mark decides: with mMaxLength 200,
                    // scrollX 100 opens and 99 closes.
                    if (Math.abs(x_velocity) > 100 && Math.abs(x_velocity) > Math.abs(y_velocity)) {
                        //速度足够，速度优先
                        if (x_velocity <= -100) {
                            //向左边滑,这里要小于0
                            dis = mMaxLength - scrollX;
                            state = STATE_OPENED;
                        } else if (x_velocity > 100) {
                            //向右边滑,这里要大于0
                            dis = -scrollX;//只需要传距离
                            state = STATE_FLING_RIGHT;
                        }
                    } else {
                        //按距离来决定
                        if (scrollX >= mMaxLength / 2) {
                            //超过1半，那么滑动到range
                            dis = mMaxLength - scrollX;
                            state = STATE_OPENED;
                        } else if (scrollX >= mMaxLength / 2) {
                            dis = 0;
                        } else {
                            dis = -scrollX;//只需要传距离
                            state = STATE_FLING_RIGHT;
                        }
                    }
                    //3.当前的偏移，还有需要偏移的量
                    mScroller.startScroll(scrollX, 0, dis, 0, 200);
                    //执行完滑动，刷新invalidate
                    scrolling = true;

                    // invalidate leads to computeScroll, which drives the animation frame by
                    // frame.
                    invalidate();
                    // Clearing the tracker makes the next gesture measure velocity from scratch.
                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the row the same way a release does, but it never
                // reports a click.
                hasMoved = false;
                if (currentLayout != null && holder instanceof ApplyViewHolder) {
                    //按速度或偏移决定是关闭还是打开
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float x_velocity = mVelocityTracker.getXVelocity();
                    float y_velocity = mVelocityTracker.getYVelocity();
                    int scrollX = currentLayout.getScrollX();
                    int dis = 0;
                    if (Math.abs(x_velocity) > 100 && Math.abs(x_velocity) > Math.abs(y_velocity)) {
                        if (x_velocity <= -100) {
                            dis = mMaxLength - scrollX;
                            state = STATE_OPENED;
                        } else if (x_velocity > 100) {
                            dis = -scrollX;
                            state = STATE_FLING_RIGHT;
                        }
                    } else {
                        if (scrollX >= mMaxLength / 2) {
                            dis = mMaxLength - scrollX;
                            state = STATE_OPENED;
                        } else if (scrollX >= mMaxLength / 2) {
                            dis = 0;
                        } else {
                            dis = -scrollX;
                            state = STATE_FLING_RIGHT;
                        }
                    }
                    mScroller.startScroll(scrollX, 0, dis, 0, 200);
                    scrolling = true;

                    invalidate();
                    mVelocityTracker.clear();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Scroller only computes positions. Each frame applies the current value to
            // currentLayout and invalidates again until the 200 ms animation ends.
            currentLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();//注意onDraw()
        } else {
            // When the animation ends, a right fling becomes CLOSED and an opening becomes
            // SETTLING (fully open), which the next touch down uses to close the row.
            if (scrolling) {
                scrolling = false;
                //处理标志位
                if (state == STATE_FLING_RIGHT) {
                    state = STATE_CLOSED;
                }
                if (state == STATE_OPENED) {
                    state = STATE_SETTLING;
                }
            }
        }
    }

    /**
     * 从窗口移除时释放速度追踪器
     */
    @Override
    protected void onDetachedFromWindow() {
        mVelocityTracker.recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any other scroll state, including settling after a fling, clears the flag.
        dragging = state == SCROLL_STATE_DRAGGING;
    }

    /**
     * The delete handler calls this listener without a null check, so it must be set before any
     * delete button can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
