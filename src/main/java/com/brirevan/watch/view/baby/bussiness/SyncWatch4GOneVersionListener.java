/*
 * Callback for one watch upgrade attempt: success with no data, or an int error code.
 */
package com.brirevan.watch.view.baby.bussiness;

/**
 * 手表尝试升级一次
 *
 */
public interface SyncWatch4GOneVersionListener {
    void onSuccess();

    void onError(int errorCode);
}
