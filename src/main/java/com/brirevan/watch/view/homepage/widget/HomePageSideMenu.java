/*
 * Slides a three-pane row (left menu, content, right menu) horizontally and settles it in one of
 * three states: left open at scrollX 0, closed at closedScrollX, or right open at closedScrollX +
 * fullWidth. Before the first changed layout, onMeasure works out the pane widths and the scroll
 * bands, and onLayout then scrolls to the closed position. onTouchEvent tracks the release
 * velocity and hands off to settleByFling or snapToNearest. openLeft, openRight and closeMenu
 * share the leftOpened/rightOpened flags and tell the content pane whether touches are disabled.
 * onScrollChanged keeps atStart/atEnd current and fades an overlay on the content.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ScreenUtil;

public class HomePageSideMenu extends HorizontalScrollView {

    private final static String TAG = "HomePageSideMenu";

    private Context context;

    /**
     * Extra speed in pixels per second, added to the system minimum fling velocity, that a release
     * must exceed to count as a fling in onTouchEvent.
     */
    private final static int FLING_THRESHOLD = 100;

    private int screenWidth;

    private int screenHeight;

    private int leftMargin;

    private int rightMargin;

    /**
     * Set by the first changed layout; once true, onMeasure stops recomputing the scroll positions
     * and the pane widths.
     */
    private boolean laidOut;

    private int fullWidth;

    /**
     * Scroll offset at which the content pane starts at the left edge: screen width minus
     * rightMargin, which is also the left pane's width.
     */
    private int closedScrollX;

    /**
     * Half of closedScrollX; a slow release at or below it opens the left menu.
     */
    private int midScrollX;

    private int thresholdScrollX;

    private ViewGroup leftView;

    private ViewGroup rightView;

    private ViewGroup contentView;

    private RelativeLayout contentAlphaLayout;

    private VelocityTracker velocityTracker;

    private int maxFlingVelocity;

    private int minFlingVelocity;

    /**
     * Copy of the first down, move or cancel event of the current gesture; it is recycled and
     * cleared on release.
     */
    private MotionEvent downEvent;

    private int touchSlop;

    /**
     * rightOpened and leftOpened are never both true, because openLeft, openRight and closeMenu
     * each set both of them.
     */
    private boolean rightOpened;

    private boolean leftOpened;

    private CloseMenuListener closeMenuListener;

    /**
     * Updated on every scroll change: atStart while scrollX is left of closedScrollX and atEnd
     * otherwise, so after the first scroll exactly one of them is true.
     */
    private boolean atStart = false;
    private boolean atEnd = false;

    /**
     * Both start true so that the first call to showAlphaLayout or hideAlphaLayout changes
     * visibility; after that they mirror each other and skip repeated visibility changes.
     */
    private boolean alphaLayoutHidden = true;
    private boolean alphaLayoutShown = true;

    public HomePageSideMenu(Context context) {
        this(context, null);
    }

    public HomePageSideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Reads the platform-scaled thresholds once: the fling velocity bounds in pixels per
        // second and the touch slop distance in pixels.
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        // 获得我们所定义的自定义样式属性
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SlidingMenu, defStyle, 0);
        // getIndexCount counts only attributes that were given a value, so an attribute left unset
        // keeps its margin at 0 rather than the 50dp fallback.
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                // The switch compares the styleable index: 0 sets leftMargin and 1 sets
                // rightMargin.
                case 0:
                    leftMargin = array.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                                    getResources().getDisplayMetrics()));
                    break;
                case 1:
                    rightMargin = array.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                                    getResources().getDisplayMetrics()));
                    break;
            }
        }
        // Returns the TypedArray to the shared pool; it must not be read after this call.
        array.recycle();
    }

    /**
     * The content pane must be a TouchView or the cast fails; it is assigned in onMeasure, so this
     * must not run before the first measure.
     */
    private void updateTouchView(boolean disable) {
        ((TouchView) contentView).setHomePageSizeMenu(this);
        ((TouchView) contentView).setTouchDisable(disable);
    }

    /**
     * Interception depends on menu state. While the left menu is open, every event is left to the
     * children. While the right menu is open, a move whose x or y position is under touchSlop is
     * left to the children. Otherwise the HorizontalScrollView rules decide.
     */
    private boolean interceptTouch(MotionEvent mEvent) {
        if (leftOpened) {
            switch (mEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float downX = mEvent.getX();
                    float downY = mEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = mEvent.getX();
                    float moveY = mEvent.getY();
                    float xDiff = moveX - 0;
                    float yDiff = moveY - 0;
                    if (Math.abs(yDiff) < touchSlop) {
                    } else if (Math.abs(xDiff) < touchSlop) {
                    } else {
                    }
                    break;
                default:
                    break;
            }
            return false;
        } else if (rightOpened) {
            switch (mEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float $downX = mEvent.getX();
                    float $downY = mEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float $moveX = mEvent.getX();
                    float $moveY = mEvent.getY();
                    float $xDiff = $moveX - 0;
                    float $yDiff = $moveY - 0;
                    // small movements are not intercepted while the right menu is open
                    if (Math.abs($yDiff) < touchSlop) {
                        return false;
                    } else if (Math.abs($xDiff) < touchSlop) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(mEvent);
    }

    /**
     * Chooses a resting state from the scroll position alone. With closed 930, mid 465 and
     * threshold 1362: scrollX 400 opens left, 1000 closes, 1400 opens right.
     */
    private void snapToNearest() {
        int action = getScrollX();
        if (action <= midScrollX) {
            openLeft();
        } else if (action >= thresholdScrollX) {
            openRight();
        } else {
            closeMenu();
        }
    }

    /**
     * Uses the same bands as snapToNearest, except that a scrollX exactly equal to midScrollX
     * closes here instead of opening the left menu.
     */
    public void settle() {
        int currentScrollX = getScrollX();
        if (currentScrollX >= midScrollX && currentScrollX < thresholdScrollX) {
            closeMenu();
        } else if (currentScrollX >= thresholdScrollX) {
            openRight();
        } else if (currentScrollX <= midScrollX) {
            openLeft();
        } else {
            closeMenu();
        }
    }

    /**
     * Picks a state from the release direction and the current state. A positive velocity (finger
     * moving right) opens the left menu from closed unless atEnd, closes an open right menu, and
     * otherwise falls back to settle. A negative velocity mirrors this toward the right menu,
     * checked against atStart.
     */
    public void settleByFling(float velocityX) {
        if (velocityX > 0) { // 右滑
            if (!leftOpened && !rightOpened) {
                if (!atEnd) {
                    openLeft();
                } else {
                    closeMenu();
                }
            } else if (rightOpened) {
                closeMenu();
            } else {
                settle();
            }
        } else if (velocityX < 0) { // 左滑
            if (!leftOpened && !rightOpened) {
                if (!atStart) {
                    openRight();
                } else {
                    closeMenu();
                }
            } else if (leftOpened) {
                closeMenu();
            } else {
                settle();
            }
        } else {
            if (leftOpened) {
                openLeft();
            } else if (rightOpened) {
                openRight();
            } else {
                closeMenu();
            }
        }
    }

    /**
     * Compares raw screen coordinates with the content's on-screen rectangle, so it works at any
     * scroll offset; a touch outside the content changes nothing.
     */
    public void closeIfTouchInside(MotionEvent event) {
        Rect contentViewRect = new Rect();
        contentView.getGlobalVisibleRect(contentViewRect);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (contentViewRect.contains(x, y)) {
            if (leftOpened || rightOpened) {
                closeMenu();
            }
            // atStart also closes a scroll that is left of the closed position when neither open
            // flag is set.
            if (atStart) {
                closeMenu();
            }
        }
    }

    public boolean isRightOpened() {
        return rightOpened;
    }

    public boolean isLeftOpened() {
        return leftOpened;
    }

    /**
     * The flags change at once while the scroll animates; onScrollChanged updates atStart and
     * atEnd as the animation runs.
     */
    public void openLeft() {
        smoothScrollTo(0, 0);
        leftOpened = true;
        rightOpened = false;
        updateTouchView(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void openRight() {
        // The panes are closedScrollX, screen and screen width wide, so when this view spans the
        // screen, closedScrollX + fullWidth is the far end of the row.
        smoothScrollTo(closedScrollX + fullWidth, 0);
        rightOpened = true;
        leftOpened = false;
        updateTouchView(true);
    }

    /**
     * The listener is notified on every call, even when no menu was open.
     */
    public void closeMenu() {
        smoothScrollTo(closedScrollX, 0);
        leftOpened = false;
        rightOpened = false;
        updateTouchView(false);
        if (closeMenuListener != null) {
            closeMenuListener.onMenuClosed();
        }
    }

    @Override
    public void fling(int velocityX) {
        // Quarters the velocity given to the standard fling, so a 4000 px/s fling travels as if it
        // were 1000 px/s.
        super.fling(velocityX / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After any layout with a changed size or position, the view scrolls back to closed, and
        // laidOut freezes the sizes set in onMeasure.
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.smoothScrollTo(closedScrollX, 0);
            laidOut = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires child 0 to be a LinearLayout whose first three children are ViewGroups in the
        // order left menu, content, right menu. The widths are set before super.onMeasure so the
        // children are measured with them.
        if (!laidOut) {
            closedScrollX = screenWidth - rightMargin;
            fullWidth = screenWidth;
            midScrollX = closedScrollX / 2;
            // With a 1080 px screen and rightMargin 150 px: closedScrollX 930, midScrollX 465,
            // thresholdScrollX 432 + 930 = 1362, and the right-open target is 930 + 1080 = 2010.
            thresholdScrollX = (int) (fullWidth * 0.4 + closedScrollX);
            LinearLayout layout = (LinearLayout) getChildAt(0);
            leftView = (ViewGroup) layout.getChildAt(0);
            contentView = (ViewGroup) layout.getChildAt(1);
            rightView = (ViewGroup) layout.getChildAt(2);
            leftView.getLayoutParams().width = closedScrollX;
            contentView.getLayoutParams().width = screenWidth;
            rightView.getLayoutParams().width = fullWidth;
            // The content pane must contain this overlay, because onScrollChanged uses it on every
            // scroll.
            contentAlphaLayout = (RelativeLayout) contentView
                    .findViewById(R.id.content_alph_layout);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The overlay is visible only while part of the left menu is on screen.
        if (l < closedScrollX) {
            atStart = true;
            atEnd = false;
            showAlphaLayout();
        } else {
            hideAlphaLayout();
            atStart = false;
            atEnd = true;
        }
        // Alpha falls linearly from 0.5 at scrollX 0 to 0 at closedScrollX; at scrollX 465 of 930
        // it is 1 - 0.25 - 0.5 = 0.25.
        float alpha = 1 - (l * 1.0f / closedScrollX) * 0.5f - 0.5f;
        contentAlphaLayout.setAlpha(alpha);

    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // The tracker is created lazily for each gesture and released on lift, so every event of
        // the gesture, the down included, feeds the velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(mEvent);
        switch (mEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent == null) {
                    downEvent = MotionEvent.obtain(mEvent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                if (downEvent == null) {
                    downEvent = MotionEvent.obtain(mEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
                VelocityTracker mVelocityTracker = velocityTracker;
                // Velocity of the first pointer, in pixels per second, capped at maxFlingVelocity.
                int pointId = mEvent.getPointerId(0);
                mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = mVelocityTracker.getXVelocity(pointId);
                // Only speeds above minFlingVelocity + 100 count as a fling; slower releases
                // settle by position.
                if (Math.abs(velocityX) > (minFlingVelocity + FLING_THRESHOLD)) {
                    settleByFling(velocityX);
                } else {
                    // A near-zero scroll with the left menu open means a tap, so a tap on the
                    // visible content closes it and is not snapped open again.
                    boolean leftTap = leftOpened && Math.abs(getScrollX()) <= touchSlop;
                    // closeIfTouchInside clears leftOpened when it closes, which skips the snap
                    // below; a tap outside the content keeps leftOpened and snaps to the nearest
                    // state.
                    if (leftTap) {
                        closeIfTouchInside(mEvent);
                    }
                    if (!leftTap || leftOpened) {
                        snapToNearest();
                    }
                }
                if (downEvent != null) {
                    downEvent.recycle();
                    downEvent = null;
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // Returning true without calling super keeps the HorizontalScrollView's own
                // release handling, and its fling, from running; the settle chosen above decides
                // where the view stops.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(mEvent);
    }

    private void showAlphaLayout() {
        if (alphaLayoutHidden) {
            alphaLayoutHidden = false;
            alphaLayoutShown = true;
            contentAlphaLayout.setVisibility(VISIBLE);
        }

    }

    private void hideAlphaLayout() {
        if (alphaLayoutShown) {
            alphaLayoutShown = false;
            alphaLayoutHidden = true;
            contentAlphaLayout.setVisibility(GONE);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the previous one, and null turns the callback
     * off.
     */
    public void setCloseMenuListener(CloseMenuListener closeMenuListener) {
        this.closeMenuListener = closeMenuListener;
    }

    /**
     * Called at the end of every closeMenu call.
     */
    public interface CloseMenuListener {
        void onMenuClosed();
    }
}
