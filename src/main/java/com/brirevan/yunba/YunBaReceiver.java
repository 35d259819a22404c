/*
 * Receives YunBa push broadcasts. For a message broadcast it parses the JSON payload and
 * re-broadcasts the content, extras and content type in a bundle keyed with JPush extra names.
 * Presence broadcasts are only logged.
 */
package com.brirevan.yunba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import io.yunba.android.manager.YunBaManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YunBaReceiver extends BroadcastReceiver {
    private static final String REPORT_MSG_SHOW_NOTIFICARION = "1000";
    private static final String REPORT_MSG_SHOW_NOTIFICARION_FAILED = "1001";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent action picks the branch: message broadcasts are reposted, presence broadcasts
        // are logged, and any other action is ignored.
        if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String topic = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
            String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);

            parseMessage(context,msg);

        } else if (YunBaManager.PRESENCE_RECEIVED_ACTION.equals(intent.getAction())) {
            String alias = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
            String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);
            Log.i("YunBa",msg);
        }
    }

    // Re-broadcasts the YunBa payload in the JPush message format.
    private void parseMessage(Context context, String data) {
        try {
            // If the payload lacks "content", "extras" or "content_type", getString throws
            // JSONException, so nothing is broadcast and only the stack trace is printed.
            JSONObject jo = new JSONObject(data);
            Bundle bundle = new Bundle();
            bundle.putString(JPushInterface.EXTRA_MESSAGE, jo.getString("content"));
            bundle.putString(JPushInterface.EXTRA_EXTRA, jo.getString("extras"));
            bundle.putString(JPushInterface.EXTRA_CONTENT_TYPE, jo.getString("content_type"));
            Intent bIntent = new Intent("jpush.message.repost.service");
            // Setting the package limits delivery to receivers inside this app.
            bIntent.setPackage(context.getPackageName());
            bIntent.putExtra("push_message", bundle);
            context.sendBroadcast(bIntent);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    private void processCustomMessage(Context context, Intent intent) {
        intent.setAction("io.yunba.example.msg_received_action");
        // Only receivers whose intent filters declare this package-name category will match the
        // rebroadcast.
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
