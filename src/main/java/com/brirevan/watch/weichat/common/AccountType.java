/*
 * Integer codes telling whether a chat account is the phone side or the watch side.
 */
package com.brirevan.watch.weichat.common;

public class AccountType {

    private AccountType() { }

    public static final int PHONE = 0;   // 手机端
    public static final int WATCH = 1;   // 手表端
}
