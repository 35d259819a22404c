package com.brirevan.component.api.wearremind;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

/**
 * 佩戴提醒服务: the wear-remind screens and the wear records the watch reports over IM.
 */
public interface IWearRemindService {

    void startWearMainActivity(Context context);

    void startWearOpenActivity(Context context);

    Intent getWearMainActivityIntent(Context context);

    void handleWearRecord(Context context, ImMessage imMessage);
}
