package com.brirevan.component.api.account.constant;

/**
 * Relation type as sent by the server; starts from 0, while the MobileWatch one starts from 1
 */
public interface NetRelationType {

    /**
     * admin account
     */
    Integer ADMIN = 0;

    /**
     * 关联账户
     */
    Integer GUARDIAN = 1;

    /**
     * A binding application
     */
    Integer APPLY = 3;

    /**
     * 被拒绝的绑定信息
     */
    Integer REFUSE = 4;

    /**
     * unknown
     */
    Integer UNKNOWN = null;
}
