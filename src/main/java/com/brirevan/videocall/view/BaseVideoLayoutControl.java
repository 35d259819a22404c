package com.brirevan.videocall.view;

import android.view.View;
import android.widget.TextView;

import com.brirevan.common.widget.clickeffect.GrayImageView;
import com.brirevan.videocall.R;
import com.brirevan.videocall.utils.NoDoubleClickListener;

/**
 * A control panel of the call screen: its view, and the buttons that every panel has (hang up,
 * mute, and switch camera where the panel shows it), which call back the screen.
 */
public abstract class BaseVideoLayoutControl {

    protected final VideoCallView videoCallView;

    BaseVideoLayoutControl(VideoCallView videoCallView) {
        this.videoCallView = videoCallView;
    }

    /**
     * Binds the panel's common buttons under root to the screen.
     */
    protected void initBaseView(View root) {
        root.findViewById(R.id.rl_hangup_video_call).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                videoCallView.hangupVideoCall();
            }
        });
        final GrayImageView muteButton = (GrayImageView) root.findViewById(R.id.iv_mute_audio);
        final TextView muteText = (TextView) root.findViewById(R.id.tv_mute_audio);
        muteButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                videoCallView.muteAudio(muteButton, muteText);
            }
        });
        final GrayImageView switchButton = (GrayImageView) root.findViewById(R.id.iv_switch_camera);
        final TextView switchText = (TextView) root.findViewById(R.id.tv_switch_camera);
        if (switchButton != null) {
            switchButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    videoCallView.switchCamera(switchButton, switchText);
                }
            });
        }
    }

    /**
     * The panel's root view, not yet attached to a parent.
     */
    public abstract View getView();

    /**
     * Shows a status text on the panel.
     */
    public abstract void updateText(String text);
}
