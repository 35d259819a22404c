/*
 * Routes incoming push and IM messages into the chat module and returns true only when this
 * handler took the message, false otherwise. A push message must pass the WeiChatHandler check
 * before it is queued on the receive manager singleton. An IM message is dispatched by its numeric
 * type to a WeiChatHandler call. Every handled path logs first and then delegates, so the handler
 * keeps no state beyond the application context.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.wechat.IWeChatMsgHandler;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.view.YellowInformationMsgRes;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.manager.chatmsgreceive.WeiChatMsgReceiveManager;

public class WeChatMsgHandlerImpl implements IWeChatMsgHandler {
    private static final String TAG = "WeChatMsgHandler";

    private final Context mContext;

    public WeChatMsgHandlerImpl(Context context) {
        // The application context is kept instead of the one passed in, so this long-lived handler
        // does not hold on to a short-lived component.
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean onReceivePushMessage(@NonNull PushMessage pushMessage) {
        // Pushes that fail the chat check return false untouched, leaving them for whoever else
        // receives pushes.
        if (!com.brirevan.wechat.business.WeiChatHandler.isWeiChatMessage(pushMessage)) {
            return false;
        }
        com.brirevan.log.LogUtil.d(TAG, "收到 PushMessage");
        // The message is queued rather than processed inline, and true is returned as soon as it
        // is queued.
        com.brirevan.wechat.manager.chatmsgreceive.WeiChatMsgReceiveManager.getInstance().enqueueMessage(mContext, pushMessage);
        return true;
    }

    @Override
    public boolean onReceiveImMessage(@NonNull ImMessage imMessage) {
        switch (imMessage.getType()) {
            // 合并家庭圈
            case 150:
                com.brirevan.log.LogUtil.d(TAG, "收到合并家庭圈通知");
                WeiChatHandler.addToFamilyDialog(mContext, imMessage);
                return true;

            // 解散家庭圈
            case 151:
                com.brirevan.log.LogUtil.d(TAG, "收到解散家庭圈通知");
                WeiChatHandler.removeFromFamilyDialog(mContext, imMessage);
                return true;

            // 删除黄色信息
            case 450:
                com.brirevan.log.LogUtil.d(TAG, "收到删除黄色信息的通知. DELETE_YELLOW_INFORMATION");
                // The content is parsed as JSON into YellowInformationMsgRes, and the parsed
                // object is handed straight to processYellowInformation.
                String content = imMessage.getContent();
                LogUtil.d(TAG, "delete yellow information notify:" + content);
                YellowInformationMsgRes yellowInformationMsgRes = JSONUtil.fromJSON(content, YellowInformationMsgRes.class);
                WeiChatHandler.processYellowInformation(yellowInformationMsgRes);
                return true;

            // Types other than 150, 151 and 450 return false, so the message counts as not handled
            // here.
            default:
                return false;
        }
    }
}
