/*
 * Receives callbacks from the vivo push SDK. A clicked notification is only logged, and the
 * registration ID the SDK reports is stored through ThirdPushUtil; this is where the vivo ID gets
 * saved, since initVivo's turnOnPush callback only logs state.
 */
package com.brirevan.im.phone.thirdpush;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.log.LogUtil;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {

    private static final String vivoLogTag = LogTag.tag("VIVOPushReceiver");

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String notifyString = "click vivo push message："
                + "msgId：" + msg.getMsgId()
                + "，title：" + msg.getTitle()
                + "，content：" + msg.getContent()
                + "，skipContent：" + msg.getSkipContent();
        LogUtil.i(vivoLogTag, notifyString);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // 接收vivo push sdk返回的regId并保存
        String notifyString = "vivo push regId：" + regId;
        LogUtil.i(vivoLogTag, notifyString);
        // The saved value is the one the debug screen shows as the third-party regId.
        ThirdPushUtil.saveThirdPushRegId(regId);
    }
}
