/*
 * Stand-in for Umeng's push client, com.umeng.message.PushAgent: registers the app and hands out a device token (made once the app key is set through UMConfigure.init, and kept); a message given to it goes to the message handler. There is no Umeng server here, so none arrives by itself.
 */
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private String deviceToken;
    private boolean enabled = true;
    private boolean debugMode;
    private int displayNotificationNumber;
    private long appStartTime;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!UMConfigure.isInitialized()) {
                    callback.onFailure("-1", "UMConfigure.init was not called");
                    return;
                }
                if (deviceToken == null) {
                    deviceToken = UUID.randomUUID().toString().replace("-", "") + "0";
                }
                enabled = true;
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void enable(IUmengRegisterCallback callback) {
        register(callback);
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegistrationId() {
        return deviceToken;
    }

    public void onAppStart() {
        appStartTime = System.currentTimeMillis();
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void clearLocalNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** A message that reached the device: handed to the message handler while push is enabled. */
    public void onMessage(UMessage message) {
        if (enabled && messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }
}
