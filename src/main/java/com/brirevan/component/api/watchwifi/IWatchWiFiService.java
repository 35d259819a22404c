package com.brirevan.component.api.watchwifi;

import android.content.Context;
import android.content.Intent;
import com.brirevan.common.push.bean.ImMessage;

/**
 * 手表WiFi服务: the WiFi networks saved on the watch.
 */
public interface IWatchWiFiService {

    void startWatchWiFiMainActivity(Context context);

    void handlerWatchWiFiImData(ImMessage imMessage,Context context);

    Intent getWatchWiFiMainActivityIntent(Context context);
}

