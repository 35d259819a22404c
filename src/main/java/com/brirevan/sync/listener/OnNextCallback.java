/*
 * Single argument-free callback that signals the caller to proceed a step.
 */
package com.brirevan.sync.listener;

public interface OnNextCallback {

    /**
     * 下一步回调<br>
     */
    void onNext();
}
