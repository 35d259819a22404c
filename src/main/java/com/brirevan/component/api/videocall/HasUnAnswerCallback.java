package com.brirevan.component.api.videocall;

/**
 * Told when a video call went unanswered.
 */
public interface HasUnAnswerCallback {

    void hasUnAnswer();
}
