/*
 * Status contract: takes home page events, answers an int status per watch id, checks for status
 * changes and accepts a status listener, all reached through HolidayGuardApi.
 */
package com.brirevan.component.api.holidayguard;

import android.content.Context;

import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.holidayguard.listener.HolidayGuardStatusListener;

/**
 * 假日守护服务
 */

public interface IHolidayGuardService {

    void updateHolidayGuardStatus(HomePageEvent event);

    int isOpenHolidayGuard(Context context, String watchId);

    void checkIfHolidayGuardStatusChange(Context context);

    void setHolidayGuardStatusListener(HolidayGuardStatusListener holidayGuardStatusListener);
}
