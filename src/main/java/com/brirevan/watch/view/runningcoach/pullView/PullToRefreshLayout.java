package com.brirevan.watch.view.runningcoach.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a PullListView: pulled down past a threshold at the list's top it asks its listener to
 * refresh, pulled up past it at the list's bottom it asks to load more, and stays in that state
 * until refreshFinish or loadMoreFinish is called.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private OnRefreshListener listener;
    private int state = STATE_IDLE;
    private boolean loadMoreEnabled = true;
    private float downY;
    private final float threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void refreshFinish(boolean succeed) {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
        }
    }

    public void loadMoreFinish(boolean succeed) {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float moved = ev.getY() - downY;
                PullListView list = findList();
                if (state == STATE_IDLE && listener != null && list != null) {
                    if (moved > threshold && list.canPullDown()) {
                        state = STATE_REFRESHING;
                        listener.onRefresh(this);
                    } else if (-moved > threshold && loadMoreEnabled && list.canPullUp()) {
                        state = STATE_LOADING;
                        listener.onLoadMore(this);
                    }
                }
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    private PullListView findList() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PullListView) {
                return (PullListView) child;
            }
        }
        return null;
    }
}
