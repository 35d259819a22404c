/*
 * Extends ListView to watch vertical drags and report, when the finger lifts, whether the gesture
 * moved up or down and whether its last move step exceeded a threshold. onTouchEvent records the
 * direction on each move, fires the matching callback on ACTION_UP, then resets the direction; the
 * list's own scrolling still runs because every event is passed to the superclass. The constructor
 * adds a header and a fixed-height footer and turns off overscroll.
 */
package com.brirevan.holiday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.holiday.R;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.utils.util.DimenUtil;

/**
 * 日常页面列表滚动监听
 */
public class HolidayGuardListView extends ListView {

    private static int DIRECTION_NONE = 0;
    private static int DIRECTION_UP = 1;
    private static int DIRECTION_DOWN = 2;

    /**
     * Compared against raw getY() differences, so it is 20 pixels regardless of screen density.
     */
    private static float SCROLL_THRESHOLD = 20f;

    private int scrollDirection;

    private float lastTouchY = 0f;

    private boolean beyondThreshold;

    private HolidayGuardScrollCallback callback;

    private Context context;

    /**
     * The header is added here, so it takes list position 0 and adapter rows start at position 1;
     * the footer is sized to 86 dp converted to pixels.
     */
    public HolidayGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOverScrollMode(OVER_SCROLL_NEVER);
        View headView = LayoutInflater.from(context).inflate(R.layout.holiday_guard_main_header, this, false);
        View footView = LayoutInflater.from(context).inflate(R.layout.layout_list_baground, this, false);
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(context, 86)));

        addFooterView(footView);
        addHeaderView(headView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits before comparing; pointer-down and pointer-up
        // actions still fall to default.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Only the last move step is measured: a drag from y=100 to y=125 in one step is
                // beyond 20, but the same drag in steps of 5 is not. lastTouchY is set on
                // ACTION_DOWN, so the first step compares against the current gesture's starting
                // point.
                if (moveY > lastTouchY) {
                    // A finger moving down the screen (y increasing) is recorded as DIRECTION_DOWN
                    // and later reported through scrollToBottom.
                    scrollDirection = DIRECTION_DOWN;
                    beyondThreshold = (moveY - lastTouchY > SCROLL_THRESHOLD);
                } else {
                    scrollDirection = DIRECTION_UP;
                    beyondThreshold = (lastTouchY - moveY > SCROLL_THRESHOLD);
                }
                lastTouchY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.i("抬手");
                // A tap with no ACTION_MOVE after a completed gesture leaves the direction at
                // NONE, so neither callback fires.
                if (scrollDirection == DIRECTION_DOWN) {
                    if (callback != null) {
                        callback.scrollToBottom(beyondThreshold);
                    }
                    scrollDirection = DIRECTION_NONE;
                } else if (scrollDirection == DIRECTION_UP) {
                    if (callback != null) {
                        callback.scrollToTop(beyondThreshold);
                    }
                    scrollDirection = DIRECTION_NONE;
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
