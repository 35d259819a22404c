/*
 * Registers baby-info, account-switch and watch-setting services with Router, after adding a
 * system-component dependency to whatever the base class declares. configure builds and registers
 * new instances on each call without checking the fields. removeConfigure unregisters each
 * interface and clears its field. The remaining lifecycle hooks do nothing.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.accountswitch.IAccountSwitchService;
import com.brirevan.component.api.babyinfo.IBabyInfoService;
import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.api.watchsetting.IWatchSettingService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AccountSwitchServiceImpl;
import com.brirevan.component.serviceimpl.BabyInfoServiceImpl;
import com.brirevan.component.serviceimpl.WatchSettingServiceImpl;

public class BabyInfoComponent extends Component {
    private IBabyInfoService babyInfoService;
    private IAccountSwitchService accountSwitchService;
    private IWatchSettingService watchSettingService;

    @Override
    public void dependency() {
        // The base dependency runs first, so any dependencies it declares are kept alongside the
        // system component added after it.
        super.dependency();
        dependsOn(ISystemComponent.class);
    }

    @Override
    public void configure(Context context) {
        // There are no null checks, so calling configure twice creates new instances, registers
        // them again and replaces the references held in these fields.
        babyInfoService = new BabyInfoServiceImpl();
        Router.registerService(IBabyInfoService.class,babyInfoService);

        accountSwitchService = new AccountSwitchServiceImpl();
        Router.registerService(IAccountSwitchService.class,accountSwitchService);

        watchSettingService = new WatchSettingServiceImpl();
        Router.registerService(IWatchSettingService.class,watchSettingService);
    }

    /**
     * Removal goes through unRegisterService with service interfaces, as most components use.
     */
    @Override
    public void removeConfigure() {
        // Each unregister is followed at once by clearing its matching field, one pair per
        // service, in the order configure registered them.
        Router.unRegisterService(IBabyInfoService.class);
        babyInfoService = null;

        Router.unRegisterService(IAccountSwitchService.class);
        accountSwitchService = null;

        Router.unRegisterService(IWatchSettingService.class);
        watchSettingService=null;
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
