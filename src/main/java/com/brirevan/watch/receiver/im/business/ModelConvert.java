/*
 * Turns an IM push message into ImMessageData by copying its header fields and, for message type
 * 1, parsing the byte body as UTF-8 JSON into an ImMessage. A parsed message without a watch id
 * gets one from the bound watches: the first watch whose dialog account matches the message's IM
 * account id.
 */
package com.brirevan.watch.receiver.im.business;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.nio.charset.Charset;
import java.util.List;

public class ModelConvert {

    private static final String TAG = "ModelConvert";

    public static ImMessageData buildImMessageData(Context context, PushMessage message) {
        ImMessageData imMessageData = new ImMessageData();
        imMessageData.setMsgType(message.getMsgType());
        imMessageData.setAccountId(message.getImAccountId());
        imMessageData.setDialogId(message.getDialogId());
        imMessageData.setSyncKey(message.getSyncKey());
        imMessageData.setMsgId(message.getMsgId());
        imMessageData.setRegistId(message.getRegistId());
        imMessageData.setCreateTime(message.getCreateTime());
        // Only type 1 carries a parsed body; any other type is returned with just the copied
        // header fields and an error log.
        if (message.getMsgType() == 1) {
            ImMessage imMessage;
            String jsonStr = message.getMsg() != null ? new String(message.getMsg(), Charset.forName("utf-8")) : null;
            imMessage = JSONUtil.fromJSON(jsonStr, ImMessage.class);
            // A watch id already present in the JSON is kept. A failed parse leaves imMessage
            // null, which is still set on the result.
            if (imMessage != null && TextUtils.isEmpty(imMessage.getWatchId())) {
                imMessage.setWatchId(getWatchIdByAccountId(context, imMessageData.getAccountId()));
                LogUtil.d(TAG, "watchId:" + imMessage.getWatchId());
            }
            imMessageData.setMessage(imMessage);
        } else {
            LogUtil.e("unknow msg type.");
        }
        return imMessageData;
    }

    /**
     * 根据IM账户id得到手表id
     *
     * @param context
     * @param imAccountId IM账户id
     * @return 手表id
     */
    private static String getWatchIdByAccountId(Context context, long imAccountId) {
        List<MobileWatch> mobileWatchs = AccountInfoApi.getMobileWatchs(context);
        if (mobileWatchs == null) {
            return null;
        }
        String newWatchId = null;
        ImAccountInfo accountInfo = null;
        for (MobileWatch mobileWatch : mobileWatchs) {
            accountInfo = mobileWatch.getDialogIds();
            // The null check comes first because comparing the Long id with the primitive long
            // unboxes it and would throw on null.
            if (accountInfo != null && accountInfo.getImAccountId() != null
                    && accountInfo.getImAccountId() == imAccountId) {
                newWatchId = mobileWatch.getWatchId();
                // The first matching watch wins; with no match, or an empty list, null is
                // returned.
                break;
            }
        }
        return newWatchId;
    }
}
