package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.wearremind.IWearRemindService;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.wearremind.WearOpenActivity;
import com.brirevan.wearremind.helper.WearRemindHandle;

/**
 * 佩戴提醒服务的实现: opens the wear-remind module's screens and hands it the wear records.
 */
public class WearRemindServiceImpl implements IWearRemindService {

    @Override
    public void startWearMainActivity(Context context) {
        context.startActivity(getWearMainActivityIntent(context));
    }

    @Override
    public void startWearOpenActivity(Context context) {
        context.startActivity(new Intent(context, WearOpenActivity.class));
    }

    @Override
    public Intent getWearMainActivityIntent(Context context) {
        return new Intent(context, WearMainActivity.class);
    }

    @Override
    public void handleWearRecord(Context context, ImMessage imMessage) {
        WearRemindHandle.handleWearRecord(context, imMessage);
    }
}
