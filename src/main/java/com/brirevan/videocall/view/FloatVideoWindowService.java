package com.brirevan.videocall.view;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.floatwindow.FloatWindowManager;
import com.brirevan.videochat.BaseVCManager;
import com.brirevan.videocall.utils.VideoChatStateManager;

/**
 * Keeps a running video call on screen in a small floating window while the call screen is in
 * the background: bound by FloatWindowManager, it moves the call's picture into the window, and
 * a tap on the window brings the call screen back.
 */
public class FloatVideoWindowService extends Service {

    private static final String TAG = "FloatVideoWindowService";

    private final MyBinder binder = new MyBinder();

    /**
     * Hands the bound service to FloatWindowManager.
     */
    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind() ---> show the float window");
        showFloatWindow();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "onUnbind() ---> ");
        FloatWindowManager.getInstance().removeFloatWindow();
        return super.onUnbind(intent);
    }

    private void showFloatWindow() {
        View floatView = LayoutInflater.from(this).inflate(R.layout.float_video_window, null);
        RelativeLayout previewLayout = (RelativeLayout) floatView.findViewById(R.id.rl_float_video_preview);
        BaseVCManager vcManager = VideoChatStateManager.getInstance().getVcManager();
        if (vcManager != null) {
            vcManager.setPreviewView(this, previewLayout);
        }
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(FloatVideoWindowService.this, VideoChatActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        FloatWindowManager.getInstance().addFloatWindow(this, floatView, params);
    }
}
