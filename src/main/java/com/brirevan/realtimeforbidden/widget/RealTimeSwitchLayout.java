/*
 * Shows a horizontal, snapping carousel of RealTimeForbidden durations and reports the one left
 * centred. The RecyclerView, layout manager, adapter, animation helper and snap helper are all
 * created in onFinishInflate, so setRealTimeForbiddenList only works after inflation. Setting a
 * list jumps to a position far past the list size. Pre-draw passes then size the RecyclerView to
 * three items and smooth-scroll the view whose duration matches the middle item into the centre.
 * When scrolling comes to rest, an item centred within 5 px is passed to the listener. Tapping an
 * item scrolls it to the centre.
 */
package com.brirevan.realtimeforbidden.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.log.LogUtil;
import com.brirevan.realtimeforbidden.R;
import com.brirevan.realtimeforbidden.adapter.RealTimeSwitchAdapter;
import com.brirevan.watch.view.realtimeforbidden.helper.RealTimeSwitchAnimHelper;
import com.brirevan.watch.view.realtimeforbidden.view.RealTimeSwitchRecyclerView;
import com.brirevan.widget.phone.headportraitanim.LinearSnapHelper;
import com.brirevan.widget.phone.headportraitanim.SnapHelper;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;

import java.util.List;

/**
 * 选择禁言时长View
 */
public class RealTimeSwitchLayout extends LinearLayout {


    private RealTimeSwitchAdapter adapter;
    private RealTimeSwitchRecyclerView recyclerView;
    private SpecLinearLayoutManager layoutManager;
    /**
     * Resizes and animates child views as the list moves; onScrolled feeds it every horizontal
     * scroll delta.
     */
    private RealTimeSwitchAnimHelper animHelper;
    /**
     * Receives the item that sits centred when scrolling comes to rest.
     */
    public  OnItemSelectedListener itemSelectedListener;


    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener){
        this.itemSelectedListener = itemSelectedListener;
    }

    public RealTimeSwitchLayout(Context context) {
        super(context);
    }

    public RealTimeSwitchLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeSwitchLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a RealTimeSwitchRecyclerView with id
        // rv_switch_real_time, or this cast or the calls after it fail.
        recyclerView = (RealTimeSwitchRecyclerView) findViewById(R.id.rv_switch_real_time);
        layoutManager = new SpecLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RealTimeSwitchAdapter(getContext());
        // itemClickListener is a field initialiser, so it is already assigned by the time
        // inflation finishes.
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(mScrollListener);
        animHelper = new RealTimeSwitchAnimHelper();
        animHelper.attachToRecyclerView(recyclerView);
        SnapHelper snapHelper = new LinearSnapHelper();
        // Clears any fling listener on the RecyclerView before the snap helper is attached to it.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The item after the first visible one is taken as the centre item, which matches the
            // three-item width set by adjustRecyclerWidth.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = recyclerView.getWidth();
                int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int position = findFirstVisibleItemPosition + 1;
                View currentView = layoutManager.findViewByPosition(position);
                if (currentView == null) {
                    return;
                }
                // Centred means the left edge is within 5 px of (width - itemWidth) / 2. For
                // example, a width of 360 and an item of 120 accept a left edge from 115 to 125.
                boolean isPositionRight = Math.abs(currentView.getLeft() - ((width - currentView.getWidth()) / 2f)) <= 5;
                if (isPositionRight) {
                    adapter.getItem(position);
                    RealTimeForbidden realTimeForbidden = adapter.getItem(position);
                    LogUtil.i("onScrollStateChanged realTimeForbidden = " + realTimeForbidden);
                    itemSelectedListener.onItemSelectedListener(realTimeForbidden);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            animHelper.updateChildViewParams(dx);
        }

    };


    /**
     * Shared by the pre-draw listener and scrollViewToMidPosition. It is reset for each new list
     * and set once the middle item has been scrolled to.
     */
    private boolean midPositionFound = false;

    public void setRealTimeForbiddenList(List<RealTimeForbidden> realTimeForbiddenList) {
        // A null or empty list is ignored, and the previous items stay shown.
        if (realTimeForbiddenList == null || realTimeForbiddenList.isEmpty()) {
            return;
        }
        adapter.setItems(realTimeForbiddenList);
        recyclerView.setAdapter(adapter);
        setUnboundScrollEnable(realTimeForbiddenList);
        // A zero delta refreshes the child animation parameters without any movement.
        animHelper.updateChildViewParams(0);
    }


    private void setUnboundScrollEnable(List<RealTimeForbidden> realTimeForbiddenList) {
        // Even sizes take the lower middle: size 4 gives 1 and size 5 gives 2. Adding size *
        // 100000 - 1 makes size 5 scroll to 500001. scrollToPosition only brings that position on
        // screen; centring is done later by matching duration.
        int index;        // 取中间位置
        if (realTimeForbiddenList.size() % 2 == 0) {
            index = (realTimeForbiddenList.size() / 2) - 1;
        } else {
            index = (realTimeForbiddenList.size() / 2);
        }
        int midTime = realTimeForbiddenList.get(index).getDuration();
        LogUtil.i("midTime =" + midTime);
        index += (realTimeForbiddenList.size() * 100000) - 1;
        layoutManager.scrollToPosition(index);
        alignAfterPreDraw(midTime);
    }

    /**
     * Centring needs laid-out children, so it runs in pre-draw passes. The listener removes itself
     * once the middle item is found or on its sixth pass, but still does that pass's work.
     * Returning false cancels the current draw, and invalidate() schedules another pass.
     */
    private void alignAfterPreDraw(final int midTime) {

        midPositionFound = false;


        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            int count = 0;

            @Override
            public boolean onPreDraw() {
                count++;
                if (midPositionFound || count > 5) {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    count = 0;
                }
                adjustRecyclerWidth();
                if (!midPositionFound) {
                    scrollViewToMidPosition(midTime);
                }
                animHelper.updateChildViewParams(0);

                invalidate();
                return false;
            }
        });

    }


    /**
     * Sets the RecyclerView width to three times the width of its second attached child, so 120 px
     * children give 360 px. With fewer than two children nothing changes. The params are reset
     * only when the width differs, which avoids repeated layout requests.
     */
    private void adjustRecyclerWidth() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        View childAt = recyclerView.getChildAt(1);
        if (childAt != null) {
            int width = childAt.getWidth();
            int menuRealWidth = width * 3;

            if (layoutParams.width != menuRealWidth) {
                layoutParams.width = menuRealWidth;
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Finds the target by duration rather than by position. Adapter position 0 and unbound
     * children are skipped. If several visible children share the duration, the last one in child
     * order is used.
     */
    private void scrollViewToMidPosition(final int midTime) {
        int childCount = recyclerView.getChildCount();
        View view = null;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
            if (childAdapterPosition > 0) {
                if (midTime == adapter.getItem(childAdapterPosition).getDuration()) {
                    view = recyclerView.getChildAt(i);
                }
            }
        }
        if (view != null) {
            midPositionFound = true;
            smoothScrollToView(view);
        } else {
            LogUtil.e("scrollViewToMidPosition view == null");
        }
    }

    private void smoothScrollToView(View view) {
        float left = view.getLeft();
        // This is the distance from the view's left edge to the centred left edge, using integer
        // halves. For example, a recycler of 360 and a view of 120 at left 0 give dx 120, and
        // scrolling by -120 moves the view to left 120.
        float dx = recyclerView.getWidth() / 2 - view.getWidth() / 2 - left;
        recyclerView.smoothScrollBy(-(int) dx, 0);
    }


    /**
     * A tap only centres the tapped view; the scroll listener reports the selection once the
     * scroll comes to rest.
     */
    private RealTimeSwitchAdapter.ItemClickListener itemClickListener = new RealTimeSwitchAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            if (view != null) {
                smoothScrollToView(view);
            }
        }
    };

    public interface OnItemSelectedListener {
        void onItemSelectedListener(RealTimeForbidden realTimeForbidden);
    }

}
