/*
 * Toolbar entry that opens the short-video recorder unless a video call is in progress. The use is
 * reported only once the recorder signals through its callback that it has opened.
 */
package com.brirevan.wechat.widget.inputmethod.function;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.view.mediabrowse.ChatVideoRecordActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 发送短视频
 *
 */

public class SendShortVideoFunction extends AbstractChatFunction implements ChatFunction {

    public SendShortVideoFunction(Context context) {
        super(context);
    }

    @Override
    @StringRes
    public int getNameResId() {
        return R.string.chat_dialog_video;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_ic_video_default;
    }

    @Override
    public void onClick(final Activity activity) {
        // Recording during a video call is refused: a tip toast is shown, and nothing is opened or
        // reported.
        if (VideoCallApi.inVideoCall()) {
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip, 2000);
            return;
        }

        // activity is final because the anonymous callback captures it. The report fires from
        // onOpened, so an attempt where the recorder never opens is not counted.
        ChatVideoRecordActivity.open(activity, new ChatVideoRecordActivity.Callback() {
            @Override
            public void onOpened() {
                WeichatBehaviorCollectUtil.reportChatVideo(activity.getApplicationContext());
            }
        });
    }
}
