/*
 * Static bridge to the outdoor activity component: each method resolves IOutdoorActivityService
 * through Router.getService and forwards its arguments. When the component cannot be found, the
 * exception is logged at warning level and the call does nothing, so callers need no try block of
 * their own.
 */
package com.brirevan.component.api.outdooractivity;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * desc  : 户外运动Api
 */
public class OutdoorActivityApi {
    public static final String TAG = "OutdoorActivityApi";

    public static void startOutdoorMainActivity(Context context) {
        try {
            Router.getService(IOutdoorActivityService.class).startOutdoorMainActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startOutdoorMainActivity fail", e);
        }
    }

    public static void handlerImMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(IOutdoorActivityService.class).handlerImMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerImMessage fail", e);
        }
    }
}
