package com.brirevan.sync.push.handleservice;

import android.content.Intent;

import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.push.udp.UdpNotifyHandler;

/**
 * 描述: 处理推送连接状态的变化（连接中、已连接、连接失败、断开），通知状态监听者，连接成功后开始建立会话
 */
public class PushConnStatusChangedHandleService extends BaseHandleService {

    public PushConnStatusChangedHandleService() {
        super("PushConnStatusChangedHandleService");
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
