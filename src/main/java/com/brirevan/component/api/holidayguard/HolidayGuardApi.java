/*
 * Static entry points that let other modules reach holiday guard features without depending on the
 * component that implements them. Each method asks Router for one of four service interfaces and
 * passes its arguments unchanged to the matching method. When Router throws
 * ComponentNotFoundException, the call only logs a warning under TAG. Void methods then do
 * nothing, and value methods return their starting default: null for the Intent and Class lookups,
 * 0 for the status query. No state is kept between calls, and every call repeats the Router
 * lookup.
 */
package com.brirevan.component.api.holidayguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.component.api.holidayguard.listener.HolidayGuardStatusListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * 假期模式服务api
 */
public class HolidayGuardApi {
    /**
     * Tag shared by every fallback warning below, so all failures of this class appear under one
     * log tag.
     */
    private static final String TAG = "HolidayGuardApi";

    /**
     * Returns null when the WiFi service component cannot be found, so callers must check the
     * result before starting an activity with it.
     */
    public static Intent getHolidayGuardWiFiActivityIntent(Context context) {
        Intent intent = null;
        try {
            IHolidayGuardWifiService service = Router.getService(IHolidayGuardWifiService.class);
            intent = service.getHolidayGuardWiFiActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getHolidayGuardWiFiActivityIntent fail");
        }
        return intent;
    }

    /**
     * When the WiFi service is absent, nothing is deleted and the caller gets no signal beyond the
     * warning log.
     */
    public static void deleteHgWarnsData(Context context, String watchId) {
        try {
            IHolidayGuardWifiService service = Router.getService(IHolidayGuardWifiService.class);
            service.deleteHgWarnsData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " deleteHgWarnsData fail");
        }
    }

    /**
     * The event is passed on as is; a missing component drops it apart from the log line.
     */
    public static void updateHolidayGuardStatus(HomePageEvent event) {
        try {
            IHolidayGuardService service = Router.getService(IHolidayGuardService.class);
            service.updateHolidayGuardStatus(event);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " updateHolidayGuardStatus fail");
        }
    }

    /**
     * The listener is handed over on every call, and when the component is absent it is not passed
     * to any service.
     */
    public static void setHolidayGuardStatusListener(HolidayGuardStatusListener holidayGuardStatusListener){
        try {
            IHolidayGuardService service = Router.getService(IHolidayGuardService.class);
            service.setHolidayGuardStatusListener(holidayGuardStatusListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " setHolidayGuardStatusListener fail");
        }
    }

    /**
     * This method, updateHolidayGuard and dealSyncHolidayGuard all look up IHolidayGuardHandle
     * separately on each call.
     */
    public static void handleHolidayGuardRecord(Context context, ImMessage imMessage) {
        try {
            IHolidayGuardHandle service = Router.getService(IHolidayGuardHandle.class);
            service.handleHolidayGuardRecord(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " handleHolidayGuardRecord fail");
        }
    }

    public static void updateHolidayGuard(Context context, ImMessage imMessage) {
        try {
            IHolidayGuardHandle service = Router.getService(IHolidayGuardHandle.class);
            service.updateHolidayGuard(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " updateHolidayGuard fail");
        }
    }


    /**
     * status starts at 0 and stays 0 when the component is missing, so a 0 result alone cannot
     * tell a missing component from a service that returned 0.
     */
    public static int isOpenHolidayGuard(Context context, String watchId) {
        int status = 0;
        try {
            IHolidayGuardService service = Router.getService(IHolidayGuardService.class);
            status = service.isOpenHolidayGuard(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " isOpenHolidayGuard fail");
        }
        return status;
    }

    /**
     * The result is a Class taken from IHolidayGuardMainService, or null when that component
     * cannot be found.
     */
    public static Class getHolidayGuardMainActivityIntent(Context context) {
        Class cls = null;
        try {
            IHolidayGuardMainService service = Router.getService(IHolidayGuardMainService.class);
            cls = service.getHolidayGuardMainActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " getHolidayGuardMainActivityIntent fail");
        }
        return cls;
    }
    /**
     * Only the Context reaches the service; no watch id is passed.
     */
    public static void checkIfHolidayGuardStatusChange(Context context) {
        try {
            IHolidayGuardService service = Router.getService(IHolidayGuardService.class);
            service.checkIfHolidayGuardStatusChange(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " checkIfHolidayGuardStatusChange fail");
        }
    }

    /**
     * The raw body string is forwarded unparsed to the handler.
     */
    public static void dealSyncHolidayGuard(Context context, String body) {
        try {
            IHolidayGuardHandle service = Router.getService(IHolidayGuardHandle.class);
            service.dealSyncHolidayGuard(context, body);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " dealSyncHolidayGuard fail");
        }
    }
}
