/*
 * Registers one broadcast receiver for outgoing-call and phone-state-changed broadcasts and gives
 * it the caller's callback. start registers the receiver and unregisterListener removes it, so
 * unregisterListener must come after a start. Only senders holding the named broadcast permission
 * are delivered.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.brirevan.common.Constants;

public class PhoneStateListener {

    private Context               mContext;
    private PhoneStateReceiver    receiver;
    private PhoneStateListenerCallBack callback;

    public PhoneStateListener(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }


    public void start(PhoneStateListenerCallBack callback) {
        this.callback = callback;
        // Each start makes a new receiver, and the field keeps only the latest one, which is the
        // one unregisterListener removes.
        receiver = new PhoneStateReceiver(this.callback);
        registerReceiver();
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.registerReceiver(receiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    public void unregisterListener() {
        mContext.unregisterReceiver(receiver);
    }
}
