/*
 * Gives the WiFi settings Intent and deletes warns data for one id; HolidayGuardApi calls both.
 */
package com.brirevan.component.api.holidayguard;

import android.content.Context;
import android.content.Intent;

/**
 * 假日守护wifi设置
 */
public interface IHolidayGuardWifiService {

    Intent getHolidayGuardWiFiActivityIntent(Context context);

    void deleteHgWarnsData(Context context,String holidayGuardId);
}
