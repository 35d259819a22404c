/*
 * Static entry point that forwards each receive-message call to the IReceivemsgService
 * implementation obtained from Router, passing the arguments through unchanged. Each method
 * catches only ComponentNotFoundException, logs a fixed warning under TAG and falls back: void
 * methods do nothing, the boolean methods return false, getMaxWatchSN returns 0 and
 * queryReceiveMsgSwitchObser returns an empty Observable. Any other exception thrown by the
 * service reaches the caller. The class holds no state, so its methods need no particular call
 * order.
 */
package com.brirevan.component.api.receivemsg;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class ReceiveMsgApi {
    /**
     * Log tag used by every warning written in the catch blocks below.
     */
    private static final String TAG = "ReceiveMsgApi";

    /**
     * 启动收信息（收信箱）activity
     *
     * @param context 上下文
     */
    public static void startReceiveMsgActivity(Context context) {
        try {
            // Router is asked again on every call; this class keeps no reference to the service.
            Router.getService(IReceivemsgService.class).startReceivemsgActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " startReceiveMsgActivity fail");
        }
    }

    /**
     * 处理收信箱
     *
     * @param context      上下文
     */
    public static void handleReceiveMsg (Context context, ImMessage imMessage) {
        try {
            // If the component is missing, the ImMessage goes unhandled and only a warning is
            // logged.
            Router.getService(IReceivemsgService.class).handleReceiveMsg(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " handle fail");
        }
    }

    /**
     * 是否有新的收信息
     *
     * @param context 上下文
     * @param watchId  手表Id
     */
    public static boolean hasNewMsg(Context context, String watchId) {
        try {
            // Returns false when the component is missing, which callers cannot tell apart from
            // the service reporting no new message.
            return Router.getService(IReceivemsgService.class).hasNewMsg(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " hasNewMsg fail");
        }
        return false;
    }

    /**
     * 获取手表最大的watchSn
     *
     * @param context 上下文
     * @param watchId  手表Id
     */
    public static int getMaxWatchSN(Context context, String watchId) {
        try {
            // A missing component yields 0, the same value a real maximum watchSN of 0 would give.
            return Router.getService(IReceivemsgService.class).getMaxWatchSN(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getMaxWatchSN fail");
        }
        return 0;
    }

    /**
     * 清除手表数据
     *
     * @param context 上下文
     */
    public static void cleanReceiveWatchMsg(Context context, CleanCollectNotesParam cleanCollectNotesParam) {
        try {
            Router.getService(IReceivemsgService.class).cleanReceiveWatchMsg(context, cleanCollectNotesParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " cleanReceiveWatchMsg fail");
        }
    }

    /**
     * 查询是否允许接收手表数据
     *
     * @param context  上下文
     * @param watchId  手表Id
     * @param mobileId 家长Id
     */
    public static Observable<DbReceiveMsgSwitch> queryReceiveMsgSwitchObser(Context context, String watchId, String mobileId) {
        try {
            return Router.getService(IReceivemsgService.class).queryReceiveMsgSwitchObser(context, watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " queryReceiveMsgSwitchObser fail");
        }
        // Observable.empty() completes without emitting, so subscribers get no DbReceiveMsgSwitch
        // and no error, and never a null Observable.
        return Observable.empty();
    }

    /**
     * 清除数据库中接收数据表
     *
     * @param context 上下文
     */
    public static boolean clearReceiveMsgTableData(Context context) {
        try {
            // A false result here means either that the component is missing or that the service
            // itself returned false.
            return Router.getService(IReceivemsgService.class).clearReceiveMsgTableData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " clearReceiveMsgTableData fail");
        }
        return false;
    }

    /**
     * 清除删除表中的数据
     *
     * @param context 上下文
     */
    public static boolean clearDeleteMsgTableData(Context context) {
        try {
            return Router.getService(IReceivemsgService.class).clearDeleteMsgTableData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " clearDeleteMsgTableData fail");
        }
        return false;
    }

    /**
     * 按watchId 同步收信息
     *
     * @param context 上下文
     * @param watchId 手表Id
     * @param mobileId 家长ID
     */
    public static void syncReceiveMsg(Context context, String watchId, String mobileId) {
        try {
            Router.getService(IReceivemsgService.class).syncReceiveMsg(context, watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " syncReceiveMsg fail");
        }
    }

    /**
     * 主动回收收件箱通知
     */
    public static void recycleReceiveMsgNotification () {
        try {
            Router.getService(IReceivemsgService.class).recycleReceiveMsgNotification();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " recycleReceiveMsgNotification fail");
        }
    }

}
