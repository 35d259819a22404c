/*
 * Builds the list of selectable time zones by pairing localized names from the watch_timezone
 * resource array with fixed GMT offsets by index.
 */
package com.brirevan.watchsetting.controller;

import android.content.Context;

import com.brirevan.babyinfo.R;
import com.brirevan.watchsetting.bean.TimeZone;

import java.util.ArrayList;
import java.util.List;

public class WatchLanguageZoneUtil {

    private static final String[] ZONE_OFFSETS = {"GMT+07:00", "GMT+08:00", "GMT+09:00"};

    public static List<TimeZone> getTimeZoneList(Context context) {
        List<TimeZone> listZone = new ArrayList<>();
        String[] listZoneName = context.getResources().getStringArray(R.array.watch_timezone);
        // Time and value take the same offset, so index 1 gives GMT+08:00 for both. The resource
        // array must hold no more than three names, because each index is also read from
        // ZONE_OFFSETS.
        String[] listZoneTime = ZONE_OFFSETS;
        String[] listZoneValue = ZONE_OFFSETS;
        for (int i = 0; i < listZoneName.length; i++) {
            TimeZone timeZone = new TimeZone();
            timeZone.setZoneName(listZoneName[i]);
            timeZone.setZoneTime(listZoneTime[i]);
            timeZone.setZoneValue(listZoneValue[i]);
            listZone.add(timeZone);
        }
        return listZone;
    }
}
