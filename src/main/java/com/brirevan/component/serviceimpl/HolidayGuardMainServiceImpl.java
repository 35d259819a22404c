/*
 * Returns the holiday guard main screen class, not an Intent, so callers build the intent
 * themselves; the context is not used.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.holidayguard.IHolidayGuardMainService;
import com.brirevan.holiday.activity.HolidayGuardMainActivity;

/**
 * @describe  启动假日卫士
 */

public class HolidayGuardMainServiceImpl implements IHolidayGuardMainService {

    @Override
    public Class getHolidayGuardMainActivityIntent(Context context) {
        return HolidayGuardMainActivity.class;
    }
}
