/*
 * Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback: told the device token when registering succeeds, or why it failed. The older callers' onRegistered is called with the token by default.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    default void onSuccess(String deviceToken) {
        onRegistered(deviceToken);
    }

    default void onFailure(String code, String message) {
        // callers written for the older callback are only told of a success
    }

    default void onRegistered(String registrationId) {
        // callers written for the newer callback get the token through onSuccess
    }
}
