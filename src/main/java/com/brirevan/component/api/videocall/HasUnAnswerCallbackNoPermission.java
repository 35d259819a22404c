package com.brirevan.component.api.videocall;

/**
 * Told when a video call went unanswered while the app may not show notifications.
 */
public interface HasUnAnswerCallbackNoPermission {

    void hasUnAnswerNoPermission();
}
