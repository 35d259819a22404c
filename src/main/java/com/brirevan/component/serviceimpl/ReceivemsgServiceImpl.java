/*
 * Implements the message-management service by handing each call to the receive-message module.
 * ReceiveMsgHandler takes pushes, new-message checks and sync, and ReceiveMsgServiceImpl takes
 * watch sequence numbers and cleanup. Switch queries and table clearing go through newly built
 * DAOs. The class also frees the bitmap that ReceiveMsgNotification keeps in a static field.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.receivemsg.IReceivemsgService;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.receivemsg.ReceiveMsgHandler;
import com.brirevan.receivemsg.ReceiveMsgNotification;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.receivemsg.dao.DeleteWatchMsgDao;
import com.brirevan.receivemsg.dao.ReceiveMsgSwitchDao;
import com.brirevan.receivemsg.service.ReceiveMsgServiceImpl;

import rx.Observable;

/**
 * 描述 : 信息管理IReceivemsgService实现类
 */
public class ReceivemsgServiceImpl implements IReceivemsgService {

    @Override
    public void startReceivemsgActivity(Context context) {
        Intent intent = new Intent(context, ReceiveMsgActivity.class);
        // setFlags replaces all flags with NEW_TASK; on a fresh Intent that has the same effect as
        // adding it, and it lets a context that is not an Activity start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void handleReceiveMsg(Context context, ImMessage imMessage) {
        ReceiveMsgHandler.handleReceiveMsg(context, imMessage);
    }

    @Override
    public boolean hasNewMsg(Context context, String watchId) {
        return ReceiveMsgHandler.hasNewMsg(context, watchId);
    }

    @Override
    public int getMaxWatchSN(Context context, String watchId) {
        return ReceiveMsgServiceImpl.obtainService(context).getMaxWatchSN(watchId);
    }

    @Override
    public void cleanReceiveWatchMsg(Context context, CleanCollectNotesParam cleanCollectNotesParam) {
        ReceiveMsgServiceImpl.obtainService(context).cleanReceiveWatchMsg(cleanCollectNotesParam);
    }

    @Override
    public Observable<DbReceiveMsgSwitch> queryReceiveMsgSwitchObser(Context context, String watchId, String watchUserId) {
        // The DAO takes the watch user id first and the watch id second, the reverse of this
        // method's parameter order.
        return new ReceiveMsgSwitchDao(context).rxQueryFirstSwitch(watchUserId, watchId);
    }

    @Override
    public boolean clearReceiveMsgTableData(Context context) {
        // A new DAO is built for each call and its clear result is returned unchanged; the
        // delete-message table below is cleared the same way.
        return new ReceiveMsgSwitchDao(context).clearTableData();
    }

    @Override
    public boolean clearDeleteMsgTableData(Context context) {
        return new DeleteWatchMsgDao(context).clearTableData();
    }

    @Override
    public void syncReceiveMsg(Context context, String watchId, String requestBody) {
        ReceiveMsgHandler.syncReceiveMsg(context, watchId, requestBody);
    }

    @Override
    public void recycleReceiveMsgNotification() {
        // The bitmap is shared static state. It is recycled only if it is present and not yet
        // recycled, then set to null, so a second call does nothing.
        if(ReceiveMsgNotification.notifyBitmap != null && !ReceiveMsgNotification.notifyBitmap.isRecycled()){
            ReceiveMsgNotification.notifyBitmap.recycle();
            ReceiveMsgNotification.notifyBitmap = null;
        }
    }
}
