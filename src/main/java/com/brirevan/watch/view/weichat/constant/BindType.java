package com.brirevan.watch.view.weichat.constant;

/**
 * 角色类型
 *
 */
public interface BindType {
    /**
     * 管理员
     */
    int ADMIN = 1;
    /**
     * 监护者
     */
    int GUARDIAN = 2;

    /**
     * 申请监护者
     */
    int APPLY = 3;

    /**
     * applicant refused
     */
    int REFUSE = 4;
}
