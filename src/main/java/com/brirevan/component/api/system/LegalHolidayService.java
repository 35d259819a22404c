/*
 * Contract behind LegalHolidayApi: a holiday check for today and a sync from the network.
 */
package com.brirevan.component.api.system;

import android.content.Context;

public interface LegalHolidayService {
    boolean todayIsLegalHoliday(Context context);

    void syncLegalHolidayFromNet(Context context);
}
