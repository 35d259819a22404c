/*
 * Declares the message-receiving operations for a watch: reading and updating the receive switch
 * on the server, fetching and filtering watch messages by sequence number, and reading, deleting
 * and clearing the locally stored messages and the record of deleted ones. The Observable methods
 * return results for the caller to subscribe to, while the implementation's void methods subscribe
 * to their own requests.
 */
package com.brirevan.watch.service.receivemsg;

import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import rx.Observable;

public interface ReceiveMsgService {
    Observable<DbReceiveMsgSwitch> updateReceiveWatchMsgSwitchAsync(MobileAttribute attribute);

    Observable<DbReceiveMsgSwitch> getReceiveMsgStateAsync(String watchId, String mobileId);

    void cleanReceiveWatchMsg(CleanCollectNotesParam param);

    Observable<List<WatchMsgContent>> getLatestCountMessageAsync(String watchId,int count);

    void getNamedWatchSNMsg(String watchId, String count);

    DbReceiveMsgSwitch getReceiveMsgSwitch(String watchId, String mobileId);

    List<WatchMsgContent> neededSaveWatchMsgContent(List<WatchMsgContent> wmContents);

    List<DbWatchMsgContent> getWatchMsgContent(String watchId, String mobileId);

    List<DbWatchContentDeleteSN> getDeleteContent(String watchId, String mobileId);

    boolean deleteAllMsg(String watchId);

    int getMaxWatchSN(String watchId);

    int getMinWatchSN(String watchId);
}
