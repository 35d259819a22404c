/*
 * Toolbar entry that opens the location-sending screen through the location component and then
 * reports the click.
 */
package com.brirevan.wechat.widget.inputmethod.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.brirevan.component.api.location.LocationApi;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;

/**
 * 发送位置
 *
 */

public class SendLocationFunction extends AbstractChatFunction implements ChatFunction {
    private static final String TAG = "SendLocationFunction";

    public SendLocationFunction(Context context) {
        super(context);
    }

    @Override
    @StringRes
    public int getNameResId() {
        return R.string.chat_watch_location_title;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_ic_positioning_default;
    }

    @Override
    public void onClick(Activity activity) {
        // The target screen is chosen by the string name passed to LocationApi rather than by a
        // class reference. The Intent passed along carries no extras.
        LocationApi.intentToActivity(activity, new Intent(), "SendSelfLocationActivity");
        // The report is made only after the launch call, with false given as the second argument.
        WeichatBehaviorCollectUtil.reportClickLocationSend(activity.getApplicationContext(), false);
    }
}
