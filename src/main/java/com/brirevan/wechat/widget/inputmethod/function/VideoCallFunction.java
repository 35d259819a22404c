/*
 * Toolbar entry that starts a video call with the watch held in the chat cache, gated on camera
 * permission. The permission request answers through the listener. When permission is granted, the
 * cached watch id is handed to VideoCallApi to start the call. When it is refused, a
 * camera-permission dialog is shown instead.
 */
package com.brirevan.wechat.widget.inputmethod.function;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.widget.phone.dialog.DialogUtil;

public class VideoCallFunction extends AbstractChatFunction implements ChatFunction{

    public VideoCallFunction(Context context) {
        super(context);
    }

    @Override
    @StringRes
    public int getNameResId() {
        return R.string.chat_dialog_video_call;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_ic_call_default;
    }

    @Override
    public void onClick(final Activity activity) {
        PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    ChattingCacheManager chattingCacheManager = ChattingCacheManager.getInstance();
                    // The watch id is read when the permission result arrives, not at click time,
                    // so it is whatever the cache holds at that moment.
                    VideoCallApi.checkClassModeAndStartVideoCalls(activity, chattingCacheManager.getWatchId()
                    );
                } else {
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
                }
            }
        });
    }
}
