/*
 * Supplies the intent for the holiday guard Wi-Fi settings screen and clears a watch's stored
 * holiday guard data through the holiday module's singleton service.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.holidayguard.IHolidayGuardWifiService;
import com.brirevan.holiday.activity.HolidayGuardWiFiActivity;

/**
 * @describe  打开设置wifi页面
 */

public class HolidayGuardWifiServiceImpl implements IHolidayGuardWifiService {

    @Override
    public Intent getHolidayGuardWiFiActivityIntent(Context context) {
        return new Intent(context, HolidayGuardWiFiActivity.class);
    }

    @Override
    public void deleteHgWarnsData(Context context, String watchId) {
        // The package is written out because HolidayGuardServiceImpl would otherwise resolve to
        // this package's own class; nothing from the delete is returned to the caller.
        com.brirevan.holiday.service.impl.HolidayGuardServiceImpl.getInstance(context).deleteLocalAllHolidayGuardDataAsync(watchId);
    }
}
