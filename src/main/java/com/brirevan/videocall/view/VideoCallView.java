package com.brirevan.videocall.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.widget.clickeffect.GrayImageView;

/**
 * What the call screen's control panels ask of the screen: open the interactions, switch the
 * speaker, hang up, mute the microphone and switch the phone's camera.
 */
public interface VideoCallView {

    void displayInteract();

    void switchToHandFree(GrayImageView handFreeButton, RelativeLayout handFreeLayout, TextView handFreeText);

    void hangupVideoCall();

    void muteAudio(GrayImageView muteButton, TextView muteTextView);

    void switchCamera(GrayImageView switchButton, TextView switchTextView);
}
