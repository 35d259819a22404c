package com.brirevan.sync.push.handleservice;

import android.content.Intent;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.push.udp.UdpNotifyHandler;

/**
 * 描述: 处理推送服务的统计信息、结束推送进程、网络恢复和关机的通知
 */
public class SyncHandleService extends BaseHandleService {

    public SyncHandleService() {
        super("SyncHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        UdpNotifyHandler.dispatchConnectStatus(intent);
        SyncApplication application = SyncPushClient.getSyncApplication();
        if (application != null) {
            UdpNotifyHandler.handleNotify(application, intent);
        }
    }
}
