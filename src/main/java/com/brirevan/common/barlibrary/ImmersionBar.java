package com.brirevan.common.barlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar styling of one activity window: settings are collected by the chained
 * calls and applied by {@link #init()}.
 */
public class ImmersionBar {

    private Activity activity;
    private Window window;

    private Integer statusBarColorRes;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private boolean transparentNavigationBar;
    private Integer navigationBarTransformRes;
    private float navigationBarAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity);
    }

    /**
     * A fragment styles the window of the activity that holds it.
     */
    public static ImmersionBar with(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            throw new IllegalArgumentException("fragment is not attached");
        }
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    /**
     * Dark status bar icons; where the system can't draw them, the bar is darkened by
     * {@code alpha} instead so that light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        this.transparentNavigationBar = true;
        return this;
    }

    /**
     * The colour that a transparent navigation bar is tinted with, at navigationBarAlpha.
     */
    public ImmersionBar navigationBarColorTransform(int colorRes) {
        this.navigationBarTransformRes = colorRes;
        return this;
    }

    /**
     * How strongly the navigation bar shows its transform colour: 0 not at all, 1 opaque.
     */
    public ImmersionBar navigationBarAlpha(float alpha) {
        this.navigationBarAlpha = alpha;
        return this;
    }

    public void init() {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = statusBarColorRes != null ? ContextCompat.getColor(activity, statusBarColorRes)
                : window.getStatusBarColor();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = blend(color, Color.BLACK, darkFontAlpha);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        if (transparentNavigationBar) {
            int navigationColor = Color.TRANSPARENT;
            if (navigationBarTransformRes != null) {
                int tint = ContextCompat.getColor(activity, navigationBarTransformRes);
                navigationColor = Color.argb(Math.round(255 * navigationBarAlpha),
                        Color.red(tint), Color.green(tint), Color.blue(tint));
            }
            window.setNavigationBarColor(navigationColor);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Drops the window; the bar is applied and the activity is going away.
     */
    public void destroy() {
        activity = null;
        window = null;
    }

    private static int blend(int color, int over, float ratio) {
        float keep = 1 - ratio;
        int r = (int) (Color.red(color) * keep + Color.red(over) * ratio);
        int g = (int) (Color.green(color) * keep + Color.green(over) * ratio);
        int b = (int) (Color.blue(color) * keep + Color.blue(over) * ratio);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    public static int getStatusBarHeight(Activity activity) {
        return getDimension(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getDimension(activity, "navigation_bar_height");
    }

    /**
     * Whether the screen is taller (or wider) than the app's window by a navigation bar.
     */
    public static boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }

    private static int getDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
