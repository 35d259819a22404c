/*
 * Stateless static helpers: each builds a NewBaseH5Event through the constructor matching its
 * payload and posts it on EventBus.getDefault(), so only subscribers registered on that default
 * bus receive it. The caller chooses the type string, and no helper checks that it fits the
 * payload.
 */
package com.brirevan.h5.event;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送
 */

public class NewBaseH5EventManager {

    public static void sendType(String type) {
        // No payload: subscribers see null fields and h5Control false.
        EventBus.getDefault().post(new NewBaseH5Event(type));
    }

    public static void sendH5Control(String type, boolean isH5control) {
        // The primitive parameter always selects the boolean constructor.
        EventBus.getDefault().post(new NewBaseH5Event(type, isH5control));
    }

    public static void sendContent(String type, String content) {
        EventBus.getDefault().post(new NewBaseH5Event(type, content));
    }

    public static void sendOperationData(String type, OperationData operationData) {
        EventBus.getDefault().post(new NewBaseH5Event(type, operationData));
    }

    public static void sendImMessage(String type, ImMessage imMessage) {
        EventBus.getDefault().post(new NewBaseH5Event(type, imMessage));
    }

    public static void sendNavigationBarTitleInfo(String type, NavigationBarTitleInfo titleInfo) {
        // Title and left-info helpers differ only in payload type, which picks the constructor
        // overload.
        EventBus.getDefault().post(new NewBaseH5Event(type, titleInfo));
    }

    public static void sendNavigationBarLeftInfo(String type, NavigationBarLeftInfo leftInfo) {
        EventBus.getDefault().post(new NewBaseH5Event(type, leftInfo));
    }

    public static void sendShareInfo(String type, ShareInfo shareInfo) {
        EventBus.getDefault().post(new NewBaseH5Event(type, shareInfo));
    }
}
