package com.brirevan.component.api.wechat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * Static facade over the chat (微聊) services. A missing chat component is logged and swallowed,
 * so callers never see ComponentNotFoundException; methods with a result then answer a fallback.
 */
public class WeichatApi {

    private static final String TAG = "WeichatApi";

    public static void addOnUnReadMsgCountChangeListener(IChatMsgService.OnUnReadMsgCountChangeListener listener) {
        try {
            Router.getService(IChatMsgService.class).addOnUnReadMsgCountChangeListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "addOnUnReadMsgCountChangeListener 失败", e);
        }
    }

    public static void removeOnUnReadMsgCountChangeListener(IChatMsgService.OnUnReadMsgCountChangeListener listener) {
        try {
            Router.getService(IChatMsgService.class).removeOnUnReadMsgCountChangeListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "removeOnUnReadMsgCountChangeListener 失败", e);
        }
    }

    /**
     * Falls back to 0 when the chat component is absent, so no badge is shown.
     */
    public static int getUnreadMsgTotalCount() {
        try {
            return Router.getService(IChatMsgService.class).getUnreadMsgTotalCount();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getUnreadMsgTotalCount 失败", e);
            return 0;
        }
    }

    public static void resetTargetWatchMsgCount(Context context, String watchId) {
        try {
            Router.getService(IChatMsgService.class).resetTargetWatchMsgCount(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "resetTargetWatchMsgCount 失败", e);
        }
    }

    public static void sendBabyUpdateEvent(Context context, String watchId) {
        try {
            Router.getService(IChatMsgService.class).sendBabyUpdateEvent(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "sendBabyUpdateEvent 失败", e);
        }
    }

    public static void sendRealTimeForbiddenNotify(Context context, String watchId, Integer duration, Long startTime, Integer status) {
        try {
            Router.getService(IChatMsgService.class).sendRealTimeForbiddenNotify(context, watchId, duration, startTime, status);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "sendRealTimeForbiddenNotify 失败", e);
        }
    }

    public static void onUnbindMobileWatch(String watchId, String mobileId) {
        try {
            Router.getService(IChatMsgService.class).onUnbindMobileWatch(watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "onUnbindMobileWatch 失败", e);
        }
    }

    public static void onChangeWatchAdmin(String watchId, String adminId) {
        try {
            Router.getService(IChatMsgService.class).onChangeWatchAdmin(watchId, adminId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "onChangeWatchAdmin 失败", e);
        }
    }

    public static void onDismissFamily(String watchId, String mobileId) {
        try {
            Router.getService(IChatMsgService.class).onDismissFamily(watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "onDismissFamily 失败", e);
        }
    }

    public static void startChatActivity(Context context, String watchId, boolean fromVideoCall) {
        try {
            Router.getService(IChatMsgService.class).startChatActivity(context, watchId, fromVideoCall);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startChatActivity 失败", e);
        }
    }

    public static void startChatMediaActivity(Context context, String mediaPath, View shareView, String watchId, boolean fromVideoCall, boolean isVideo) {
        try {
            Router.getService(IChatMsgService.class).startChatMediaActivity(context, mediaPath, shareView, watchId, fromVideoCall, isVideo);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startChatMediaActivity 失败", e);
        }
    }

    /**
     * A missing chat component reaches the subscriber as the error.
     */
    public static Observable<String> sendLocationChatMsg(Context context, String filePath, String address, double latitude, double longitude) {
        try {
            return Router.getService(IChatLocationMsgService.class).sendLocationChatMsg(context, filePath, address, latitude, longitude);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "sendLocationChatMsg 失败", e);
            return Observable.error(e);
        }
    }

    public static void registerVideoChatCaptureMsgInsertListener(IChatModuleObserve observer) {
        try {
            Router.getService(IExternalChatObserver.class).registerVideoChatCaptureMsgInsertListener(observer);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "registerVideoChatCaptureMsgInsertListener 失败", e);
        }
    }

    public static void unregisterVideoChatCaptureMsgInsertListener(IChatModuleObserve observer) {
        try {
            Router.getService(IExternalChatObserver.class).unregisterVideoChatCaptureMsgInsertListener(observer);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "unregisterVideoChatCaptureMsgInsertListener 失败", e);
        }
    }

    /**
     * Puts the entry of an official message (its title and time) into the chat dialog list.
     */
    public static void insertOfficeMsg(Context context, String title, long time) {
        try {
            Router.getService(IChatDialogFragmentService.class).insertXtcOfficeMsgEntrance(context, title, time);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "insertOfficeMsg 失败", e);
        }
    }

    /**
     * The chat tab of the home screen; null when the chat component is absent.
     */
    public static HomeBaseFragment newChatDialogListFragment() {
        try {
            return Router.getService(IWeChatService.class).newChatDialogListFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "newChatDialogListFragment 失败", e);
            return null;
        }
    }

    public static boolean clearCache() {
        try {
            return Router.getService(IWeChatService.class).clearCache();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "clearCache 失败", e);
            return false;
        }
    }

    public static Intent getStartChatActivityIntent(Context context) {
        try {
            return Router.getService(IWeChatService.class).getStartChatActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getStartChatActivityIntent 失败", e);
            return null;
        }
    }

    /**
     * True when the chat module consumed the push; false (not consumed) when the chat component is absent.
     */
    public static boolean onReceivePushMessage(PushMessage pushMessage) {
        try {
            return Router.getService(IWeChatMsgHandler.class).onReceivePushMessage(pushMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "onReceivePushMessage 失败", e);
            return false;
        }
    }

    public static boolean onReceiveImMessage(ImMessage imMessage) {
        try {
            return Router.getService(IWeChatMsgHandler.class).onReceiveImMessage(imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "onReceiveImMessage 失败", e);
            return false;
        }
    }
}
