/*
 * Opens the watch settings screen, either the general one or the I11 variant, and passes pushed
 * messages on to VoiceModeListenerManager. Both launchers store the caller's flag under the extra
 * key "isShow". Both add FLAG_ACTIVITY_NEW_TASK, so they can start from a Context that is not an
 * Activity.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchsetting.IWatchSettingService;
import com.brirevan.watchsetting.activity.WatchSettingActivity;
import com.brirevan.watchsetting.activity.WatchSettingForI11Activity;
import com.brirevan.watchsetting.listener.VoiceModeListenerManager;

public class WatchSettingServiceImpl implements IWatchSettingService {

    @Override
    public void startWatchSettingActivity(@NonNull Context context, @NonNull boolean isShow) {
        Intent intent = new Intent(context, WatchSettingActivity.class);
        // Both launchers use the same literal extra key.
        intent.putExtra("isShow", isShow);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startWatchSettingForI11Activity(@NonNull Context context, @NonNull boolean isShow) {
        Intent intent = new Intent(context, WatchSettingForI11Activity.class);
        intent.putExtra("isShow", isShow);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void handlerImData(ImMessage imMessage, Context context) {
        // The message and the Context go straight to the static handler, with no filtering here.
        VoiceModeListenerManager.handlerImData(imMessage, context);
    }
}
