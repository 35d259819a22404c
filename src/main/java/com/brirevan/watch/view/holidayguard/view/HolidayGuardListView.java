/*
 * A ListView that adds an inflated header at its top, turns off over-scroll, and watches finger
 * movement to learn which way the last drag went. On each move event it records the direction, and
 * whether that single step went further than 20 pixels. When the finger lifts, it passes this to
 * the HolidayGuardScrollCallback, if one is set, and then clears the direction. Every event still
 * goes to the base ListView, so normal scrolling is unchanged.
 */
package com.brirevan.watch.view.holidayguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class HolidayGuardListView extends ListView {

    /**
     * Updated only on move events, so the first move of a new gesture is compared with the last
     * move position of the previous gesture, or with 0 on the very first gesture.
     */
    private float mLastY = 0;
    /**
     * ListView头部占位
     */
    private View mPlaceHolderView;
    private static int ACTION_MOVE_NONE = 0;
    private static int ACTION_MOVE_UP = 1;
    private static int ACTION_MOVE_DOWN = 2;
    /**
     * Starts as 0 (ACTION_MOVE_NONE) and goes back to it after each release that reports a
     * direction.
     */
    private int moveState;
    private static float MIN_MOVE_HEIGHT = 20;
    private View mFooter;
    private Context context;
    /**
     * Reflects only the most recent move step: going from y=100 to 125 sets it true, and a later
     * step from 125 to 130 sets it back to false.
     */
    private boolean changeDirection;
    private HolidayGuardScrollCallback  callback;

    public HolidayGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with this list as parent but not attached, so the header gets list layout
        // params. It is then added as a header row that scrolls with the content.
        mPlaceHolderView = LayoutInflater.from(context).inflate(R.layout.holiday_guard_main_header, this, false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addHeaderView(mPlaceHolderView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A step with no change in y counts as upward.
                if (y > mLastY) {
                    moveState = ACTION_MOVE_DOWN;
                    changeDirection = (y - mLastY > MIN_MOVE_HEIGHT);
                } else {
                    moveState = ACTION_MOVE_UP;
                    changeDirection = (mLastY - y > MIN_MOVE_HEIGHT);
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.i("抬手");
                // A tap with no move event leaves moveState at NONE, so neither callback method
                // runs.
                if (moveState == ACTION_MOVE_DOWN) {
                    //向下滑，内容滚动到底部
                    if (callback != null) {
                        callback.scrollToBottom(changeDirection);
                    }
                    moveState = ACTION_MOVE_NONE;
                } else if (moveState == ACTION_MOVE_UP) {
                    if (callback != null) {
                        callback.scrollToTop(changeDirection);
                    }
                    moveState = ACTION_MOVE_NONE;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCallback(HolidayGuardScrollCallback callback) {
        this.callback = callback;
    }
}
