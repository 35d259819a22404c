/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the service that messages and new tokens are handed to; the app overrides what it handles. Nothing binds to it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
        // a subclass handles the messages it wants; the others are dropped
    }

    public void onNewToken(String token) {
        // a subclass that keeps the token overrides this
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
