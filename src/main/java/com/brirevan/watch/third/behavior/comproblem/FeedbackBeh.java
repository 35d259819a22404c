/*
 * Holds a module tag and a feedback event name for behaviour logging; customEvent has only a
 * default branch, so every type it receives ends in an info-level log line and no event is sent.
 */
package com.brirevan.watch.third.behavior.comproblem;

import android.content.Context;

import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * Description: {反馈大数据}
 */

public class FeedbackBeh {
    // Logic module
    public static final String MODULE_DETAIL = "comproblem";

    public static final String MY_FEEDBACK = "my_feedback";

    public static void customEvent(final Context context, int type, HashMap<String,String> map) {
        switch (type) {
            default :
                LogUtil.i("invalid behavior type");
                break;
        }
    }
}
