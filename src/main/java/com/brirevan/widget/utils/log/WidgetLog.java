package com.brirevan.widget.utils.log;

/**
 * Logger of the dialog and toast parts of the widget kit; writes through the kit's LogUtil.
 */
public class WidgetLog {

    public static void i(String msg) {
        LogUtil.i(msg);
    }

    public static void v(String tag, String msg) {
        LogUtil.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
