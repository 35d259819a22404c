/*
 * Reports phone call progress to the chat module's observers as PhoneState objects, always with
 * notify code 1. An outgoing call broadcast publishes state 0 at once. Any other broadcast
 * registers a call-state listener with TelephonyManager, and that listener publishes 1 when
 * ringing, 2 when off-hook after ringing and 3 when idle after ringing. The static isRinging flag
 * is set on ringing and cleared on outgoing calls, and it decides whether off-hook and idle count
 * as an incoming call being answered or ended. The static sRegisteredListener keeps one listener
 * registered across receiver instances.
 */
package com.brirevan.wechat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.PhoneState;
import com.brirevan.wechat.observe.ChatModuleObserverManager;

/**
 * 接电话和打电话 广播
 *
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";
    private static boolean isRinging;

    /** The listener currently registered with TelephonyManager, shared by all instances. */
    private static PhoneStateListener sRegisteredListener;

    /**
     * Observers are notified after every callback, so an off-hook or idle state without a prior
     * ring still sends a PhoneState, but one whose state was never set.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PhoneState phoneState = new PhoneState();
            phoneState.setNumber(incomingNumber);

            super.onCallStateChanged(state, incomingNumber);
            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    /* 来电响铃 */
                    isRinging = true;
                    phoneState.setState(1);
                    LogUtil.i("PhoneReceiver", "CALL IN RINGING :" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isRinging == true) {
                        LogUtil.i("PhoneReceiver", "CALL IN ACCEPT :" + incomingNumber);
                        /* 接听 */
                        phoneState.setState(2);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    /* 挂机 */
                    if (isRinging == true) {
                        LogUtil.i("PhoneReceiver", "CALL IDLE");
                        phoneState.setState(3);
                    }
                    break;
                default:
                    break;
            }
            /*通知观察者*/
            ChatModuleObserverManager.getInstance().notifyObservers(phoneState, 1);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            /* 呼出*/
            isRinging = false;
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            PhoneState state = new PhoneState();
            state.setNumber(phoneNumber);
            state.setState(0);
            ChatModuleObserverManager.getInstance().notifyObservers(state, 1);
        } else {
            /* 来电接通 或 挂机 */
            TelephonyManager tm = (TelephonyManager)context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                LogUtil.w(TAG, "TelephonyManager == null");
                return;
            }
            // The listener left by an earlier receiver instance is unregistered first; without
            // this, each broadcast would add another listener and observers would get repeated
            // notifications.
            if (sRegisteredListener != null) {
                tm.listen(sRegisteredListener, PhoneStateListener.LISTEN_NONE);
            }
            sRegisteredListener = phoneStateListener;
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
