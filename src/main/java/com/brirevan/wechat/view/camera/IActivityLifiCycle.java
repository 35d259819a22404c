/*
 * Start and stop hooks forwarded from a host activity's lifecycle.
 */
package com.brirevan.wechat.view.camera;

public interface IActivityLifiCycle {

    void onStart();
    void onStop();
}
