/*
 * Static facade that forwards holiday queries to the LegalHolidayService implementation obtained
 * from Router; if the lookup throws ComponentNotFoundException, it logs a warning without the
 * exception and falls back.
 */
package com.brirevan.component.api.system;

import android.content.Context;

import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class LegalHolidayApi {
    private static final String TAG = "LegalHolidayApi";

    /**
     * description:判断今天是否为法定节假日
     */
    public static boolean todayIsLegalHoliday(Context context) {
        try {
            return Router.getService(LegalHolidayService.class).todayIsLegalHoliday(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " todayIsLegalHoliday fail");
        }
        // A missing service reads as "not a holiday", the same answer as an ordinary working day.
        return false;
    }

    /**
     * description:获取节假日信息
     */
    public static void syncLegalHolidayAsync(Context context) {
        try {
            Router.getService(LegalHolidayService.class).syncLegalHolidayFromNet(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getLegalHolidayAsync fail");
        }
    }

}
