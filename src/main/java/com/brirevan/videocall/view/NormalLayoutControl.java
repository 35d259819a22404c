package com.brirevan.videocall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirevan.videocall.R;

/**
 * The in-call control panel for watches without interaction effects: hang up, mute and switch
 * camera.
 */
public class NormalLayoutControl extends BaseVideoLayoutControl {

    private final View rootLayout;

    private final TextView statusText;

    NormalLayoutControl(Context context, VideoCallView videoCallView) {
        super(videoCallView);
        rootLayout = LayoutInflater.from(context).inflate(R.layout.video_chat_control_normal, null);
        statusText = (TextView) rootLayout.findViewById(R.id.tv_control_status);
        initBaseView(rootLayout);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void updateText(String text) {
        statusText.setText(text);
    }
}
