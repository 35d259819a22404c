/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLFocusListener: told of focusing.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
    void onManualFocusStart(boolean result);
    void onManualFocusStop(boolean result);
    void onManualFocusCancel();
    void onAutoFocusStart();
    void onAutoFocusStop();
}
