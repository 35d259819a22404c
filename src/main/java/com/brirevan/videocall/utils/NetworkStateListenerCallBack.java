package com.brirevan.videocall.utils;

/**
 * Told by NetWorkStateListener when neither Wi-Fi nor mobile data is connected any more.
 */
public interface NetworkStateListenerCallBack {

    void onNoNetUseAble();
}
