/*
 * Stand-in for the Yunba push SDK's io.yunba.android.manager.YunBaManager (a push service, not
 * served): reports the alias call to the listener on the main thread, keeps whether the client
 * runs, and names the broadcast action and extras the app reads. No Yunba server is here, so no
 * message arrives by itself.
 */
package io.yunba.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttToken;

public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String PRESENCE_RECEIVED_ACTION = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static boolean running;

    public static void setAlias(Context context, String alias, final IMqttActionListener listener) {
        running = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(new MqttToken("yunba"));
                }
            });
        }
    }

    public static void stop(Context context) {
        running = false;
    }
}
