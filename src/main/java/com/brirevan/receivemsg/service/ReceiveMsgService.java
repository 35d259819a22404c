package com.brirevan.receivemsg.service;

import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.bean.DbWatchContentDeleteSN;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.receivemsg.bean.DeleteMsgParam;
import com.brirevan.receivemsg.bean.WatchMsgContent;

import java.util.List;

import rx.Observable;

/**
 * Inbox operations for one watch and mobile account. Methods returning Observable are lazy; the
 * void methods subscribe themselves and report through EventBus or the log.
 */
public interface ReceiveMsgService {
    /**
     * 更新收件箱设置状态
     *
     * @param mobileAttribute
     * @return DbReceiveMsgSwitch
     */
    Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute mobileAttribute);

    /**
     * 查询 收件箱设置状态
     *
     * @param mobileId
     * @param watchId
     * @return DbReceiveMsgSwitch
     */
    Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String mobileId, String watchId);

    /**
     * 清空收件箱
     *
     * @param cleanCollectNotesParam
     */
    void cleanReceiveWatchMsg(CleanCollectNotesParam cleanCollectNotesParam);

    /**
     * 获取最新n条消息
     *
     * @param watchId
     * @param count
     * @return WatchMsgContent
     */
    Observable<List<WatchMsgContent>> getLatestCountMessageAsync(String watchId, int count);

    /**
     * 通过SN获取指定的手表消息
     *
     * @param watchId
     * @param IDs
     */
    void getNamedWatchSNMsg(String watchId, String IDs);

    /**
     * Note the argument order is watchId then mobileId, the reverse of getReceiveMsgStateAsync.
     */
    DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId);

    /**
     * Returns only the entries whose watchSN is above the local maximum, never null; an empty or
     * null input gives an empty list.
     */
    List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> entity);

    /**
     * 获取手表消息内容
     *
     * @param watchId
     * @param mobileId
     * @return DbWatchMsgContent
     */
    List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId);

    /**
     * 获得删除标识集合
     *
     * @param watchId
     * @param mobileId
     * @return DbWatchContentDeleteSN
     */
    List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId);

    /**
     * 删除所有消息
     *
     * @param watchId
     */
    boolean deleteAllMsg(String watchId);

    /**
     * Calls the server only; local rows are not touched here.
     */
    Observable<Object> deleteReceiveWatchMsg(DeleteMsgParam deleteMsgParam);

    /**
     * 获取手表消息库中最大的watchSN
     *
     * @param watchId
     * @return
     */
    int getMaxWatchSN(String watchId);

    /**
     * 获取手表消息库中最小的watchSN
     *
     * @param watchId
     * @return
     */
    int getMinWatchSN(String watchId);
}
