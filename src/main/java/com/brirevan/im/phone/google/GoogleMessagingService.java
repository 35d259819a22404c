/*
 * Receives Firebase Cloud Messaging callbacks. Data-only messages are handed to
 * ThirdPushManager.sendPassThroughMessage as pass-through content, and notification messages are
 * only logged. Each new token is stored through ThirdPushUtil as the third-party registration ID,
 * the same slot that initGooglePush fills.
 */
package com.brirevan.im.phone.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.utils.JSONUtil;
import com.brirevan.im.phone.thirdpush.ThirdPushManager;
import com.brirevan.log.LogUtil;

import java.util.Map;

public class GoogleMessagingService extends FirebaseMessagingService {

    private static final String googleLogTag = LogTag.tag("GoogleMessagingService");

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        LogUtil.d(googleLogTag, "Google Push From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> dataMap = remoteMessage.getData();

        // Only a message with no notification block and a non-empty data map is forwarded; a
        // message carrying both is handled as a notification and just logged.
        if (notification == null && dataMap != null && dataMap.size() > 0) {
            // Data-only message: forward the payload as a pass-through message.
            LogUtil.d(googleLogTag, "Message data payload: " + JSONUtil.toJSON(dataMap));
            // Only the "payload" entry is passed on; if it is absent the value is null and
            // sendPassThroughMessage logs and returns without broadcasting.
            ThirdPushManager.sendPassThroughMessage(this, "FCM", "com.brirevan.im.google.push",
                    dataMap.get("payload"));
        } else if (notification != null) {
            LogUtil.d(googleLogTag, "title:" + notification.getTitle());
            LogUtil.d(googleLogTag, "content:" + notification.getBody());
        } else {
            LogUtil.d(googleLogTag, "notification is null");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.d(googleLogTag, "Google FCM Token:\n" + token);

        // Keeps the stored ID current when Firebase issues a new token after the first fetch.
        ThirdPushUtil.saveThirdPushRegId(token);

    }

}
