/*
 * Stand-in for Baidu location SDK's older com.baidu.location.BDLocationListener: receives fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
