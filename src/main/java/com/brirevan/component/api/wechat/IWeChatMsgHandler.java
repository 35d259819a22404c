package com.brirevan.component.api.wechat;

import android.support.annotation.NonNull;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.im.core.app.bean.PushMessage;

/**
 * Handles the chat messages that arrive over IM.
 */
public interface IWeChatMsgHandler {

    boolean onReceivePushMessage(@NonNull PushMessage pushMessage);

    boolean onReceiveImMessage(@NonNull ImMessage imMessage);
}

