package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;

/**
 * Turns the outgoing-call and phone-state broadcasts that PhoneStateListener registers for into
 * calls of its callback.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneStateReceiver";

    private final PhoneStateListenerCallBack callback;

    public PhoneStateReceiver(PhoneStateListenerCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || callback == null) {
            return;
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            LogUtil.d(TAG, "onReceive() ---> outgoing call");
            callback.onOutGoingCall();
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LogUtil.d(TAG, "onReceive() ---> phone state = " + state);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callback.onCallStateRing();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            callback.onCallStateOffHook();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callback.onCallStateIdea();
        }
    }
}
