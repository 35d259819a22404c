/*
 * Forwards holiday guard record messages, update messages and per-watch sync requests unchanged to
 * the static HolidayGuardHandle helper. The class adds no logic, and its only state is a public
 * static bitmap.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.holidayguard.IHolidayGuardHandle;
import com.brirevan.holiday.helper.HolidayGuardHandle;

public class HolidayGuardHandleImpl implements IHolidayGuardHandle {
    private static final String TAG = "HolidayGuardHandleImpl";

    /**
     * Because it is static and public, one bitmap is shared by every instance and can be reached
     * through the class name.
     */
    public static Bitmap notifyBitmap;

    @Override
    public void handleHolidayGuardRecord(Context context, ImMessage imMessage) {
        HolidayGuardHandle.handleHolidayGuardRecord(context,imMessage);
    }

    @Override
    public void updateHolidayGuard(Context context, ImMessage imMessage) {
        HolidayGuardHandle.updateHolidayGuard(context,imMessage);
    }

    @Override
    public void dealSyncHolidayGuard(Context context, String watchId) {
        HolidayGuardHandle.dealSyncHolidayGuard(context,watchId);
    }
}
