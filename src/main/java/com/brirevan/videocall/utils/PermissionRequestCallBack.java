package com.brirevan.videocall.utils;

/**
 * Told when every permission that a video call needs has been granted.
 */
public interface PermissionRequestCallBack {

    void onGrand();
}
