/*
 * Two flag values that turn the school-time play restriction off or on.
 */
package com.brirevan.watch.weichat.common;

public class WatchInfoValue {
    public static final int CLOSE_SCHOOL_FORBIDDEN = 0;// 关闭上学禁玩功能
    public static final int START_SCHOOL_FORBIDDEN = 1;// 开启上学禁玩功能

    private WatchInfoValue() {
    }
}
