/*
 * Result callback with no data on success and an error code on failure.
 */
package com.brirevan.watchversion.listener;

public interface SyncWatch4GOneVersionListener {
    void onSuccess();

    void onFail(int errCode);
}
