/*
 * Listens for connection events of a GoogleApiClient. After a suspension or a failure, it asks the
 * client it was given to connect again, as long as a shared retry budget lasts. The budget is
 * static, so every listener draws on the same count, and both failure paths follow the same rule.
 */
package com.brirevan.map.googlemap.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.brirevan.map.util.LogUtil;

/**
 * googleApiClient 连接监听器
 */
public class ConnectionListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = ConnectionListener.class.getSimpleName();
    /**
     * Counts down from 5 with each reconnect. Once it reaches 0, the next suspension or failure
     * refills it to MAX_RETRIES instead of reconnecting, so five reconnects are followed by one
     * skipped event.
     */
    private static volatile int retriesLeft = 5;
    public static final int MAX_RETRIES = 5;

    private GoogleApiClient googleApiClient;

    public ConnectionListener(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtil.i(TAG, "googleApiClient connect connected: " + bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtil.i(TAG, "googleApiClient connect suspended:" + cause);
        if (retriesLeft > 0 && googleApiClient != null) {
            googleApiClient.connect();
            retriesLeft--;
        } else if (retriesLeft == 0) {
            retriesLeft = MAX_RETRIES;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtil.i(TAG, "googleApiClient connect failed: " + connectionResult);
        if (retriesLeft > 0 && googleApiClient != null) {
            googleApiClient.connect();
            retriesLeft--;
        } else if (retriesLeft == 0) {
            retriesLeft = MAX_RETRIES;
        }
    }
}
