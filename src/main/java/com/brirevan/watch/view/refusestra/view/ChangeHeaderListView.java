/*
 * ListView that reports to an OnChangeHeaderListener how far its content has scrolled, together
 * with the scroll phase. An internal scroll listener tracks touch, scrolling and idle phases. It
 * estimates the offset from the first visible position, taking position 0 to be the header space
 * and all rows to share one height. addHeaderSpace adds a white header and records its height for
 * that estimate. setFooterView adds a white footer: toggleFooterView removes or re-adds it, and
 * updateFooterHeight resizes it from the rows' total height.
 */
package com.brirevan.watch.view.refusestra.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirevan.log.LogUtil;

public class ChangeHeaderListView extends ListView {
    /**
     * scrollState holds one of the OnChangeHeaderListener STATE_ constants. headerHeight and
     * headerOffset are set by addHeaderSpace, and footerHeight by setFooterView.
     */
    private int headerHeight = 0, headerOffset = 0,  scrollState = OnChangeHeaderListener.STATE_IDLE, footerHeight = 0;
    private View footerView = null;
    private OnChangeHeaderListener listener = null;
    private OnScrollListener scrollListener = new OnScrollListener() {
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            if(OnChangeHeaderListener.STATE_TOUCH == scrollState) { // 表示已经响应了onScrollStateChanged的刻度回调，就表示是手指拖动或者其他方式引起的滑动
                scrollState = OnChangeHeaderListener.STATE_SCROLLING; // 表示该次滑动是列表滑动
            }
            if(null != listener) {
                // Every onScroll notifies the listener, including those that arrive while the
                // state is still STATE_IDLE.
                listener.onHeaderStateChanged(scrollState, calculateScrollOffset(i));
            }
        }

        public void onScrollStateChanged(AbsListView absListView, int i) {
            // Only touch-scroll and idle transitions change the state. SCROLL_STATE_FLING is
            // ignored, so a fling that follows a drag is still reported as STATE_SCROLLING until
            // the list goes idle.
            if(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == i) {
                scrollState = OnChangeHeaderListener.STATE_TOUCH;
                if(null != listener) {
                    listener.onHeaderStateChanged(scrollState, calculateScrollOffset(getFirstVisiblePosition()));
                }
            } else if(OnScrollListener.SCROLL_STATE_IDLE == i) {
                scrollState = OnChangeHeaderListener.STATE_IDLE;
                if(null != listener) {
                    listener.onHeaderStateChanged(scrollState,
                        calculateScrollOffset(getFirstVisiblePosition()));
                }
            }
        }
    };

    public ChangeHeaderListView(Context context) {
        this(context, null);
    }

    public ChangeHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止越界滚动
        setOnScrollListener(scrollListener);
    }

    /**
     * 计算垂直偏移量
     * @return 指定条目之上的所有条目高度之和
     */
    private int calculateScrollOffset(int position) {
        // The offset is headerHeight, plus (position - 1) times the first visible child's height,
        // plus how far that child sits above the top. Example: position 3, header 200, rows 80,
        // first child top -30 gives 200 + 160 + 30 = 390. At position 0 only the header's hidden
        // part counts, and with no children the result is 0.
        int firstTop = 0, headerHeightOffset = 0, offset = 0;
        View childItem = getChildAt(0);
        if(null != childItem) {
            if(position >= 1) { // 如果当前有header视图则需要计算header视图的高度
                headerHeightOffset = headerHeight;
                offset = (position - 1) * childItem.getHeight();
            }
            firstTop = Math.abs(childItem.getTop());
            return offset + headerHeightOffset + firstTop;
        }
        return 0;
    }

    private int getTotalItemsHeight(ListAdapter adapter) {
        int itemsHeight = 0, itemsCount = adapter.getCount();
        // Measures only row 0, unconstrained, and multiplies its height by the count, which
        // assumes equal row heights. The adapter must not be empty.
        View view = adapter.getView(0, null, this);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemsHeight = view.getMeasuredHeight() * itemsCount;
        return itemsHeight;
    }

    /**
     * 添加空视图
     * @param height 头部顶部空白区域的高度
     * @param offset 头部视图在拖动之后落在底部的空白区域高度
     */
    public void addHeaderSpace(int height, int offset) {
        this.headerHeight = height;
        this.headerOffset = offset;
        View spaceView = new View(getContext());
        spaceView.setBackgroundColor(Color.WHITE);
        int width = LayoutParams.MATCH_PARENT;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        spaceView.setLayoutParams(layoutParams);
        addHeaderView(spaceView);
    }

    /**
     * 更新底部的高度
     * @param adapter 列表适配器
     */
    public void updateFooterHeight(ListAdapter adapter) {
        if(null != adapter && adapter.getCount() > 0) {
            // Does nothing until setFooterView has created the footer.
            if(null != footerView) {
                int totalItemsHeight = getTotalItemsHeight(adapter);
                // The footer takes what the rows leave of footerHeight, never less than 0, plus
                // headerOffset. Example: footerHeight 800 and 5 rows of 100 give 300, plus
                // headerOffset 150 gives 450.
                int height = footerHeight - totalItemsHeight;
                if(height < 0) {
                    height = 0;
                }
                ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                // The new height is written into the footer's existing layout params object.
                layoutParams.height = height + headerOffset; // 需要加上顶部滚动后视图落在的位置高度
            }
        }
    }

    /**
     * 移除或添加底部视图
     * @param isReset 是否还原
     */
    public void toggleFooterView(boolean isReset) {
        LogUtil.info("resetFooterViewHeight isReset = " + isReset);
        // Both branches act on the footer that setFooterView created.
        if(isReset) {
            removeFooterView(footerView);
        } else {
            addFooterView(footerView);
        }
    }

    /**
     * 设置列表底部空间视图
     * @param height 占位空间的高度
     */
    public void setFooterView(int height) {
        this.footerHeight = height;
        footerView = new View(getContext());
        footerView.setBackgroundColor(Color.WHITE);
        int width = LayoutParams.MATCH_PARENT;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, footerHeight);
        footerView.setLayoutParams(layoutParams);
        addFooterView(footerView);
    }

    /**
     * 设置listener这个listener的作用是监听列表滚动到顶部从而做动画效果
     * @param listener listener
     */
    public void setListener(OnChangeHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * listView的监听器
     */
    public interface OnChangeHeaderListener {
        /** 拖动中  */
        int STATE_TOUCH = 0;
        /** 滚动中  */
        int STATE_SCROLLING = 1;
        /** 滚动/拖动已经停止 */
        int STATE_IDLE = 2;

        /**
         * Header状态发生了改变
         * @param state 状态
         * @param offset 偏移量
         */
        void onHeaderStateChanged(int state, int offset);
    }
}
