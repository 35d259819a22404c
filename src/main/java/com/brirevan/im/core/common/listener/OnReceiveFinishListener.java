package com.brirevan.im.core.common.listener;

/**
 * Told when a request that is answered in several responses (a sync) has got its last one.
 */
public interface OnReceiveFinishListener {
    void onFinish();
}
