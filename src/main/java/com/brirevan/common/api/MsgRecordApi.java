/*
 * Forwards message centre operations to whatever IMsgRecordService implementation the Router
 * returns, so callers never depend on that component directly. Each method looks the service up
 * again on every call, and this class keeps no state of its own. When the lookup throws
 * ComponentNotFoundException, the failure is logged as a warning and swallowed. After that, void
 * calls do nothing, boolean queries return false, counts return 0, the notice lookup returns an
 * empty Observable and the fragment factory returns null. Callers therefore cannot tell a missing
 * component from a real negative answer.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * Description :消息中心接口
 *
 */
public class MsgRecordApi {

    /**
     * Tag attached to the warnings written when the service lookup fails.
     */
    private static final String TAG = "MsgRecordApi";

    /**
     * [跳转到消息中心页面]
     *
     * @param context
     */
    public static void startMessageCentreActivity(Context context) {
        try {
            // If no component provides the service, nothing opens and the only trace is the logged
            // warning.
            Router.getService(IMsgRecordService.class).startMessageActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startMessageActivity fail", e);
        }
    }

    /**
     * 跳转到消息中心页面，并直接打开对应的 Fragment
     *
     * @param context
     * @param sourceStyle 消息来源类型
     * @param contactNo
     */
    public static void startMessageCentreActivity(Context context, int sourceStyle, String contactNo) {
        try {
            // sourceStyle and contactNo are passed through unchanged, and the service decides
            // which page they open.
            Router.getService(IMsgRecordService.class).startMessageActivity(sourceStyle, contactNo);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startMessageActivity fail", e);
        }
    }

    public static void addNewMessageListener(Context context, OnMessageStatusListener callback) {
        try {
            // The listener is registered only when the lookup succeeds; otherwise it is never
            // notified, and a later removeNewMessageListener fails the same way.
            Router.getService(IMsgRecordService.class).addNewMessageListener(callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addNewMessageListener fail", e);
        }
    }

    public static void removeNewMessageListener(Context context, OnMessageStatusListener callback) {
        try {
            // Counterpart of addNewMessageListener, and it should receive the same callback
            // instance that was added.
            Router.getService(IMsgRecordService.class).removeNewMessageListener(callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "removeNewMessageListener fail", e);
        }
    }

    /**
     * 是否有新消息
     *
     * @param context
     * @param callback
     */
    public static void hasNewMessage(Context context, HasNewMsgCallback callback) {
        try {
            // The answer arrives only through callback, so on lookup failure the callback is never
            // invoked and callers must not wait on it.
            Router.getService(IMsgRecordService.class).hasNewMessage(callback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "hasNewMessage fail", e);
        }
    }

    public static boolean isHasNewMessage(Context context) {
        try {
            // Synchronous form of hasNewMessage, returning the service's answer directly.
            return Router.getService(IMsgRecordService.class).isHasNewMessage();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isHasNewMessage fail", e);
        }
        // Reached only after a failed lookup, so false here means "unknown" as well as "no new
        // messages".
        return false;
    }

    /**
     * [检测新消息和下载新消息]
     *
     * @param context
     */
    public static void checkNewMsgOrDownload(Context context) {
        try {
            // Whether this only checks, also downloads, or does both is decided entirely by the
            // service.
            Router.getService(IMsgRecordService.class).checkNewMsgOrDownload();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkNewMsgOrDownload fail", e);
        }
    }

    /**
     * [异步获取官方通知url]
     *
     * @param context
     * @param langCommerce 语种id
     * @param callBack
     */
    public static void getOfficialNoticeUrlAsync(Context context, String langCommerce, String from,
                                                 getOfficialNoticeUrlListener callBack) {
        try {
            // langCommerce and from are forwarded as given, and the URL comes back only through
            // callBack, which is not called if the lookup fails.
            Router.getService(IMsgRecordService.class).getOfficialNoticeUrlAsync(langCommerce, from, callBack);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkNewMsgOrDownload fail", e);
        }
    }

    /**
     * [清除消息记录]
     */
    public static boolean clearTableData() {
        try {
            // A false result covers both a clear that the service reported as failed and a missing
            // component.
            return Router.getService(IMsgRecordService.class).clearTableData();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearTableData fail", e);
            return false;
        }
    }

    public static void setIsHasNewMessage(Context context, boolean hasNewMessage) {
        try {
            // Fails silently, and isHasNewMessage also returns false when the component is absent,
            // so a flag set to true here is not reported back in that case.
            Router.getService(IMsgRecordService.class).setIsHasNewMessage(hasNewMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "setIsHasNewMessage fail", e);
        }
    }

    /**
     * 获取数据库一共有多少条数据
     *
     * @param context
     * @return
     */
    public static long getDbCount(Context context) {
        try {
            // Returns the service's row count as a long.
            return Router.getService(IMsgRecordService.class).getDbCount();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDbCount fail", e);
            // A 0 here looks the same as an empty table, so callers cannot use it alone to detect
            // a missing component.
            return 0;
        }
    }

    /**
     * Returns a raw Observable, so subscribers receive untyped items and must cast them to
     * whatever the service emits for pushId.
     */
    public static Observable getNoticeByPushIdAsync(Context context, String pushId) {
        try {
            return Router.getService(IMsgRecordService.class).getNoticeByPushIdAsync(pushId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getNoticeByPushIdAsync fail", e);
            // Observable.empty() completes at once without emitting, so subscribers see
            // onCompleted and no notice, never an error.
            return Observable.empty();
        }
    }

    /**
     * 收到新消息
     *
     * @param context
     * @param message 新消息
     */
    public static void dealWithMessageRecord(Context context, ImMessageData message) {
        try {
            // The incoming message is handed to the service unchanged, and recording or reacting
            // to it happens there.
            Router.getService(IMsgRecordService.class).dealWithMessageRecord(message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealWithMessageRecord fail", e);
        }
    }

    public static void initMsgUrlData(Context context) {
        try {
            // Initialisation is delegated, and on lookup failure the service's URL data is simply
            // left as it was.
            Router.getService(IMsgRecordService.class).initMsgUrlData();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initMsgUrlData fail", e);
        }
    }

    public static HomeBaseFragment newWatchMsgFragment() {
        try {
            // A new fragment instance is created by the service on each call.
            return Router.getService(IMsgRecordService.class).newWatchMsgFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "newWatchMsgFragment fail", e);
            // Callers must check for null before adding the result to a fragment transaction.
            return null;
        }
    }

    /**
     * 清除模块的数据
     */
    public static void clearAll() {
        try {
            // Unlike clearTableData, this returns nothing, so the caller cannot learn whether
            // clearing succeeded.
            Router.getService(IMsgRecordService.class).clearAll();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
            LogUtil.w(TAG, "clearAll fail", e);
        }
    }

    /**
     * 跳转到官方通知消息列表界面
     */
    public static void startOfficeMsgActivity() {
        try {
            // Opens the official notice list, doing nothing beyond logging when the component is
            // missing.
            Router.getService(IMsgRecordService.class).startOfficeMsgActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startMessageActivity fail", e);
        }
    }

    /**
     * 是否有新的官方通知消息
     *
     * @return 有->true; 没有->false
     */
    public static boolean isHasNewOfficeMsg() {
        try {
            // A false result covers both "no new official notices" and a failed lookup.
            return Router.getService(IMsgRecordService.class).isHasNewOfficeMsg();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isHasNewOfficeMsg fail", e);
            return false;
        }
    }

    /**
     * 获取未读官方消息数量
     *
     * @return int
     */
    public static int getUnreadOfficialMsgCount() {
        try {
            // The unread count comes straight from the service.
            return Router.getService(IMsgRecordService.class).getUnreadOfficialMsgCount();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUnreadOfficialMsgCount fail", e);
            // With no component, the count reads as 0, so any badge driven by it shows nothing
            // unread.
            return 0;
        }
    }

    /**
     * 收到新的官方消息推送
     *
     * @param imMessageData 官方消息推送
     */
    public static void dealOfficialMsg(ImMessageData imMessageData) {
        try {
            // Official push data is forwarded unchanged for the service to store or display.
            Router.getService(IMsgRecordService.class).dealOfficialMsg(imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealWithMessageRecord fail", e);
        }
    }

    /**
     *  点击信息通知上报
     * @param imei
     */
    public static void countClickXtcOfficial(String imei){
        try {
            // The imei is passed through as given, and the click report itself is made by the
            // service.
            Router.getService(IMsgRecordService.class).countClickXtcOfficial(imei);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "countClickXtcOfficial fail", e);
        }
    }

    /**
     *  点击信息通知上报
     * @param pushId
     */
    public static void countClickOfficialNotification(String pushId){
        try {
            // Same reporting path as countClickXtcOfficial, but keyed by pushId instead of imei.
            Router.getService(IMsgRecordService.class).countClickOfficialNotification(pushId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "countClickOfficialNotification fail", e);
        }
    }


    /**
     * 清除官方消息表数据
     * @return
     */
    public static boolean clearOfficialMsgTableData() {
        try {
            // Returns the service's success flag, with false also standing for a missing
            // component.
            return Router.getService(IMsgRecordService.class).clearOfficialMsgTableData();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearTableData fail", e);
            return false;
        }
    }
}
