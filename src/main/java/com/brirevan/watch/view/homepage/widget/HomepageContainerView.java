/*
 * Hosts three side-by-side panels (left, main and right), plus a dimming mask over the main panel,
 * and moves between them by scrolling this container horizontally. Callers register each panel and
 * its width through the init methods. onMeasure turns those widths into three scroll anchors, and
 * onLayout places the panels at those anchors and snaps to the main page when the layout changes.
 * Touches pass through onInterceptTouchEvent, which claims a horizontal drag past the touch slop;
 * onTouchEvent then drags with dealMove, and on release dealFling picks a target page and starts
 * the Scroller. computeScroll drives that animation, and each step reports progress, mask alpha
 * and, at the end, the selected page to the listener.
 */
package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

/**
 * Pages are ordered left, main, right along the x axis. Children keep their positions after
 * layout, and only this container's scrollX changes which page is visible.
 */
public class HomepageContainerView extends FrameLayout {

    /**
     * Minimum finger travel in pixels, taken from the system's scaled touch slop, before a move
     * counts as a drag.
     */
    private int touchSlop;

    /**
     * Fling threshold in pixels per millisecond, compared with getXVelocity, which divides the
     * per-second velocity by 1000; 1.0 therefore means 1000 px/s.
     */
    private float effectVelocity;

    /**
     * Mask alpha, out of 255, shown when fully on the left page; dealMaskAlpha scales it down to 0
     * at the main page.
     */
    private static final int MAX_MASK_ALPHA = 102;

    /**
     * Upper bound in milliseconds for every animated page change computed by getFlingDuration.
     */
    private static final int MAX_FLING_ANIMATION_DURATION = 400;

    /**
     * Finger position of the last handled event; dealMove updates lastX with a fractional carry so
     * whole-pixel scrolls do not drift.
     */
    private float lastY;

    private float lastX;

    /**
     * Animates scrollX between anchors; computeScroll polls it on each frame.
     */
    private Scroller scroller;

    /**
     * Created in onTouchEvent and released when a gesture ends or focus is lost; null while no
     * gesture is tracked.
     */
    private VelocityTracker velocityTracker;

    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;

    private FrameLayout flHomepageMain;

    private FrameLayout flHomepageLeft;

    private FrameLayout flHomepageRight;

    private View viewMask;

    /**
     * Installed as viewMask's background, so calling setAlpha on it dims or clears the whole mask.
     */
    private Drawable maskDrawable;

    private OnPageChangeListener pageChangeListener;

    private int screenWidth = 0;

    private int screenHeight = 0;

    private int statusBarHeight = 0;

    /**
     * Height taken from the height spec in onMeasure; every child is measured and laid out to this
     * height.
     */
    private int viewHeight = 0;

    /**
     * Page widths supplied by the init*Layout calls; onMeasure uses them as exact child widths and
     * to derive the scroll anchors.
     */
    private int mainViewWidth = 0;

    private int leftViewWidth = 0;

    private int rightViewWidth = 0;

    /**
     * True once the current gesture has been claimed as a horizontal drag; cleared on down and in
     * dealFling.
     */
    private boolean isIntercept = false;

    /**
     * Scroll anchors recomputed in each onMeasure: left is 0, main is leftViewWidth, right is
     * leftViewWidth + mainViewWidth. With widths 300, 1080 and 1080 they are 0, 300 and 1380.
     */
    private int leftScrollX = 0;

    private int mainScrollX = 0;

    private int rightScrollX = 0;

    /**
     * Set on down when the left page is shown and the touch lands right of mainScrollX, on the
     * strip of the main page still visible. Such a touch is intercepted, and a tap there returns
     * to the main page.
     */
    private boolean isDownInLeftGap = false;

    /**
     * While true, both touch handlers return false, so the container neither drags nor consumes
     * events.
     */
    private boolean isForbidSlide = false;

    /**
     * currentPage is the page settled on. nextPage is the target of a running animation and is
     * committed into currentPage when the Scroller finishes.
     */
    private int currentPage = 0;

    private int nextPage = 0;

    /**
     * Gates all LogUtil output in this class.
     */
    private boolean isDebug = false;

    /**
     * Constants are ordered by position from left to right and are the values passed to the
     * listener.
     */
    public interface Page {
        int PAGE_LEFT = 0;

        int PAGE_MAIN = 1;

        int PAGE_RIGHT = 2;
    }

    public HomepageContainerView(Context context) {
        this(context, null);
    }

    public HomepageContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * setWillNotDraw(false) makes this FrameLayout call onDraw even without a background.
     */
    private void initView(Context context) {
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        effectVelocity = 1.0f;

        if (isDebug) {
            LogUtil.d("initView touchSlop = " + touchSlop + "---effectVelocity = " + effectVelocity);
        }
    }

    public void initScreenSize(int screenWidth, int screenHeight, int statusBarHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Each init*Layout looks the child up by id among this container's descendants, so it must run
     * after inflation and before the next measure, which reads the width.
     */
    public void initMainLayout(int viewId, int mainWidth) {
        flHomepageMain = (FrameLayout) findViewById(viewId);
        mainViewWidth = mainWidth;
    }

    public void initLeftLayout(int viewId, int leftWidth) {
        flHomepageLeft = (FrameLayout) findViewById(viewId);
        leftViewWidth = leftWidth;
    }

    public void initRightLayout(int viewId, int rightWidth) {
        flHomepageRight = (FrameLayout) findViewById(viewId);
        rightViewWidth = rightWidth;
    }

    /**
     * Must run after inflation, since it finds the mask view by id; the mask starts fully
     * transparent.
     */
    public void initMask(int viewId) {
        maskDrawable = getResources().getDrawable(R.drawable.bg_homepage_mask);
        viewMask = findViewById(viewId);
        viewMask.setBackgroundDrawable(maskDrawable);
        resetMaskAlpha();
    }

    /**
     * slideOffset is 0 on the left page and 1 on the main page; an offset of 0.25 gives round(0.75
     * * 102) = 77.
     */
    private void dealMaskAlpha(float slideOffset) {
        if (maskDrawable != null) {
            maskDrawable.setAlpha(Math.round((1 - slideOffset) * MAX_MASK_ALPHA));
        }
    }

    /**
     * Clears the mask; setCurrentPage calls this whenever the main page becomes current.
     */
    private void resetMaskAlpha() {
        if (maskDrawable != null) {
            maskDrawable.setAlpha(Math.round(0));
        }
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Only sets the flag, which is read on the next touch event; a running animation continues.
     */
    public void setForbidSlide(boolean isForbid) {
        if (isDebug) {
            LogUtil.d("setForbidSlide isForbidSlide = " + isForbid);
        }

        this.isForbidSlide = isForbid;
    }

    /**
     * Animated mode discards any running Scroller animation, starts one from the current scrollX
     * to the page's anchor with a duration from getFlingDuration, and marks the page current at
     * once. The listener still gets onPageSelected when computeScroll sees the animation end.
     * Non-animated mode jumps with scrollTo and calls neither the listener nor dealPageScrolled.
     * Unknown page values are ignored.
     */
    public void setCurrentPage(int page, boolean smoothScroll) {
        if (smoothScroll) {
            int scrollX = getScrollX();
            // Returns 0 when no velocity tracker exists, which makes getFlingDuration use its
            // distance-based duration.
            float velocity = getXVelocity();
            if (page == Page.PAGE_LEFT) {
                scroller.abortAnimation();
                setScrollState(ScrollState.SCROLL_STATE_FLYING);
                // The left anchor is 0, so the distance is simply -scrollX.
                int dx = -scrollX;
                int duration = getFlingDuration(dx, velocity);
                scroller.startScroll(scrollX, 0, dx, 0, duration);
                postInvalidate();
                setCurrentPage(page);
            } else if (page == Page.PAGE_MAIN) {
                scroller.abortAnimation();
                setScrollState(ScrollState.SCROLL_STATE_FLYING);
                int dx = mainScrollX - scrollX;
                int duration = getFlingDuration(dx, velocity);
                scroller.startScroll(scrollX, 0, dx, 0, duration);
                postInvalidate();
                setCurrentPage(page);
            } else if (page == Page.PAGE_RIGHT) {
                scroller.abortAnimation();
                setScrollState(ScrollState.SCROLL_STATE_FLYING);
                int dx = rightScrollX - scrollX;
                int duration = getFlingDuration(dx, velocity);
                scroller.startScroll(scrollX, 0, dx, 0, duration);
                postInvalidate();
                setCurrentPage(page);
            } else {
                if (isDebug) {
                    LogUtil.e("setCurrentPage error page = " + page);
                }
            }
        } else {
            if (page == Page.PAGE_LEFT) {
                scroller.abortAnimation();
                scrollTo(leftScrollX, 0);
                setCurrentPage(page);
            } else if (page == Page.PAGE_MAIN) {
                scroller.abortAnimation();
                scrollTo(mainScrollX, 0);
                setCurrentPage(page);
            } else if (page == Page.PAGE_RIGHT) {
                scroller.abortAnimation();
                scrollTo(rightScrollX, 0);
                setCurrentPage(page);
            } else {
                if (isDebug) {
                    LogUtil.e("setCurrentPage error page = " + page);
                }
            }
        }
    }

    /**
     * Jumps without animation; when smoothScroll is true it also fires onPageSelected on the
     * listener.
     */
    private void initCurrentPage(int page, boolean smoothScroll) {
        setCurrentPage(page, false);
        if (smoothScroll && pageChangeListener != null) {
            pageChangeListener.onPageSelected(Page.PAGE_LEFT);
        }
    }

    /**
     * Setting nextPage as well means a Scroller animation that finishes afterwards commits this
     * same page.
     */
    private void setCurrentPage(int page) {
        currentPage = page;
        nextPage = page;
        if (page == Page.PAGE_MAIN) {
            resetMaskAlpha();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Every change, even to the same state, is forwarded to the listener.
     */
    private void setScrollState(ScrollState state) {
        if (isDebug) {
            LogUtil.d("setScrollState scrollState = " + state);
        }

        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public ScrollState getScrollState() {
        return scrollState;
    }

    /**
     * On focus loss, a claimed drag is settled at once with dealFling and the velocity tracker is
     * released, so the pages are not left between anchors.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isDebug) {
            LogUtil.d("onWindowFocusChanged = hasWindowFocus = " + hasWindowFocus);
        }

        if (!hasWindowFocus) {
            if (isIntercept) {
                dealFling();
            }
            recycleVelocityTracker();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isDebug) {
            LogUtil.d("onMeasure");
        }

        // With a minimum of 0, getDefaultSize takes the spec size for exact and at-most specs, and
        // 0 for unspecified ones.
        int width = getDefaultSize(0, widthMeasureSpec);
        viewHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, viewHeight);
        // Anchors are recomputed here, so the next layout and later scrolls use the current
        // widths.
        leftScrollX = 0;
        mainScrollX = leftViewWidth;
        rightScrollX = leftViewWidth + mainViewWidth;

        // widthMeasureSpec比较需要考虑左右两侧的布局
        if (flHomepageLeft != null) {
            // Passing the width as the child dimension makes getChildMeasureSpec return an exact
            // spec of that width, whatever the container's own width.
            flHomepageLeft.measure(getChildMeasureSpec(widthMeasureSpec, 0, leftViewWidth),
                getChildMeasureSpec(heightMeasureSpec, 0, viewHeight));
        }
        if (flHomepageMain != null) {
            flHomepageMain.measure(getChildMeasureSpec(widthMeasureSpec, 0, mainViewWidth),
                getChildMeasureSpec(heightMeasureSpec, 0, viewHeight));
        }
        if (viewMask != null) {
            // The mask gets the main page's width and is later placed at the main anchor, so it
            // covers exactly that page.
            viewMask.measure(getChildMeasureSpec(widthMeasureSpec, 0, mainViewWidth),
                getChildMeasureSpec(heightMeasureSpec, 0, viewHeight));
        }
        if (flHomepageRight != null) {
            flHomepageRight.measure(getChildMeasureSpec(widthMeasureSpec, 0, rightViewWidth),
                getChildMeasureSpec(heightMeasureSpec, 0, viewHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isDebug) {
            LogUtil.d("onLayout changed = " + changed);
        }

        if (flHomepageLeft != null) {
            // The left page starts at 0, so its measured width is also its right edge.
            flHomepageLeft.layout(leftScrollX, 0, flHomepageLeft.getMeasuredWidth(), viewHeight);
        }
        if (flHomepageMain != null) {
            flHomepageMain.layout(mainScrollX, 0, mainScrollX + flHomepageMain.getMeasuredWidth(), viewHeight);
        }
        if (viewMask != null) {
            viewMask.layout(mainScrollX, 0, mainScrollX + viewMask.getMeasuredWidth(),
                viewHeight);
        }
        if (flHomepageRight != null) {
            flHomepageRight.layout(rightScrollX, 0, rightScrollX + flHomepageRight.getMeasuredWidth(),
                viewHeight);
        }

        // A size or position change resets to the main page without animation, which also clears
        // the mask.
        if (changed) {
            initCurrentPage(Page.PAGE_MAIN, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDebug) {
            LogUtil.d("onDraw");
        }
    }

    /**
     * The framework calls this while drawing. computeScrollOffset also returns true on the step
     * where the animation ends, so the final position and page commit are handled here too.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            dealScrollOffset();
        }
    }

    /**
     * Applies the Scroller's current x and reports progress. Once the Scroller is finished, it
     * goes idle, commits nextPage and reports that page as selected.
     */
    private void dealScrollOffset() {
        if (isDebug) {
            LogUtil.d("dealScrollOffset scrollState = " + scrollState + "---currentPage = " + currentPage + "---nextPage = " + nextPage);
        }

        scrollTo(scroller.getCurrX(), scroller.getCurrY());
        dealPageScrolled(scroller.getCurrX());

        // Requesting another draw keeps computeScroll being called until the animation ends.
        postInvalidate();

        if (scroller.isFinished()) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);

            if (nextPage == Page.PAGE_LEFT) {
                setCurrentPage(nextPage);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(Page.PAGE_LEFT);
                }
            } else if (nextPage == Page.PAGE_MAIN) {
                setCurrentPage(Page.PAGE_MAIN);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(Page.PAGE_MAIN);
                }
            } else if (nextPage == Page.PAGE_RIGHT) {
                setCurrentPage(Page.PAGE_RIGHT);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(Page.PAGE_RIGHT);
                }
            } else {
                if (isDebug) {
                    LogUtil.e("don,t deal nextPage = " + nextPage);
                }
            }
        }
    }

    /**
     * Scroller.abortAnimation jumps to the final position and marks the Scroller finished, so
     * dealScrollOffset then applies that end position and commits nextPage; a new touch therefore
     * starts from a settled page.
     */
    private void abortAnimation() {
        if (!scroller.isFinished()) {
            if (isDebug) {
                LogUtil.d("abortAnimation scroll not isFinished");
            }

            scroller.abortAnimation();
            dealScrollOffset();
        }
    }

    private void obtainVelocityTracker() {
        if (isDebug) {
            LogUtil.d("obtainVelocityTracker");
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    /**
     * VelocityTracker reports pixels per second, and dividing by 1000 gives pixels per
     * millisecond, the unit of effectVelocity and getFlingDuration. A positive value means the
     * finger moves right, toward the left page.
     */
    private float getXVelocity() {
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity() / 1000;
        }
        return velocity;
    }

    /**
     * velocityTracker使用过后,应及时恢复
     */
    private void recycleVelocityTracker() {
        if (isDebug) {
            LogUtil.d("recycleVelocityTracker");
        }

        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without window focus, every gesture is intercepted and consumed here, so children
        // receive nothing.
        if (!hasWindowFocus()) {
            if (isDebug) {
                LogUtil.d("onInterceptTouchEvent hasWindowFocus = false");
            }

            return true;
        }

        if (isForbidSlide) {
            if (isDebug) {
                LogUtil.d("onInterceptTouchEvent isForbidSlide = true");
            }

            return false;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (isDebug) {
            LogUtil.d("onInterceptTouchEvent scrollState = " + scrollState + "---isIntercept = " + isIntercept
                + "---action = " + action);
        }

        // A claimed drag stays intercepted for the rest of the gesture.
        if (action != MotionEvent.ACTION_DOWN && isIntercept) {
            return true;
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                dealInterceptDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                dealInterceptMove(ev);
                break;

            // Up, cancel and other actions end the gesture for interception purposes.
            default:
                setScrollState(ScrollState.SCROLL_STATE_IDLE);
                recycleVelocityTracker();
                break;
        }

        // Returning true for a down in the left gap sends the rest of that gesture to onTouchEvent
        // instead of the main page's children.
        return isIntercept || isDownInLeftGap;
    }

    private void dealInterceptDown(MotionEvent ev) {
        lastY = ev.getY();
        lastX = ev.getX();
        isIntercept = false;
        // mainScrollX equals the left page width, so on the left page an x beyond it lies on the
        // visible strip of the main page.
        isDownInLeftGap = (currentPage == Page.PAGE_LEFT && lastX > mainScrollX);
    }

    private void dealInterceptMove(MotionEvent ev) {
        float x = ev.getX();
        float diffX = Math.abs(lastX - x);

        if (isDebug) {
            LogUtil.d("dealInterceptMove diffX = " + diffX);
        }

        // A drag is claimed only while idle and after horizontal travel of at least touchSlop.
        // lastX is moved to the claim point, so the page does not jump by the slop distance.
        if (scrollState == ScrollState.SCROLL_STATE_IDLE && diffX >= touchSlop) {

            // 左右屏只在上下移动小于touchSlop时才拦截
            if (currentPage == Page.PAGE_LEFT || currentPage == Page.PAGE_RIGHT) {
                if (Math.abs(lastY - ev.getY()) < touchSlop) {
                    lastX = x;
                    isIntercept = true;
                    setScrollState(ScrollState.SCROLL_STATE_SLIDE);
                    // Keeps ancestors from intercepting the rest of this gesture.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            } else {
                lastX = x;
                isIntercept = true;
                setScrollState(ScrollState.SCROLL_STATE_SLIDE);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasWindowFocus()) {
            if (isDebug) {
                LogUtil.d("onTouchEvent hasWindowFocus = false");
            }

            return true;
        }

        if (isForbidSlide) {
            if (isDebug) {
                LogUtil.d("onTouchEvent isForbidSlide = true");
            }

            return false;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (isDebug) {
            LogUtil.d("onTouchEvent action = " + action + "--isIntercept = " + isIntercept);
        }

        // A down that touches a screen edge is declined, so this container does not handle that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        // Fed from every event that reaches this point, so getXVelocity reflects the current
        // gesture.
        obtainVelocityTracker();
        addMovement(event);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                lastY = event.getY();
                lastX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                if (isDownInLeftGap && !isIntercept) {
                    // 左边预留区域
                    setCurrentPage(Page.PAGE_MAIN, true);
                }

            // The up case has no break and falls through to here, so a release also settles a
            // claimed drag and frees the tracker.
            case MotionEvent.ACTION_CANCEL:
                if (isIntercept) {
                    dealFling();
                }
                recycleVelocityTracker();
                break;

            // A move can arrive here unclaimed, for example after a left-gap down, and
            // dealInterceptMove may still claim it.
            case MotionEvent.ACTION_MOVE:
                if (isIntercept) {
                    dealMove(event);
                } else {
                    dealInterceptMove(event);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * A finger moving left gives a positive diffX and a larger scrollX. The target is clamped to
     * the left and right anchors, so the drag cannot go past either end.
     */
    private void dealMove(MotionEvent event) {
        lastY = event.getY();
        float x = event.getX();
        float diffX = lastX - x;
        float scrollX = getScrollX() + diffX;

        if (scrollX > rightScrollX) {
            diffX = rightScrollX - getScrollX();
            scrollX = rightScrollX;
        } else if (scrollX < leftScrollX) {
            diffX = leftScrollX - getScrollX();
            scrollX = leftScrollX;
        }

        // 浮点类型再次转换为int型
        int intDiffX = (int) diffX;

        if (isDebug) {
            LogUtil.d("dealMove scrollX = " + scrollX + "---x = " + x + "---diffX = " + diffX + "---intDiffX = " + intDiffX);
        }

        // Example: lastX 100 and x 97.4 give diffX 2.6 and a 2 pixel scroll, and lastX becomes 2.6
        // + 97.4 - 2 = 98, so the unscrolled 0.6 pixel stays in the next difference.
        scrollBy((int) diffX, getScrollY());
        // 因为diffX是个float,而scrollBy传的参数是int,但避免计算时产生误差
        lastX = diffX + x - intDiffX;
        // Reports the clamped position, which updates side-panel visibility and the mask.
        dealPageScrolled((int) scrollX);
    }

    /**
     * Acts only in the slide state. Within the half being crossed, a speed above effectVelocity
     * picks the page in the fling direction; otherwise the nearer anchor wins.
     */
    private void dealFling() {
        isIntercept = false;

        int scrollX = getScrollX();
        float velocity = getXVelocity();

        if (isDebug) {
            LogUtil.d("dealFling scrollState = " + scrollState + "---scrollX = " + scrollX + "---xVelocity = " + velocity);
        }

        if (scrollState == ScrollState.SCROLL_STATE_SLIDE) {
            int dx;
            if (scrollX < leftScrollX) {
                if (isDebug) {
                    LogUtil.e("dealFling invalid scrollX = " + scrollX);
                }
                initCurrentPage(Page.PAGE_LEFT, true);
            } else if (scrollX <= mainScrollX) {
                // Example with mainScrollX 300: a release at scrollX 120 with 0.4 px/ms is below
                // the threshold and below 150, so it settles on the left page with dx -120 over
                // min(round(2 * 120 / 0.4), 400) = 400 ms.
                if (Math.abs(velocity) > effectVelocity) {
                    if (velocity > 0) {
                        nextPage = Page.PAGE_LEFT;
                        dx = -scrollX;
                    } else {
                        nextPage = Page.PAGE_MAIN;
                        dx = mainScrollX - scrollX;
                    }
                } else {
                    if (scrollX < (mainScrollX / 2)) {
                        nextPage = Page.PAGE_LEFT;
                        dx = -scrollX;
                    } else {
                        nextPage = Page.PAGE_MAIN;
                        dx = mainScrollX - scrollX;
                    }
                }

                setScrollState(ScrollState.SCROLL_STATE_FLYING);
                scroller.startScroll(scrollX, 0, dx, 0, getFlingDuration(dx, velocity));
                postInvalidate();
            } else if (scrollX <= rightScrollX) {
                if (Math.abs(velocity) > effectVelocity) {
                    if (velocity > 0) {
                        nextPage = Page.PAGE_MAIN;
                        dx = -(scrollX - mainScrollX);
                    } else {
                        nextPage = Page.PAGE_RIGHT;
                        dx = rightScrollX - scrollX;
                    }
                } else {
                    // rightScrollX - mainScrollX equals mainViewWidth, so this is the midpoint
                    // between the main and right anchors.
                    if (scrollX < mainScrollX + (mainViewWidth / 2)) {
                        nextPage = Page.PAGE_MAIN;
                        dx = -(scrollX - mainScrollX);
                    } else {
                        nextPage = Page.PAGE_RIGHT;
                        dx = rightScrollX - scrollX;
                    }
                }

                setScrollState(ScrollState.SCROLL_STATE_FLYING);
                scroller.startScroll(scrollX, 0, dx, 0, getFlingDuration(dx, velocity));
                postInvalidate();
            } else {
                if (isDebug) {
                    LogUtil.e("dealFling invalid scrollX = " + scrollX);
                }

                initCurrentPage(Page.PAGE_RIGHT, true);
            }
        }
    }

    /**
     * In the left half, the offset runs from 0 at the left anchor to 1 at main and also drives the
     * mask. In the right half, it runs from 0 at main to 1 at right, with the pixel value made
     * relative to main. Only the panel on the scrolled side stays visible. Both side panels must
     * be registered before any scroll, because their visibility is changed unconditionally.
     */
    private void dealPageScrolled(int scrollX) {
        if (scrollX <= mainScrollX) {
            float offset = (scrollX * 1.0f / mainScrollX);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(Page.PAGE_LEFT, offset, scrollX);
            }

            if (flHomepageRight.getVisibility() != GONE) {
                flHomepageRight.setVisibility(GONE);
            }

            if (flHomepageLeft.getVisibility() != VISIBLE) {
                flHomepageLeft.setVisibility(VISIBLE);
            }

            dealMaskAlpha(offset);
        } else if (scrollX <= rightScrollX) {
            // With mainScrollX 300 and rightScrollX 1380, scrollX 840 becomes 540 and gives an
            // offset of 0.5.
            scrollX = scrollX - mainScrollX;
            float offset = (scrollX * 1.0f / (rightScrollX - mainScrollX));
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(Page.PAGE_MAIN, offset, scrollX);
            }

            if (flHomepageLeft.getVisibility() != GONE) {
                flHomepageLeft.setVisibility(GONE);
            }

            if (flHomepageRight.getVisibility() != VISIBLE) {
                flHomepageRight.setVisibility(VISIBLE);
            }
        } else {
            if (isDebug) {
                LogUtil.e("dealPageScrolled invalid scrollX = " + scrollX);
            }
        }
    }

    /**
     * With a speed, the duration is twice distance over speed in milliseconds: dx 150 at 3 px/ms
     * gives 100. Without one, it is 100 ms plus 100 per client width moved: dx 540 over a
     * 1080-wide client gives 150. Both are capped at 400.
     */
    private int getFlingDuration(int dx, float velocity) {
        velocity = Math.abs(velocity);
        final int duration;
        if (velocity > 0) {
            duration = Math.round(2 * Math.abs(dx / velocity));
        } else {
            final float pageDelta = (float) Math.abs(dx) / getClientWidth();
            duration = (int) ((pageDelta + 1) * 100);
        }
        final int durationFinal = Math.min(duration, MAX_FLING_ANIMATION_DURATION);

        if (isDebug) {
            LogUtil.d("getFlingDuration duration = " + durationFinal + "---distance = " + dx + "---velocity = " + velocity);
        }

        return durationFinal;
    }

    /**
     * Measured width minus horizontal padding, used as the width unit in the fallback duration.
     */
    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * onPageScrolled receives the half being crossed (PAGE_LEFT or PAGE_MAIN), the 0-to-1 offset
     * within it, and the pixels past that half's start.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(ScrollState scrollState);
    }

    /**
     * dealInterceptMove claims a drag only in SCROLL_STATE_IDLE, and dealFling acts only in
     * SCROLL_STATE_SLIDE.
     */
    public enum ScrollState {
        /**
         * 静止状态<br/>
         * 可响应 {@link #SCROLL_STATE_SLIDE}<br/>
         * 可转换为 {@link #SCROLL_STATE_FLYING}<br/>
         */
        SCROLL_STATE_IDLE,

        /**
         * 滑动状态,此状态下抬起手指<br/>
         * 可转换为 {@link #SCROLL_STATE_FLYING}<br/>
         * 可转换为 {@link #SCROLL_STATE_IDLE}<br/>
         */
        SCROLL_STATE_SLIDE,

        /**
         * 飞滑状态,当前状态不能接收手势,须等待当前飞滑动画完成<br/>
         * 可转换为 {@link #SCROLL_STATE_IDLE}<br/>
         */
        SCROLL_STATE_FLYING
    }

}
