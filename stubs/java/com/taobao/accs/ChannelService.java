/*
 * Stand-in for Alibaba ACCS's com.taobao.accs.ChannelService: the push channel service the app's manifest declares.
 */
package com.taobao.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChannelService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // the SDK's push channel is not here, so there is nothing to bind to
        return null;
    }
}
