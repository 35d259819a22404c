package com.brirevan.watch.view.widget.titlebarview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 透明状态栏（全屏布局）下 adjustResize 不起作用：跟随软键盘调整内容区高度，使输入框不被遮住
 */
public class TitleBarUtil {

    private final View childOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private OnSoftKeyboardVisibleListener keyboardListener;
    private boolean keyboardShown;

    public static TitleBarUtil assistActivity(Activity activity) {
        return new TitleBarUtil(activity);
    }

    /**
     * Told when the soft keyboard comes up or goes away.
     */
    public TitleBarUtil setOnSoftKeyboardVisibleListener(OnSoftKeyboardVisibleListener listener) {
        keyboardListener = listener;
        return this;
    }

    private TitleBarUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeightNow;
        // More than a quarter of the screen hidden means the keyboard is up.
        boolean shown = keyboardHeight > fullHeight / 4;
        frameLayoutParams.height = shown ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                if (shown) {
                    keyboardListener.onShown();
                } else {
                    keyboardListener.onHidden();
                }
            }
        }
    }

    public interface OnSoftKeyboardVisibleListener {
        void onShown();

        void onHidden();
    }
}
