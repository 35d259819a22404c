/*
 * A pull-to-refresh header that runs a ChartMsgLoadingView animation in response to the frame's
 * refresh callbacks. Every constructor calls initView, which inflates the layout into this
 * FrameLayout and looks up mLoadingView. That lookup must succeed, because the callbacks and
 * recycleBitmap use mLoadingView without a null check. Reset and prepare cancel the animation and
 * refresh begin starts it. Position changes start or cancel it when a touched pull crosses the
 * frame's refresh offset.
 */
package com.brirevan.widget.common.ptrrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevan.widget.common.R;
import com.brirevan.widget.common.loadinganim.ChartMsgLoadingView;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

public class ChartMsgLoadingHeader extends FrameLayout implements UIRefreshHandler {

    private ChartMsgLoadingView mLoadingView;

    public ChartMsgLoadingHeader(Context context) {
        super(context);
        initView();
    }

    public ChartMsgLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChartMsgLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_refresh_loading_header, this);
        // The cast requires the layout's view with this id to be a ChartMsgLoadingView; otherwise
        // construction fails with a ClassCastException.
        mLoadingView = (ChartMsgLoadingView) mView.findViewById(R.id.mg_loading_anim_view);
    }

    @Override
    public void onUIReset(BaseFrameLayout frame) {
        mLoadingView.cancelAnim();
    }

    @Override
    public void onUIRefreshPrepare(BaseFrameLayout frame) {
        mLoadingView.cancelAnim();
    }

    @Override
    public void onUIRefreshBegin(BaseFrameLayout frame) {
        mLoadingView.startAnim();
    }

    @Override
    public void onUIRefreshComplete(BaseFrameLayout frame, boolean isInit) {

    }

    @Override
    public void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator) {
        // Only a crossing of offsetToRefresh between the last and current Y matters. For example,
        // with an offset of 100, a move from 105 to 98 takes the first branch, 95 to 102 takes the
        // second, and 90 to 95 takes neither.
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPosY();
        int lastPos = indicator.getLastPosY();

        // status 2: pull in progress, refresh not yet triggered
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            if (isUnderTouch && status == 2) {
                // This guard stops a running animation from being restarted each time the
                // threshold is crossed downward.
                if (!mLoadingView.isAnimRunning()) {
                    mLoadingView.startAnim();
                }
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            if (isUnderTouch && status == 2) {
                // The cancel is not guarded, so it runs whether or not the animation is running.
                mLoadingView.cancelAnim();
            }
        }
    }

    /**
     * This call relies on mLoadingView having been set by initView.
     */
    public void recycleBitmap() {
        mLoadingView.recycleBitmap();
    }

}
