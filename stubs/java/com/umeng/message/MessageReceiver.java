/*
 * Stand-in for Umeng push's com.umeng.message.MessageReceiver: the receiver the app's manifest declares.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the SDK's push channel is not here, so no broadcast of it carries anything to handle
    }
}
