/*
 * Integer codes for the two user account types, phone and watch.
 */
package com.brirevan.watch.view.weichat.constant;

/**
 * 用户账号类型
 *
 */
public interface AccountType {
    int PHONE = 0;
    int WATCH = 1;
}
