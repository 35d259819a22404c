/*
 * Gates logging through one switch: each method forwards to the same level in
 * com.brirevan.log.LogUtil only while ENABLED is true, and otherwise drops the message. Overloads
 * without a tag pass an empty string as the tag.
 */
package com.brirevan.map.util;

/**
 * @description :  对日志的封装
 */

public class LogUtil {
    /**
     * Public, static and read on every call, so changing it, directly or through setEnabled,
     * silences or restores every later log call across the program.
     */
    public static boolean ENABLED = true;

    public static void setEnabled(boolean enabled) {
        ENABLED = enabled;
    }

    public static void i(String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.i("", msg);
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.i(tag, msg, t);
        }
    }

    public static void d(String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.d("", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.d(tag, msg, t);
        }
    }

    public static void v(String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.v("", msg);
        }
    }

    public static void v(String tag, String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.v(tag, msg, t);
        }
    }

    public static void w(String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.w("", msg);
        }
    }

    public static void w(String tag, String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.w(tag, msg, throwable);
        }
    }

    /**
     * Unlike the three-argument form, msg is passed in the delegate's tag position and an empty
     * string in the message position.
     */
    public static void w(String msg, Throwable throwable) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.w(msg, "", throwable);
        }
    }

    public static void e(String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.e("", msg);
        }
    }

    /**
     * Delegates to the three-argument e with an empty tag and message, so the throwable alone
     * carries the content; ENABLED is checked again there.
     */
    public static void e(Throwable t) {
        if (ENABLED) {
            e("", "", t);
        }
    }

    public static void e(String tag, String msg) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.e(tag, msg);
        }
    }

    /**
     * Same argument order as w(msg, throwable): msg goes to the tag slot, with an empty message.
     */
    public static void e(String msg, Throwable t) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.e(msg, "", t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (ENABLED) {
            com.brirevan.log.LogUtil.e(tag, msg, t);
        }
    }


}
