package com.brirevan.videocall.utils;

/**
 * Told by PhoneStateReceiver about the phone's own calls: one dialled, one ringing, one answered
 * (off hook) and the line idle again.
 */
public interface PhoneStateListenerCallBack {

    void onOutGoingCall();

    void onCallStateRing();

    void onCallStateOffHook();

    void onCallStateIdea();
}
