/*
 * Holds a network-failure message, packed text color ints and two connect/read timeout values for
 * shared use.
 */
package com.brirevan.watch.babyinfo.utils;

public class Constants {

    public static final String NetWorkFail = "网络未连接，请检查网络后重试";

    /**
     * Colors are packed ARGB ints, and a fully opaque alpha byte makes each one negative as a Java
     * int.
     */
    public class Color {
        public static final int BLACK_WORD_COLOR = -14540254;
        public static final int HINT_WORD_COLOR = -7829368;
        public static final int ORANGE_WORD_COLOR = -1217280;
        public static final int TITLE_WORD_COLOR = -11184811;
        public static final int WHITE_WORD_COLOR = -1;
    }

    public class TimeOut {
        public static final int connect_timeout = 10000;
        public static final int read_timeout = 10000;
    }
}
