package com.brirevan.contact.interfaces;

/**
 * 和好友的亲友关系
 */

public interface BindType {

    //管理员
    int ALLOW = 1;
    //监护人的管理员(需验证)
    int VERIFY = 2;
    /**
     * Has no comment of its own; it sits between VERIFY and REFUSE.
     */
    int CONFIRM = 3;
    //监护人亲友(需拒绝)
    int REFUSE = 4;
}
