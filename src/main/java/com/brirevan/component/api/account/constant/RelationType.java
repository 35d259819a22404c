package com.brirevan.component.api.account.constant;

/**
 *The type of association
 */

public interface RelationType {
    /**
     *The admin account
     */
    Integer ADMIN = 1;

    /**
     *An associated account
     */
    Integer GUARDIAN = 2;

    /**
     *The binding application
     */
    Integer APPLY = 3;

    /**
     *Rejected binding
     */
    Integer REFUSE = 4;

    /**
     *unknown
     */
    Integer UNKNOWN = null;
}
