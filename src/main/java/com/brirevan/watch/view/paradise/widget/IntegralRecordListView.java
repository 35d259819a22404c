/*
 * ListView that declines touch moves that look horizontal, so those moves do not scroll the list.
 * Each move compares the step since the previous event with the touch slop and with the vertical
 * step, while DOWN only records the start point.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.brirevan.log.LogUtil;

public class IntegralRecordListView extends ListView {
    private float lastX, lastY;// 记录上次触摸时的手指位置
    // 横向滑动的临界值
    private final int minDx;
    public IntegralRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDx = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumeEvent = checkDontDeal(ev);
        if(consumeEvent){
            LogUtil.w("Integral ---> parent = " + getParent());
            return false;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Returns true when the current event should be declined, and only MOVE events can return
     * true. Example: with a slop of 8 px, a step of dx=5, dy=3 is declined because |dx| exceeds
     * |dy|, while dx=2, dy=10 is handled.
     */
    private boolean checkDontDeal(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                float dx = curX - lastX;
                float dy = curY - lastY;
                lastX = curX;
                lastY = curY;
                // 横向位移超过临界值或大于纵向位移时，不处理本次事件
                if(Math.abs(dx)> minDx || Math.abs(dx)> Math.abs(dy)){
                    LogUtil.w("Integral ---> lv 不处理 本次滑动 !");
                    return true;
                }
                break;
        }
        return false;
    }
}
