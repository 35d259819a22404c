/*
 * Stand-in for Alibaba ACCS's com.taobao.accs.data.MsgDistributeService: the message dispatch service the app's manifest declares.
 */
package com.taobao.accs.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MsgDistributeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // the SDK's push channel is not here, so there is nothing to bind to
        return null;
    }
}
