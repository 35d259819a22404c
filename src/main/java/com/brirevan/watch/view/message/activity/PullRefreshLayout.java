/*
 * Frame layout with pull-to-refresh, which fits a NewSuccRefreshHeader and turns the layout's
 * position changes into two callbacks. Each position change reports refreshing while the header is
 * pulled below zero, and reports completion once it is back at zero.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

public class PullRefreshLayout extends BaseFrameLayout {

    private OnRefreshingListener refreshingListener;
    private NewSuccRefreshHeader mNewSuccRefreshHeader;
    private OnRefreshCompleteListener completeListener;

    public PullRefreshLayout(Context context) {
        super(context);
        initView();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mNewSuccRefreshHeader = new NewSuccRefreshHeader(getContext());
        // Header colours are set as ARGB ints before the header is attached.
        mNewSuccRefreshHeader.setColors(0xFFB2B2B2, 0x1b000000, 0XFF888888);
        // The header is both the shown view and a UI handler, so it gets the layout's refresh
        // events.
        setHeaderView(mNewSuccRefreshHeader);
        addUIRefreshHandler(mNewSuccRefreshHeader);
    }

    public void setRefreshingListener(OnRefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;
    }

    public void setCompleteListener(
            OnRefreshCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    protected void onPositionChange(boolean fingerIsUp, byte mStatus, Indicator mIndicator) {
        if (mIndicator.getCurrentPosY() == 0) {
            if (completeListener != null) {
                completeListener.onRefreshComplete();
            }
        } else {
            if (mIndicator.getCurrentPosY() > 0) {
                if (refreshingListener != null) {
                    refreshingListener.onRefreshing();
                }
            }
        }
    }

    public interface OnRefreshCompleteListener {

        void onRefreshComplete();
    }

    public interface OnRefreshingListener {

        void onRefreshing();
    }

}
