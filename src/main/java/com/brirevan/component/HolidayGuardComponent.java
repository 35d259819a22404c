/*
 * Registers four holiday-guard services with Router under their IHolidayGuard interfaces, after
 * adding a watch Wi-Fi dependency to the base class's dependencies. configure constructs all four
 * fresh on every call before registering any of them. removeConfigure unregisters all four
 * interfaces before clearing all four fields. The remaining lifecycle hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.holidayguard.IHolidayGuardHandle;
import com.brirevan.component.api.holidayguard.IHolidayGuardMainService;
import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.component.api.holidayguard.IHolidayGuardWifiService;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.HolidayGuardHandleImpl;
import com.brirevan.component.serviceimpl.HolidayGuardMainServiceImpl;
import com.brirevan.component.serviceimpl.HolidayGuardServiceImpl;
import com.brirevan.component.serviceimpl.HolidayGuardWifiServiceImpl;

public class HolidayGuardComponent extends Component {
    /**
     * Each field pairs with one interface that is registered in configure and unregistered in
     * removeConfigure, so adding a service here means changing both methods.
     */
    private IHolidayGuardWifiService holidayGuardWifiService;
    private IHolidayGuardHandle holidayGuardHandleService;
    private IHolidayGuardMainService holidayGuardMaineService;
    private IHolidayGuardService holidayGuardService;
    @Override
    public void dependency() {
        // The base dependency call runs before the watch Wi-Fi dependency is added, keeping any
        // dependencies the base declares.
        super.dependency();
        dependsOn(IWatchWiFiComponent.class);
    }

    @Override
    public void configure(Context context) {
        // All four are constructed before any is registered, so a throwing constructor leaves none
        // of them registered in that call.
        holidayGuardWifiService = new HolidayGuardWifiServiceImpl();
        holidayGuardHandleService = new HolidayGuardHandleImpl();
        holidayGuardMaineService = new HolidayGuardMainServiceImpl();
        holidayGuardService = new HolidayGuardServiceImpl();
        Router.registerService(IHolidayGuardWifiService.class,holidayGuardWifiService);
        Router.registerService(IHolidayGuardHandle.class,holidayGuardHandleService);
        Router.registerService(IHolidayGuardMainService.class,holidayGuardMaineService);
        Router.registerService(IHolidayGuardService.class,holidayGuardService);
    }

    @Override
    public void removeConfigure() {
        // Unregistering follows the same order as registration, and the fields are cleared only
        // after all four interfaces are unregistered.
        Router.unRegisterService(IHolidayGuardWifiService.class);
        Router.unRegisterService(IHolidayGuardHandle.class);
        Router.unRegisterService(IHolidayGuardMainService.class);
        Router.unRegisterService(IHolidayGuardService.class);
        holidayGuardWifiService = null;
        holidayGuardHandleService = null;
        holidayGuardMaineService = null;
        holidayGuardService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void clearAll() {

    }

}
