package com.brirevan.component.api.account.constant;

/**
 * offline_type
 */

public interface OffLineType {
    /**
     * initial state
     */
    int OFFLINE_TYPE_NONE = -1;

    /**
     * Normal status
     */
    int OFFLINE_TYPE_NORMAL = 0;

    /**
     * Abnormal state
     */
    int OFFLINE_TYPE_EXCEPTION = 1;
}
