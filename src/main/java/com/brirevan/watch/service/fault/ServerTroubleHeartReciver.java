/*
 * Receives broadcasts and, for the server-error action only, turns the server_status_code extra
 * into an EventBus post of EventBusData(102, op) when op is 0 or 1.
 */
package com.brirevan.watch.service.fault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.eventbus.EventBusData;

import org.greenrobot.eventbus.EventBus;

public class ServerTroubleHeartReciver extends BroadcastReceiver {

    @Override
    public void onReceive (Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with a null action are ignored, which avoids a NullPointerException in equals.
        if (action != null) {
            if (action.equals("com.brirevan.sync.server_error")) {
                //如果是服务器异常,再判断op
                LogUtil.i("SYNC-PUSH", "receive a server error action" + action);
                // A broadcast without the extra reads as 0, so it posts the same event as an
                // explicit 0, while any value other than 0 or 1 posts nothing.
                int op = intent.getIntExtra("server_status_code", 0);
                if (op == 0) {
                    EventBusData eventBusData = new EventBusData(102, 0);
                    EventBus.getDefault().post(eventBusData);
                } else if (op == 1) {
                    EventBusData eventBusData = new EventBusData(102, 1);
                    EventBus.getDefault().post(eventBusData);
                }
            }
        }
    }
}
