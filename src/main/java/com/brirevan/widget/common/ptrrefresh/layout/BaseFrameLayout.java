package com.brirevan.widget.common.ptrrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevan.widget.common.ptrrefresh.header.UIRefreshHandler;
import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;
import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：内容在顶部时下拉，header 随之露出；松手时超过刷新距离则停在 header 高度并开始刷新
 * （回调 DefaultRefreshChecker.onRefreshBegin），否则弹回。调用 refreshComplete 后 header 收回。
 * 状态：1 初始，2 准备（已离开起始位置），3 刷新中，4 刷新完成。
 */
public class BaseFrameLayout extends FrameLayout {

    private static final String TAG = "BaseFrameLayout";

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** 下拉阻力：手指移动距离 / header 移动距离 */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION_TO_BACK = 200;
    private static final int DURATION_TO_CLOSE = 300;

    protected View mHeaderView;
    protected View mContent;
    private final Indicator mIndicator;
    private final List<UIRefreshHandler> mUIHandlers = new ArrayList<>();
    private DefaultRefreshChecker mRefreshChecker;
    private OnPositionChangeListener mPositionChangeListener;
    private boolean mPullToRefreshEnable = true;
    private boolean mPullToRefresh = false;
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mLastRefreshSuccess = true;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;
    private ValueAnimator mScroller;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndicator = createIndicator();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 子类可换成自己的 Indicator 子类 */
    protected Indicator createIndicator() {
        return new Indicator();
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** 内容控件：除 header 外的第一个子控件 */
    public View getContentView() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    public void addUIRefreshHandler(UIRefreshHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void removeUIRefreshHandler(UIRefreshHandler handler) {
        mUIHandlers.remove(handler);
    }

    public void setCheckRefHelper(DefaultRefreshChecker checker) {
        mRefreshChecker = checker;
    }

    public void setPullToRefreshEnable(boolean enable) {
        mPullToRefreshEnable = enable;
    }

    public boolean isPullToRefreshEnable() {
        return mPullToRefreshEnable;
    }

    /** 是否下拉到位即刷新（不等松手）；默认松手才刷新 */
    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public int getOffsetToRefresh() {
        return mIndicator.getOffsetToRefresh();
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setPositionChangeListener(OnPositionChangeListener listener) {
        mPositionChangeListener = listener;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        mPositionChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = mIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            int headerTop = paddingTop + offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(paddingLeft, headerTop, paddingLeft + mHeaderView.getMeasuredWidth(),
                    headerTop + mHeaderView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            int contentTop = paddingTop + offset;
            content.layout(paddingLeft, contentTop, paddingLeft + content.getMeasuredWidth(),
                    contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mPullToRefreshEnable || mHeaderView == null || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPulling = false;
                mIndicator.setUnderTouch(true);
                if (mStatus != PTR_STATUS_LOADING) {
                    cancelScroller();
                }
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (!mPulling) {
                    boolean down = y - mDownY > mTouchSlop;
                    boolean canPull = mIndicator.hasLeftStartPosition()
                            || (down && (mRefreshChecker == null
                            || mRefreshChecker.checkCanDoRefresh(this, getContentView(), mHeaderView)));
                    if (!canPull) {
                        return super.dispatchTouchEvent(ev);
                    }
                    mPulling = true;
                    // The content stops tracking this gesture once the pull takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                movePos(dy / RESISTANCE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setUnderTouch(false);
                if (mPulling || mIndicator.hasLeftStartPosition()) {
                    boolean pulled = mPulling;
                    mPulling = false;
                    onTouchRelease(false);
                    if (!pulled) {
                        super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 按下拉距离移动 header 与内容（不会低于起始位置）
     */
    protected void movePos(float deltaY) {
        int to = Math.max(0, (int) (mIndicator.getCurrentPosY() + deltaY));
        updatePos(to);
    }

    private void updatePos(int to) {
        int change = to - mIndicator.getCurrentPosY();
        if (change == 0) {
            return;
        }
        mIndicator.setCurrentPos(to);
        if (mStatus == PTR_STATUS_INIT && mIndicator.hasLeftStartPosition()) {
            mStatus = PTR_STATUS_PREPARE;
            for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (mStatus == PTR_STATUS_PREPARE && mPullToRefresh && mIndicator.isUnderTouch()
                && mIndicator.isOverOffsetToRefresh()) {
            beginRefresh();
        }
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(change);
        }
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(change);
        }
        invalidate();
        boolean underTouch = mIndicator.isUnderTouch();
        for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        }
        if (mPositionChangeListener != null) {
            mPositionChangeListener.onPositionChange(underTouch, mStatus, mIndicator);
        }
        if (mIndicator.isInStartPosition()) {
            tryToReset();
        }
    }

    /**
     * 松手：超过刷新距离开始刷新并停在 header 高度，否则弹回起始位置
     *
     * @param stayForLoading 刷新中是否仍停在 header 高度（否则收回）
     */
    public void onTouchRelease(boolean stayForLoading) {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            beginRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING && (!stayForLoading || mIndicator.isOverHeaderHeight())) {
            scrollToPos(mIndicator.getHeaderHeight(), DURATION_TO_BACK);
        } else if (mStatus != PTR_STATUS_LOADING) {
            scrollToPos(0, DURATION_TO_BACK);
        }
    }

    private void beginRefresh() {
        mStatus = PTR_STATUS_LOADING;
        LogUtil.d(TAG, "refresh begin");
        for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mRefreshChecker != null) {
            mRefreshChecker.onRefreshBegin(this);
        }
    }

    /**
     * 刷新结束：header 收回
     *
     * @param isSuccess 刷新是否成功，交给 header 显示
     */
    public void refreshComplete(boolean isSuccess) {
        mLastRefreshSuccess = isSuccess;
        if (mStatus != PTR_STATUS_LOADING) {
            LogUtil.d(TAG, "refreshComplete while not refreshing, status = " + mStatus);
            if (mIndicator.hasLeftStartPosition() && !mIndicator.isUnderTouch()) {
                scrollToPos(0, DURATION_TO_CLOSE);
            }
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshComplete(this, isSuccess);
        }
        if (mIndicator.isUnderTouch()) {
            return;
        }
        if (mIndicator.isInStartPosition()) {
            tryToReset();
        } else {
            scrollToPos(0, DURATION_TO_CLOSE);
        }
    }

    /**
     * 中止刷新：不走完成回调，直接收回并复位
     */
    public void abortedRefresh() {
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
        }
        if (mIndicator.isInStartPosition()) {
            tryToReset();
        } else {
            scrollToPos(0, 0);
        }
    }

    /** 不下拉，直接进入刷新 */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        beginRefresh();
        scrollToPos(mIndicator.getHeaderHeight(), DURATION_TO_BACK);
    }

    private void tryToReset() {
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mIndicator.isInStartPosition()) {
            mStatus = PTR_STATUS_INIT;
            for (UIRefreshHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void cancelScroller() {
        ValueAnimator scroller = mScroller;
        mScroller = null;
        if (scroller != null) {
            scroller.cancel();
        }
    }

    private void scrollToPos(final int to, int duration) {
        cancelScroller();
        int from = mIndicator.getCurrentPosY();
        if (from == to) {
            if (to == 0) {
                tryToReset();
            }
            return;
        }
        if (duration <= 0) {
            updatePos(to);
            return;
        }
        final ValueAnimator scroller = ValueAnimator.ofInt(from, to);
        scroller.setDuration(duration);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePos((Integer) animation.getAnimatedValue());
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mScroller == scroller) {
                    mScroller = null;
                    updatePos(to);
                }
            }
        });
        mScroller = scroller;
        scroller.start();
    }

    public boolean isLastRefreshSuccess() {
        return mLastRefreshSuccess;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScroller();
    }

    /**
     * 下拉位置变化的监听
     */
    public interface OnPositionChangeListener {
        void onPositionChange(boolean isUnderTouch, byte status, Indicator indicator);
    }
}
