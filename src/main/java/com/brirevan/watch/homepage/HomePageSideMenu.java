package com.brirevan.watch.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The old home page's side menus: a horizontal scroller over one row of three children, the left
 * menu, the content (as wide as this view) and the right menu. Closed shows the content; the left
 * menu opens at scroll 0 and the right one at the end of the row. A released drag settles on the
 * nearest of the three stops. The listener hears every close.
 */
public class HomePageSideMenu extends HorizontalScrollView {

    private boolean leftMenuOpen;
    private boolean rightMenuOpen;
    private CloseMenuListener closeMenuListener;

    public HomePageSideMenu(Context context) {
        super(context);
    }

    public HomePageSideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageSideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View rowChild(int index) {
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row == null ? null : row.getChildAt(index);
    }

    private int closedScrollX() {
        View left = rowChild(0);
        return left == null ? 0 : left.getWidth();
    }

    private int rightScrollX() {
        View row = getChildAt(0);
        return row == null ? 0 : Math.max(closedScrollX(), row.getWidth() - getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = rowChild(1);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content != null && width > 0 && content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(leftMenuOpen ? 0 : rightMenuOpen ? rightScrollX() : closedScrollX(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            int x = getScrollX();
            int closed = closedScrollX();
            if (x < closed / 2) {
                openLeftMenu();
            } else if (x > closed + (rightScrollX() - closed) / 2) {
                openRightMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isLeftMenuOpen() {
        return leftMenuOpen;
    }

    public boolean isRightMenuOpen() {
        return rightMenuOpen;
    }

    public void openLeftMenu() {
        smoothScrollTo(0, 0);
        leftMenuOpen = true;
        rightMenuOpen = false;
    }

    public void openRightMenu() {
        smoothScrollTo(rightScrollX(), 0);
        rightMenuOpen = true;
        leftMenuOpen = false;
    }

    public void closeMenu() {
        smoothScrollTo(closedScrollX(), 0);
        leftMenuOpen = false;
        rightMenuOpen = false;
        if (closeMenuListener != null) {
            closeMenuListener.onCloseMenu();
        }
    }

    public void setCloseMenuListener(CloseMenuListener closeMenuListener) {
        this.closeMenuListener = closeMenuListener;
    }

    public interface CloseMenuListener {
        void onCloseMenu();
    }
}
