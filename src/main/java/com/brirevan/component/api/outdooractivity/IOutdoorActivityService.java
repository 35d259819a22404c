package com.brirevan.component.api.outdooractivity;

import android.content.Context;
import com.brirevan.common.push.bean.ImMessage;

/**
 * 户外活动服务.
 */
public interface IOutdoorActivityService {

    void startOutdoorMainActivity(Context context);

    void handlerImMessage(Context context, ImMessage imMessage);
}

