/*
 * Reads and writes the persisted "unread feedback" flag through SharedTool.
 */
package com.brirevan.watch.view.comproblem.business;

import android.content.Context;

import com.brirevan.watch.shared.SharedTool;

/**
 * 读写“未读反馈”标记
 *
 */
public class FeedbackUtil {

    /**
     * 设置“未读反馈”标记
     *
     * @param context
     */
    public static boolean setUnreadFeedback(Context context, boolean flag) {
        // Both methods must use the same "unread_feedback" key. The return value is whatever
        // SharedTool.saveBoolean reports.
        return SharedTool.getInstance(context).saveBoolean("unread_feedback", flag);
    }

    /**
     * 获取“未读反馈”标记
     *
     * @param context
     */
    public static boolean getUnreadFeedback(Context context) {
        // FeedbackHandler sets this flag to true when a type-1111 push message arrives. Nothing in
        // this class clears it.
        return SharedTool.getInstance(context).getBoolean("unread_feedback");
    }

}
