/*
 * A RelativeLayout that infers soft-keyboard visibility from height changes between measure
 * passes, then positions an InputMethodView child and a SwipeRefreshLayout child to match.
 * onMeasure compares the current height with the proposed one, updates the keyboard state and
 * notifies the listener. onLayout reads that state, together with the input view's record and
 * emoji modes, to choose each child's bounds. Every bound comes from the private mLeft, mTop,
 * mRight and mBottom fields of RelativeLayout.LayoutParams, read by reflection.
 */
package com.brirevan.watch.view.weichat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.ScreenUtil;

import java.lang.reflect.Field;

public class KeyboardDetectorRelativeLayout extends RelativeLayout {
    /**
     * Written only in onMeasure; read by onLayout and by isKeyBoardVisible().
     */
    private boolean isKeyBoardVisible = false;
    /**
     * Height lost in the last measure pass that showed the keyboard, in pixels, or 0 after it
     * hides; only logged during layout.
     */
    private int keyBoardHeight; //键盘高度
    private OnSoftKeyboardListener listener;

    public KeyboardDetectorRelativeLayout(Context context) {
        this(context, null);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = MeasureSpec.getSize(heightMeasureSpec); //预测主界面的高度
        final int actualHeight = getHeight(); //比较实际实际高度和预测高度，如果差值大于100，表示键盘显示
        LogUtil.i("proposedheight =" + proposedHeight + "--actualHeight =" + actualHeight);
        // Shrinking from 1800 to 1000 gives 800, so the keyboard is shown with height 800; growing
        // back gives -800, so it is hidden. Changes within ±100 keep the old state. On the first
        // pass getHeight() is 0, so any proposed height above 100 fires onHidden.
        int diff = actualHeight - proposedHeight;
        if (diff > 100) {
            keyBoardHeight = diff;
            isKeyBoardVisible = true;
            if (listener != null) {
                listener.onShown(diff);
            }
        } else if (diff < -100) {
            keyBoardHeight = 0;
            isKeyBoardVisible = false;
            if (listener != null) {
                listener.onHidden();
            }
        }
        // The state is set before the children are measured, so measured heights used in onLayout
        // belong to this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            listener.onMeasureFinished();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replaces RelativeLayout's own placement entirely; GONE children are skipped and keep
        // their old bounds.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if(childView.getVisibility() == GONE)
                continue;
            final int screenWidth = ScreenUtil.getPxWidth(getContext());
            final int screenHeight = ScreenUtil.getPxHeight(getContext());
            Rect visibleRect = new Rect();
            getWindowVisibleDisplayFrame(visibleRect);
            int softInputHeight = screenHeight - visibleRect.bottom;
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();

            if (childView instanceof InputMethodView) {
                InputMethodView inputMethodView = (InputMethodView) childView;
                LogUtil.i("softInputHeight:" + softInputHeight + ",keyBoardHeight:" + keyBoardHeight);
                LogUtil.i("InputMethodView height:" + inputMethodView.getHeight() + ",InputMethodView measure height:" + inputMethodView.getMeasuredHeight());
                LogUtil.i("isKeyBoardVisible:" + isKeyBoardVisible + ",isEmojiViewShown:" + inputMethodView.isEmojiViewShown());
                LogUtil.i("visibleRect:" + visibleRect.toString());
                LogUtil.i("mTop:" + getLayoutInfo("mTop", layoutParams));
                LogUtil.i("mBottom:" + getLayoutInfo("mBottom", layoutParams));
                LogUtil.i("getStatusBarHeight:" + getStatusBarHeight());
                LogUtil.i("getNavigationBarHeight" + getNavigationBarHeight());
                // In record mode the input view keeps its stored bounds whatever the keyboard
                // does.
                if (inputMethodView.isRecordInputMode()) {
                    childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams), getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
                } else {
                    // When exactly one of keyboard or emoji panel is up, the top is lifted so the
                    // view sits above the visible frame: bottom 1200, measured 300, status bar 60
                    // gives top 840. When both are up, neither branch runs and the view keeps its
                    // previous bounds.
                    if (!isKeyBoardVisible && inputMethodView.isEmojiViewShown() || isKeyBoardVisible && !inputMethodView.isEmojiViewShown()) {
                        childView.layout(getLayoutInfo("mLeft", layoutParams), visibleRect.bottom - inputMethodView.getMeasuredHeight() - getStatusBarHeight(),
                                getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
                    } else if (!isKeyBoardVisible && !inputMethodView.isEmojiViewShown()) {
                        childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams),
                                getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
                    }
                }
            } else if (childView instanceof SwipeRefreshLayout) {
                // Requires a child with id chat_input that is an InputMethodView, or this cast or
                // the next call fails.
                InputMethodView inputMethodView = (InputMethodView) findViewById(R.id.chat_input);
                if (inputMethodView.isRecordInputMode()) {
                    childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams), getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
                } else {
                    // Uses the same condition as the input view so the list and the input move
                    // together.
                    if (!isKeyBoardVisible && inputMethodView.isEmojiViewShown() || isKeyBoardVisible && !inputMethodView.isEmojiViewShown()) {
                        LayoutParams layoutParams1 = (LayoutParams) inputMethodView.getLayoutParams();
                        // The list ends at the input view's stored mTop rather than at its lifted
                        // top from the branch above.
                        childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams),
                                getLayoutInfo("mRight", layoutParams), getLayoutInfo("mTop", layoutParams1));
                    } else if (!isKeyBoardVisible && !inputMethodView.isEmojiViewShown()) {
                        childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams),
                                getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
                    }
                }
            } else {
                // Any other child gets its stored RelativeLayout bounds unchanged.
                childView.layout(getLayoutInfo("mLeft", layoutParams), getLayoutInfo("mTop", layoutParams), getLayoutInfo("mRight", layoutParams), getLayoutInfo("mBottom", layoutParams));
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        // If the platform defines no such dimen, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Used only for logging in onLayout.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 运用反射获取RelativeLayout.LayoutParams类中的字段
     * @param fieldName 字段名称
     * @param layoutParams 布局参数
     */
    private int getLayoutInfo(String fieldName, LayoutParams layoutParams) {
        Field field;
        try {
            // getDeclaredField searches only the runtime class itself, so a LayoutParams subclass
            // makes the lookup fail and 0 is returned.
            field = layoutParams.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (int) field.get(layoutParams);
        } catch (NoSuchFieldException e) {
            LogUtil.e(e);
        } catch (IllegalAccessException e) {
            LogUtil.e(e);
        }
        // A 0 fallback puts that edge at the parent's origin.
        return 0;
    }

    /**
     * Holds a single listener; passing null stops notifications.
     */
    public void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener) {
        listener = onSoftKeyboardListener;
    }

    public boolean isKeyBoardVisible() {
        return isKeyBoardVisible;
    }

    /**
     * onShown and onHidden fire on every measure pass past the ±100 threshold, not only on
     * changes, and onMeasureFinished fires after every pass.
     */
    public interface OnSoftKeyboardListener{
        void onShown(int softKeyboardHeight);

        void onHidden();

        void onMeasureFinished();
    }
}
