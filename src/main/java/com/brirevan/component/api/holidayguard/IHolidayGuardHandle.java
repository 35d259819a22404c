/*
 * Handles incoming holiday guard data: two methods take an ImMessage and one takes a raw string,
 * each reached through HolidayGuardApi.
 */
package com.brirevan.component.api.holidayguard;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

/**
 * 假日守护消息处理
 */

public interface IHolidayGuardHandle {

    void handleHolidayGuardRecord(Context context, ImMessage message);

    void updateHolidayGuard(Context context, ImMessage message);

    void dealSyncHolidayGuard(Context context,String data);
}
