/*
 * Stand-in for Baidu location SDK's older com.baidu.location.BDLocationListener: receives fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Whether the phone's Wi-Fi is a mobile hot spot; the stand-in never reports it. */
    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
        // no hot spot information is known here
    }
}
