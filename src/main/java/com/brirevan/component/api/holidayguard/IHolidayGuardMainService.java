/*
 * Supplies a Class from a Context; HolidayGuardApi returns it, or null.
 */
package com.brirevan.component.api.holidayguard;

import android.content.Context;

/**
 * 假日守护首页
 */

public interface IHolidayGuardMainService {

    Class getHolidayGuardMainActivityIntent(Context context);
}
