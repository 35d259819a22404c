/*
 * Toolbar entry that reports a self-photo click and then opens the photo selection screen for a
 * result.
 */
package com.brirevan.wechat.widget.inputmethod.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.brirevan.wechat.R;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.view.selfphoto.SelfPhotoSelectActivity;

/**
 * 发送自拍
 *
 */

public class SendImageFunction extends AbstractChatFunction implements ChatFunction {
    public SendImageFunction(Context context) {
        super(context);
    }

    @Override
    @StringRes
    public int getNameResId() {
        return R.string.chat_dialog_self_photo;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_ic_photo_default;
    }

    @Override
    public void onClick(Activity activity) {
        // The click is reported before the screen is launched, using the application context
        // rather than the activity.
        WeichatBehaviorCollectUtil.reportChatSelfPhoto(activity.getApplicationContext());
        Intent intent = new Intent(activity, SelfPhotoSelectActivity.class);
        // The selection comes back to this activity's onActivityResult under request code 100, so
        // the handler there has to check that same code.
        activity.startActivityForResult(intent, 100);
    }
}
