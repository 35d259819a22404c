/*
 * Sets up four system services as a group: time, app constants, app switches and legal holidays.
 * configure() creates all four and binds each to its interface in Router, and removeConfigure()
 * unbinds the same four interfaces and nulls every field. The remaining hooks have empty bodies,
 * so these services get no per-account or per-process handling here.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.system.IAppConstantService;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.ISystemTimeService;
import com.brirevan.component.api.system.LegalHolidayService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppConstantServiceImpl;
import com.brirevan.component.serviceimpl.AppSwitchServiceImpl;
import com.brirevan.component.serviceimpl.SystemTimeServiceImpl;
import com.brirevan.component.serviceimpl.legalholiday.LegalHolidayServiceImpl;

/**
 * 系统组件
 *
 */
public class SystemComponent extends Component {

    /**
     * Each field pairs with one interface key below, so adding a service means changing the
     * fields, configure and removeConfigure together.
     */
    private ISystemTimeService systemService;
    private IAppConstantService appConstantService;
    private IAppSwitchService appSwitchService;
    private LegalHolidayService legalHolidayService;

    @Override
    public void configure(Context context) {
        // All four instances are built before any is bound, so a constructor that throws leaves
        // none of the four registered by this call.
        systemService = new SystemTimeServiceImpl();
        appConstantService = new AppConstantServiceImpl();
        appSwitchService = new AppSwitchServiceImpl();
        legalHolidayService = new LegalHolidayServiceImpl();
        Router.registerService(ISystemTimeService.class, systemService);
        Router.registerService(IAppConstantService.class, appConstantService);
        Router.registerService(IAppSwitchService.class, appSwitchService);
        Router.registerService(LegalHolidayService.class, legalHolidayService);
    }

    @Override
    public void removeConfigure() {
        // The keys unbound here must match the four used in configure one for one.
        Router.unRegisterService(ISystemTimeService.class);
        Router.unRegisterService(IAppConstantService.class);
        Router.unRegisterService(IAppSwitchService.class);
        Router.unRegisterService(LegalHolidayService.class);

        systemService = null;
        appConstantService = null;
        appSwitchService = null;
        legalHolidayService = null;
    }

    @Override
    public void execute() {


    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
