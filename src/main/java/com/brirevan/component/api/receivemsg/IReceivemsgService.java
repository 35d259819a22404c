package com.brirevan.component.api.receivemsg;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;

import rx.Observable;

/**
 * Service contract for the receive-message component, looked up through Router by ReceiveMsgApi so
 * that callers never depend on the implementation directly.
 */
public interface IReceivemsgService {

    /**
     * 启动收信息（收信箱）activity
     *
     * @param context 上下文
     */
    void startReceivemsgActivity(Context context);

    /**
     * 处理收信箱
     *
     * @param context      上下文
     */
    void handleReceiveMsg(Context context, ImMessage imMessage);

    /**
     * 是否有新的收信息
     *
     * @param context 上下文
     */
    boolean hasNewMsg(Context context, String watchId);

    /**
     * 获取手表最大的watchSn
     *
     * @param context 上下文
     */
    int getMaxWatchSN(Context context, String watchId);

    /**
     * 清除手表收信息
     *
     * @param context 上下文
     */
    void cleanReceiveWatchMsg(Context context, CleanCollectNotesParam cleanCollectNotesParam);

    /**
     * 查询是否允许接收手表数据
     *
     * @param context  上下文
     * @param watchId  手表Id
     * @param mobileId 家长Id
     */
    Observable<DbReceiveMsgSwitch> queryReceiveMsgSwitchObser(Context context, String watchId, String mobileId);

    /**
     * 清除数据库中接收数据表
     *
     * @param context 上下文
     */
    boolean clearReceiveMsgTableData(Context context);

    /**
     * 清除删除表中的数据
     *
     * @param context 上下文
     */
    boolean clearDeleteMsgTableData(Context context);

    /**
     * 按watchId 同步收信息
     *
     * @param context 上下文
     * @param watchId 手表Id
     * @param mobileId 家长Id
     */
    void syncReceiveMsg(Context context, String watchId, String mobileId);

    /**
     * 主动回收收件箱通知
     */
    void recycleReceiveMsgNotification ();

}
