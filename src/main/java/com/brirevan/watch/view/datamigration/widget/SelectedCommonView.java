/*
 * Shows the adapter's views as a horizontal carousel with three visible slots: the child at index
 * mediumNum sits full size in the centre, its two neighbours sit scaled to 0.7 on either side, and
 * every other child is scaled and faded to zero. A horizontal drag becomes a fraction,
 * deltaPercent, of one slot, and layoutChildView slides and rescales the children by that
 * fraction. Each time the drag covers a full slot, the child list is rotated or mediumNum is
 * shifted so the new centre child lands at mediumNum. On release, a fast drag is continued by a
 * Scroller, whose positions computeScroll feeds back through dealSlide as if the finger were still
 * moving. The listener hears each one-slot step as it happens and receives the centre item once
 * the motion settles.
 */
package com.brirevan.watch.view.datamigration.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.datamigration.SelectedCommonAdapter;
import com.brirevan.watch.view.datamigration.bean.Headbean;

public class SelectedCommonView extends ViewGroup {
    private SelectedCommonAdapter selectedAvatarAdapter;
    private VelocityTracker velocityTracker;
    /**
     * Becomes true once the current gesture has moved past touchSlop; until then, moves only test
     * for that threshold.
     */
    private boolean isSlide = false;
    private int touchSlop;
    /**
     * Reference x for the current slide step; it is reset to the finger position each time a full
     * slot is crossed, so deltaPercent restarts from zero.
     */
    private float downX;
    private ChildGapX childGapX;
    private ChildLeft childLeft;
    private ChildToLeftDistance childToLeftDistance;
    private ChildToRightDistance childToRightDistance;
    private Scroller scroller;
    /**
     * Finger x at release; the fling offset is subtracted from it to produce the later pointer
     * positions.
     */
    private float upX;
    /**
     * Drag length in pixels that moves the selection by one slot; it is set to the scaled
     * side-child width.
     */
    private int slideEffectDistance;
    private int childViewWidth;
    private int childViewHeight;
    private int minimumFlingVelocity;
    /**
     * Fraction of a slot dragged, kept within (-1, 1) by dealSlide; it is negative when the finger
     * moves right and positive when it moves left.
     */
    private float deltaPercent;
    /**
     * Index, in the current child order, of the child drawn in the centre slot.
     */
    private int mediumNum;
    private static final float secondChildViewPercent = 0.7f;   //第一个和第三个子 view 的缩放比例
    private static final float STEP_PERCENT = 0.3f;             //每次滑动执行移动效果的占比
    private int viewWidth;
    private int secondChildViewWidth;
    public OnItemSelectedListener itemSelectedListener;

    public SelectedCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SelectedCommonView(Context context) {
        this(context, null);
    }

    public SelectedCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Touch slop and minimum fling velocity come from the platform configuration, so both
        // thresholds follow screen density.
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    //根据屏幕宽度和固定个数初始化子 view 的位置
    private void initChildViewX() {
        // Geometry is worked out once, from the first width onMeasure supplies; later measures
        // with a different width keep these positions.
        if (childGapX != null && childLeft != null) {
            return;
        }
        childLeft = new ChildLeft();
        // Example with viewWidth 1080: childViewWidth is 450 and secondChildViewWidth is 315, so
        // child1Left is 315, child0Left is -67 and child2Left is 698.
        childViewWidth = (int) (viewWidth / 2.4f);
        childViewHeight = childViewWidth;
        //第一个和第三个缩小到原始值的 secondChildViewPercent % 倍，所以第二个较大的 view 和前后 view 的左边距=第一个和第三个 view 之间的间距
        secondChildViewWidth = (int) (childViewWidth * secondChildViewPercent);
        //第二个 view 以屏幕对称居中
        childLeft.child1Left = viewWidth / 2 - childViewWidth / 2;
        // The side slots are offset by half the width lost to scaling, because scaling pivots on
        // the child's centre; with the example numbers, the visible left child spans about 0 to
        // 315 and the right one about 765 to 1080, meeting the centre child's edges.
        childLeft.child0Left = childLeft.child1Left - secondChildViewWidth - (childViewWidth - secondChildViewWidth) / 2;
        childLeft.child2Left = viewWidth / 2 + childViewWidth / 2 - (childViewWidth - secondChildViewWidth) / 2;

        slideEffectDistance = secondChildViewWidth;

        childGapX = new ChildGapX();
        // Edges of the three visible slots from left to right; with the example numbers they are
        // 0, 315, 765 and 1080.
        childGapX.child0GapX = childLeft.child0Left + (childViewWidth - secondChildViewWidth) / 2;
        childGapX.child1GapX = childGapX.child0GapX + secondChildViewWidth;
        childGapX.child2GapX = childGapX.child1GapX + childViewWidth;
        childGapX.child3GapX = childGapX.child2GapX + secondChildViewWidth;

        childToRightDistance = new ChildToRightDistance();
        // Travel from one slot to the next, about 382 pixels in the example; layoutChildView
        // scales it by deltaPercent to slide the left neighbour and the centre child rightwards.
        childToRightDistance.child0ToRightDistance = childLeft.child1Left - childLeft.child0Left;
        childToRightDistance.child1ToRightDistance = childLeft.child2Left - childLeft.child1Left;

        childToLeftDistance = new ChildToLeftDistance();
        // Mirror of the distances above for a leftward slide, applied to the centre child and its
        // right neighbour.
        childToLeftDistance.child1ToLeftDistance = childLeft.child1Left - childLeft.child0Left;
        childToLeftDistance.child2ToLeftDistance = childLeft.child2Left - childLeft.child1Left;

    }


    /**
     * Setting an adapter rebuilds the children and places the centre at count / 2.
     */
    public void setAdapter(@NonNull SelectedCommonAdapter adapter){
        this.selectedAvatarAdapter = adapter;
        addChildView();
    }

    /**
     * Rebuilds the children from an adapter already set through setAdapter but, unlike
     * addChildView, keeps the current mediumNum; null views from the adapter are skipped.
     */
    public void refreshView(){
        removeAllViews();
        int count = selectedAvatarAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = selectedAvatarAdapter.getView(i);
            if (view != null) {
                addView(view);
            }
        }
        resetLayout();
    }

    private void addChildView() {
        removeAllViews();
        int count = selectedAvatarAdapter.getCount();
        // Centre index for a fresh list, for example 2 for both 4 and 5 children.
        mediumNum = count / 2;
        LogUtil.d("addChildView mediumNum = " + mediumNum);
        for (int i = 0; i < count; i++) {
            View view = selectedAvatarAdapter.getView(i);
            if (view != null) {
                addView(view);
            }
        }
        resetLayout();
    }

    private void resetLayout() {
        updateLayout(0f);
    }

    /**
     * Storing the fraction and requesting layout is all that moves the children; their positions
     * are computed in onLayout.
     */
    private void updateLayout(float deltaPercent) {
        this.deltaPercent = deltaPercent;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(Headbean bean);

        void onSelectPreChildView();

        void onSelectNextChildView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec is read; all child geometry derives from it.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        LogUtil.d("onMeasure viewWidth = " + viewWidth);

        initChildViewX();

        measureChildView();
    }

    private void measureChildView() {
        int count = getChildCount();
        LogUtil.d("measureChildView count = " + count);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is measured as an exact square of childViewWidth, whatever slot it
            // occupies; getChildMeasureSpec with an exact parent spec and an explicit size returns
            // exactly that size.
            int childViewWidthSpec = MeasureSpec
                    .makeMeasureSpec(childViewWidth, MeasureSpec.EXACTLY);
            int childViewHeightSpec = MeasureSpec
                    .makeMeasureSpec(childViewHeight, MeasureSpec.EXACTLY);
            int childWidthSpec = getChildMeasureSpec(childViewWidthSpec, 0, childViewWidth);
            int childHeightSpec = getChildMeasureSpec(childViewHeightSpec, 0, childViewHeight);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.d("onLayout changed = " + changed + "(" + left + "," + top + "," + right + ","
                + bottom + ")");

        layoutChildView();
    }

    private void layoutChildView() {
        LogUtil.d("layoutChildView deltaPercent = " + deltaPercent + "---mediumNum = " + mediumNum);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // This local childLeft shadows the field of the same name; it starts at the slot for
            // this index, where every child left of the centre shares the left slot and every
            // child right of it shares the right slot.
            int childLeft = getChildViewLeft(i);

            float scaleX = getChildViewPercent(i);
            // At rest, only the centre and its two neighbours are visible; every other child gets
            // scale 0, which also sets its alpha to 0.
            if (deltaPercent == 0) {
                if (i - mediumNum < -1 || i - mediumNum > 1) {
                    scaleX = 0f;
                }
            } else if (deltaPercent < 0) {
                childLeft -= (int) (getChildToRightDistance(i) * deltaPercent);
                if (i == mediumNum) {
                    scaleX = scaleX + deltaPercent * STEP_PERCENT;
                } else if (i - mediumNum == -1) {
                    scaleX = scaleX - deltaPercent * STEP_PERCENT;
                } else if (i - mediumNum == 1) {
                    scaleX = scaleX + deltaPercent * 1.4f;
                } else if (i - mediumNum == -2) {
                    // -scaleX starts at -0.7 and reaches 0 at deltaPercent -0.5 and 0.7 at -1, so
                    // this child appears only in the second half of the drag.
                    scaleX = -scaleX - deltaPercent * 1.4f;
                } else {
                    scaleX = 0f;
                }
            } else if (deltaPercent > 0) {
                childLeft -= (int) (getChildToLeftDistance(i) * deltaPercent);
                if (i == mediumNum) {
                    scaleX = scaleX - deltaPercent * STEP_PERCENT;
                } else if (i - mediumNum == 1) {
                    scaleX = scaleX + deltaPercent * STEP_PERCENT;
                } else if (i - mediumNum == -1) {
                    scaleX = scaleX - deltaPercent * 1.4f;
                } else if (i - mediumNum == 2) {
                    scaleX = -scaleX + deltaPercent * 1.4f;
                } else {
                    scaleX = 0f;
                }
            }

            //需要保持宽度高度与 measure 的一致
            child.setScaleX(scaleX);
            child.setScaleY(scaleX);
            // Alpha follows scale, so at rest the centre is opaque and the side children are 70
            // percent opaque.
            child.setAlpha(scaleX);
            child.layout(childLeft, 0, child.getMeasuredWidth() + childLeft, child.getMeasuredHeight());
        }
    }

    private float getChildViewPercent(int index) {
        return index == mediumNum ? 1f : secondChildViewPercent;
    }

    /**
     * Off-screen children stack under the side slot on their side and stay invisible at scale
     * zero.
     */
    private int getChildViewLeft(int index) {
        if (index - mediumNum <= -1) {
            return childLeft.child0Left;
        } else if (index - mediumNum >= 1) {
            return childLeft.child2Left;
        }
        return childLeft.child1Left;
    }

    /**
     * Only the left neighbour and the centre move during a rightward slide; other children get 0
     * and stay put.
     */
    private int getChildToRightDistance(int index) {
        if (index - mediumNum == -1) {
            return childToRightDistance.child0ToRightDistance;
        } else if (index - mediumNum == 0) {
            return childToRightDistance.child1ToRightDistance;
        }
        return 0;
    }

    /**
     * Only the centre and the right neighbour move during a leftward slide; other children get 0.
     */
    private int getChildToLeftDistance(int index) {
        if (index - mediumNum == 0) {
            return childToLeftDistance.child1ToLeftDistance;
        } else if (index - mediumNum == 1) {
            return childToLeftDistance.child2ToLeftDistance;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dealDown(event);
                // The tracker is created after the down event is handled and receives only move
                // events, so velocity comes from the moves alone.
                obtainVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                dealMove(event);
                addMovement(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like a release, so an interrupted gesture still settles or flings.
            case MotionEvent.ACTION_UP:
                dealUp(event);
                recycleVelocityTracker();
                break;

            default:
                break;
        }
        // Returning true for every event keeps the whole gesture delivered to this view.
        return true;
    }

    private void obtainVelocityTracker() {
        LogUtil.d("obtainVelocityTracker");
        // Any tracker left from an earlier gesture is recycled and a fresh one obtained.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    private float getXVelocity() {
        float xVelocity = 0;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, the same unit as minimumFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);
            xVelocity = velocityTracker.getXVelocity();
        }
        return xVelocity;
    }

    private void recycleVelocityTracker() {
        LogUtil.d("recycleVelocityTracker");
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void dealDown(MotionEvent event) {
        // A touch during a fling stops it and commits whatever child is centred at that moment.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            dealSelected();
        }
        isSlide = false;
        downX = event.getX();
    }

    private void dealMove(MotionEvent event) {

        float x = event.getX();
        if (isSlide) {
            dealSlide(x);
        } else {
            // Until the slop is passed, moves only test whether a slide has started and make no
            // layout change.
            judgeSlide(x);
        }
    }

    private void dealSlide(float x) {
        LogUtil.d("dealSlide x = " + x);
        // Crossing a full slot steps the selection by one and restarts from here: with
        // slideEffectDistance 315, a drag 320 pixels right selects the previous child, drops the
        // extra 5 pixels and returns the layout to rest. A drag of 150 pixels left gives
        // deltaPercent of about 0.48.
        if (Math.abs(downX - x) >= slideEffectDistance) {
            if (downX - x < 0) {
                selectedPreChildView();
            } else {
                selectedNextChildView();
            }
            downX = x;
            resetLayout();
        } else {
            float deltaPercent = (downX - x) * 1.0f / slideEffectDistance;
            updateLayout(deltaPercent);
        }
    }

    private void selectedPreChildView() {
        selectedChildView(mediumNum - 1);
        if (itemSelectedListener != null) {
            itemSelectedListener.onSelectPreChildView();
        }
    }

    private void selectedNextChildView() {
        selectedChildView(mediumNum + 1);
        if (itemSelectedListener != null) {
            itemSelectedListener.onSelectNextChildView();
        }
    }

    /**
     * Brings the requested neighbour to the centre by shifting mediumNum or rotating the child
     * list, which keeps the children's cyclic order.
     */
    private void selectedChildView(int position) {
        LogUtil.d("dealClick position = " + position + "---mediumNum = " + mediumNum);

        int childCount = getChildCount();

        // Example with 5 children, mediumNum 2 and position 1: mediumNum stays 2, step is 1, and
        // the last child moves to the front, so former index 1 becomes index 2. With 4 children,
        // mediumNum drops from 2 to 1 with step 0, so no view moves.
        if (position < mediumNum) {
            //偶数个 view 时 mediumNum = childCount / 2 - 1，奇数个时 mediumNum = childCount / 2
            if (childCount % 2 == 0) {
                mediumNum = (childCount / 2) - 1;
            } else {
                mediumNum = childCount / 2;
            }
            int step = Math.abs(mediumNum - position);
            for (int i = 0; i < step; i++) {
                View view = getChildAt(childCount - 1);
                removeView(view);
                addView(view, 0);
            }
        } else if (position > mediumNum) {
            int step = Math.abs(mediumNum - position);

            // With an even count, a centre at childCount / 2 - 1 is moved up to childCount / 2
            // without rotating; otherwise the first child is moved to the end step times.
            if (mediumNum < childCount / 2) {
                mediumNum = childCount / 2;
            } else {
                for (int i = 0; i < step; i++) {
                    View view = getChildAt(0);
                    removeView(view);
                    // After removeView the list holds childCount - 1 views, so index childCount -
                    // 1 appends at the end.
                    addView(view, childCount - 1);
                }
            }
        }

        LogUtil.i("dealClick position = " + position + "---mediumNum = " + mediumNum);

        if (selectedAvatarAdapter != null) {
            // The adapter receives position as computed in the child order that existed before any
            // rotation.
            selectedAvatarAdapter.setSelectedItem(position);
        }
    }

    private void judgeSlide(float x) {
        // A slide needs movement beyond touch slop and at least two children, so a single child
        // never slides.
        if (Math.abs(x - downX) > touchSlop && getChildCount() > 1) {
            isSlide = true;
        }
    }

    private void dealUp(MotionEvent event) {
        // A release without a slide changes nothing.
        if (isSlide) {
            upX = event.getX();
            int xVelocity = (int) getXVelocity();
            // Velocity is negated so the Scroller position decreases when the finger moved right,
            // which computeScroll turns back into an increasing x by subtracting it from upX.
            xVelocity = -xVelocity;
            if (Math.abs(xVelocity) > minimumFlingVelocity) {
                dealFling(xVelocity);
            } else {
                dealSelected();
            }
        }
    }

    private void dealFling(int xVelocity) {
        // The fling starts at 0 with limits of plus and minus Integer.MAX_VALUE, so only the
        // Scroller's friction ends it.
        scroller.fling(0, 0, xVelocity, 0, -(Integer.MAX_VALUE), Integer.MAX_VALUE, 0, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // Each fling frame is replayed as a pointer position measured against the downX left
            // by the last step, so the fling keeps stepping slots while it lasts.
            float x = upX - scroller.getCurrX();
            LogUtil.d("computeScroll x = " + x);
            dealSlide(x);
            // computeScrollOffset still returns true on the frame where the fling ends and
            // isFinished turns true, so the settled centre is reported on that frame.
            if (scroller.isFinished()) {
                dealSelected();
            }
        } else if (scroller.isFinished()) {
            requestLayout();
        }
    }

    /**
     * Returns the layout to rest and reports the centre item; the listener is not called when
     * getSelectedItem gives null.
     */
    private void dealSelected() {
        LogUtil.d("dealSelected");
        resetLayout();
        if (itemSelectedListener != null) {
            Headbean bean = getSelectedItem();
            if (bean != null) {
                itemSelectedListener.onItemSelectedListener(bean);
            }
        }
    }

    private Headbean getSelectedItem() {
        if (selectedAvatarAdapter != null) {
            // The item is looked up by mediumNum, the centre index in the current child order.
            return selectedAvatarAdapter.getItem(mediumNum);
        }
        return null;
    }

    /**
     * Left coordinates of the left, centre and right slots, filled by initChildViewX.
     */
    private class ChildLeft {
        int child0Left;
        int child1Left;
        int child2Left;
    }

    private class ChildGapX {
        int child0GapX;
        int child1GapX;
        int child2GapX;
        int child3GapX;
    }

    private class ChildToRightDistance {
        int child0ToRightDistance;
        int child1ToRightDistance;
    }

    private class ChildToLeftDistance {
        int child1ToLeftDistance;
        int child2ToLeftDistance;
    }

}
