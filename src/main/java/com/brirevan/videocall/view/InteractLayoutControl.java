package com.brirevan.videocall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirevan.videocall.R;
import com.brirevan.videocall.utils.NoDoubleClickListener;

/**
 * The in-call control panel with interaction effects: the normal buttons and one that opens the
 * effects to send to the watch.
 */
public class InteractLayoutControl extends BaseVideoLayoutControl {

    private final View rootLayout;

    private final TextView statusText;

    InteractLayoutControl(Context context, VideoCallView videoCallView) {
        super(videoCallView);
        rootLayout = LayoutInflater.from(context).inflate(R.layout.video_chat_control_interact, null);
        statusText = (TextView) rootLayout.findViewById(R.id.tv_control_status);
        initBaseView(rootLayout);
        rootLayout.findViewById(R.id.rl_interact).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                videoCallView.displayInteract();
            }
        });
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
