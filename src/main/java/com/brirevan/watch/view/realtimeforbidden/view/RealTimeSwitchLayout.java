/*
 * Shows a horizontal RecyclerView that snaps each item into a three-slot window and reports the
 * centred RealTimeForbidden entry to a listener. onFinishInflate wires the layout manager,
 * adapter, scroll listener, animation helper and snap helper, and must run before
 * setRealTimeForbiddenList. Loading a list jumps to a far position built from the list size and
 * its middle entry. A pre-draw listener then resizes the recycler to three children and
 * smooth-scrolls the child whose duration matches that middle entry into the centre. When
 * scrolling goes idle close to centre, the scroll listener reports the middle visible item, and
 * every scroll step feeds dx to the animation helper.
 */
package com.brirevan.watch.view.realtimeforbidden.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.realtimeforbidden.adapter.RealTimeSwitchAdapter;
import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.watch.view.realtimeforbidden.helper.RealTimeSwitchAnimHelper;
import com.brirevan.widget.phone.headportraitanim.LinearSnapHelper;
import com.brirevan.widget.phone.headportraitanim.SnapHelper;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;

import java.util.List;

/**
 * @desc Watch实时禁用
 */

public class RealTimeSwitchLayout extends LinearLayout {

    /**
     * Tolerance in pixels between a child's left edge and the centred left edge for the scroll to
     * count as stopped on that child.
     */
    private static final int SCROLL_OFFSET = 5;

    private RealTimeSwitchRecyclerView recyclerView;
    private SpecLinearLayoutManager layoutManager;
    private RealTimeSwitchAdapter adapter;
    private RealTimeSwitchAnimHelper animUpdateHelper;

    /**
     * Set once the pre-draw pass has found and scrolled to the middle entry; reset by each
     * schedulePreDraw so a new list searches again.
     */
    private boolean mIsFindCurrWatchView = false;

    /**
     * 选择watch 选中监听
     */
    public interface OnItemSelectedListener {
        void onItemSelectedListener(RealTimeForbidden realTimeForbidden);
    }

    public OnItemSelectedListener itemSelectedListener;
    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }


    public RealTimeSwitchLayout(Context context) {
        super(context);
    }

    public RealTimeSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain a RealTimeSwitchRecyclerView with this id, or the cast
        // or later calls fail.
        recyclerView = (RealTimeSwitchRecyclerView) findViewById(R.id.rv_switch_real_time);
        layoutManager = new SpecLinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RealTimeSwitchAdapter(getContext());
        adapter.setItemClickListener(mItemClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(mScrollListener);

        animUpdateHelper = new RealTimeSwitchAnimHelper();
        animUpdateHelper.attachToRecyclerView(recyclerView);

        SnapHelper snapHelper = new LinearSnapHelper();
        // 设置 Fling 监听器为空，再 attachToRecyclerView
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void setRealTimeForbiddenList(List<RealTimeForbidden> mList) {
        // A null or empty list returns here and leaves the previous data and scroll position
        // untouched.
        if (mList == null || mList.isEmpty()) {
            return;
        }

        adapter.updateData(mList);
        setUnboundScrollEnable(mList);
        // A dx of 0 asks the helper to refresh child parameters for the new data without any
        // scroll movement.
        animUpdateHelper.updateChildViewParams(0);
    }

    /**
     * 用来做无限滑动的一些设置
     */
    private void setUnboundScrollEnable(List<RealTimeForbidden> mList) {

        int index;
        // Picks the lower middle for even sizes: 4 items give index 1, 5 items give index 2.
        if (mList.size() % 2 == 0) {
            index = (mList.size() / 2) - 1;
        } else {
            index = (mList.size() / 2);
        }
        int midTime = mList.get(index).getDuration();
        LogUtil.i("midTime =" + midTime);
        // Starts near a large multiple of the list size so there is room to scroll both ways; 4
        // items give 400000 + 1 - 1 = 400000, 5 items give 500001.
        int midSearchPosition = mList.size() * 100000 + index - 1;

        layoutManager.scrollToPosition(midSearchPosition);

        schedulePreDraw(midTime);
    }

    private void schedulePreDraw(final int midTime) {
        // Runs on each pre-draw until the centred child is found or more than five frames pass;
        // the final frame still runs the body once after the listener removes itself. Returning
        // false cancels that draw, and invalidate asks for another, so layout can settle before
        // anything is shown.
        mIsFindCurrWatchView = false;
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int frame = 0;
            @Override
            public boolean onPreDraw() {
                frame++;
                if (mIsFindCurrWatchView || frame > 5) {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    frame = 0;
                }
                setRecyclerViewLayoutParams();
                if (!mIsFindCurrWatchView) {
                    scrollViewToMidPosition(midTime);
                }
                animUpdateHelper.updateChildViewParams(0);
                RealTimeSwitchLayout.this.invalidate();
                return false;
            }
        });
    }

    /**
     * 将 RecyclerView 的宽度设为三个子 View 的宽度，使当前 Watch 保持居中
     */
    private void setRecyclerViewLayoutParams() {
        // Uses the second child's width; with 120px children the recycler becomes 360px wide. The
        // params are set only when the width differs, so repeated pre-draws don't keep requesting
        // layout.
        ViewGroup.LayoutParams recyclerViewLayoutParams = recyclerView.getLayoutParams();
        View childView = recyclerView.getChildAt(1);
        if (childView != null) {
            int w = childView.getWidth();
            if (recyclerViewLayoutParams.width != w * 3) {
                recyclerViewLayoutParams.width = w * 3;
                recyclerView.setLayoutParams(recyclerViewLayoutParams);
            }
        }
    }

    /**
     * 只有当前 RecyclerView 被 measure 和绘制之后，找到当前居中的 View 才有意义
     * 才能保证排列居中
     */
    private void scrollViewToMidPosition(int mMidTime) {
        View view = null;
        // Only adapter positions above 0 are compared, which also skips unbound children; if
        // several visible children share the duration, the last in child order wins.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int index = recyclerView.getChildAdapterPosition(child);
            if (index > 0 && mMidTime == adapter.getRealTimeByPosition(index).getDuration()) {
                view = recyclerView.getChildAt(i);
            }
        }

        if (view != null) {
            mIsFindCurrWatchView = true;
            smoothScrollToMidPosition(view);
        } else {
            LogUtil.e("scrollViewToMidPosition view == null");
        }
    }
    /**
     * 根据 Watch 相对 RecyclerView 的位置，使当前 Watch 处于居中状态
     */
    private void smoothScrollToMidPosition(View view) {
        // Offset from the centred left edge to the view's current left: recycler 360px, view 120px
        // at left 240 gives x = 120 - 240 = -120, so the recycler scrolls by 120 and the view ends
        // at left 120.
        float x = (recyclerView.getWidth() / 2 - view.getWidth() / 2) - view.getLeft();
        recyclerView.smoothScrollBy(-(int)x, 0);
    }

    private RealTimeSwitchAdapter.ItemClickListener mItemClickListener = new RealTimeSwitchAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // Clicking a visible item just centres it; the selection is reported later by the
            // scroll listener once scrolling stops.
            if (v != null) {
                smoothScrollToMidPosition(v);
            }
        }
    };

    /**
     * RecyclerView 滚动监听
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                float mw = recyclerView.getWidth();
                // Takes the item after the first visible one as the centre candidate, which
                // matches the three-slot width.
                int indexSel = layoutManager.findFirstVisibleItemPosition() + 1;
                View view = layoutManager.findViewByPosition(indexSel);
                if (view == null) {
                    return;
                }
                float count = (mw - view.getWidth()) / 2;
                // With a 360px recycler and 120px child the centred left is 120; a left of 117
                // counts as stopped, 110 does not.
                boolean isScrollStop = Math.abs(view.getLeft() - count) <= SCROLL_OFFSET;
                if (isScrollStop) {
                    adapter.getRealTimeByPosition(indexSel);
                    RealTimeForbidden realTimeForbidden = adapter.getRealTimeByPosition(indexSel);
                    LogUtil.i("onScrollStateChanged realTimeForbidden = " + realTimeForbidden);
                    // Called without a null check, so the listener must be set before any scroll
                    // settles on a centred item.
                    itemSelectedListener.onItemSelectedListener(realTimeForbidden);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            animUpdateHelper.updateChildViewParams(dx);
        }
    };
}
