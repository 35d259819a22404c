package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * The app store's big-data events: what happened (its type, e.g. 9 time spent, 16 opened, 17
 * "more" tapped) and its value.
 */
public class AppMallBeh {

    private static final String APP_MALL_EVENT = "app_mall";

    public static void track(Context context, int type, String value) {
        if (context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(2);
        params.put("type", String.valueOf(type));
        params.put("value", value);
        BehaviorUtil.customEvent(context, APP_MALL_EVENT, params);
    }
}
