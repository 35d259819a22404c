/*
 * Reads a watch's stored holiday guard on/off value, forwards status-change checks to
 * HolidayGuardHelper, and relays home page events to a single registered listener.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.holidayguard.listener.HolidayGuardStatusListener;
import com.brirevan.holiday.helper.HolidayGuardHelper;

public class HolidayGuardServiceImpl implements IHolidayGuardService {

    private SharedTool sharedTool;

    private HolidayGuardStatusListener holidayGuardStatusListener;

    @Override
    public int isOpenHolidayGuard(Context context,String watchId) {
        // The tool is fetched again on every call with the application context. The key is
        // "is_hg_on_off" followed directly by the watch id, so watch "W1" reads "is_hg_on_offW1".
        sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
        return sharedTool.getInt("is_hg_on_off"+watchId);
    }

    @Override
    public void checkIfHolidayGuardStatusChange(Context context) {
        HolidayGuardHelper.checkIfHolidayGuardStatusChange(context);
    }

    @Override
    public void setHolidayGuardStatusListener(HolidayGuardStatusListener holidayGuardStatusListener) {
        // Only one listener is kept: a new one replaces the old, and null removes it.
        this.holidayGuardStatusListener = holidayGuardStatusListener;
    }

    @Override
    public void updateHolidayGuardStatus(HomePageEvent homePageEvent) {
        // With no listener registered, the event is dropped.
        if(holidayGuardStatusListener != null){
            holidayGuardStatusListener.updateHolidayGuardStatus(homePageEvent);
        }
    }
}
