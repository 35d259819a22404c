/*
 * Counts deleted message records: countReceiveDeleteBeh sends the delete_msg event under module
 * receive_msg, with the caller's value as the fourth argument and no parameter map.
 */
package com.brirevan.watch.third.behavior.receivemsg;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 接受消息的用户行为统计
 */
public class ReceiveMsgBeh {
    private static final String MODULE_DETAIL = "receive_msg";

    private static final String FUNCTION_NAME = "delete_msg";

    public static final String DELETE_SINGLE_MSG = "delete_single_msg";

    public static final String DELETE_ALL_MSG = "delete_all_msg";

    /**
     * 统计删除消息记录的数量
     */
    public static void countReceiveDeleteBeh(Context context, String value) {
        BehaviorUtil.countEvent(context, FUNCTION_NAME, MODULE_DETAIL, value, null);
    }

}
