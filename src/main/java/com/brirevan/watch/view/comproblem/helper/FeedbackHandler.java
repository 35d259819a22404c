/*
 * Turns an incoming push message into the persisted unread-feedback flag.
 */
package com.brirevan.watch.view.comproblem.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.view.comproblem.business.FeedbackUtil;

public class FeedbackHandler {

    /**
     * 处理“意见反馈”消息
     *
     * @param ctx
     * @param imMessage
     */
    public static void handleFeedback(Context ctx, ImMessage imMessage) {
        int strType = imMessage.getType();
        LogUtil.i("strType = " + strType);

        // 1111 为意见反馈消息类型
        if (1111 == strType) {
            FeedbackUtil.setUnreadFeedback(ctx,true);
        }
    }
}
