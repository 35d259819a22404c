/*
 * Builds six settings-area services and registers them with Router, after declaring dependencies
 * on the account, share and receive-message components. configure creates each implementation only
 * while its field is null, but then registers all six on every call. Repeated configure calls
 * therefore register the same instances again. removeConfigure unregisters all six interfaces and
 * nulls every field, so the next configure builds fresh instances of all six. The other lifecycle
 * overrides are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.receivemsg.IReceivemsgComponent;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.component.api.settings.IAppSettingService;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.IDebugService;
import com.brirevan.component.api.settings.ILogUploadService;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppConfigServiceImpl;
import com.brirevan.component.serviceimpl.AppSafeCheckImpl;
import com.brirevan.component.serviceimpl.AppSettingServiceImpl;
import com.brirevan.component.serviceimpl.AppUpdateServiceImpl;
import com.brirevan.component.serviceimpl.DebugServiceImpl;
import com.brirevan.component.serviceimpl.LogUploadServiceImpl;

/**
 * 描述：服务入口
 */
public class AppSettingComponent extends Component {

    /**
     * The settings, update and log-upload implementations receive the Context passed to configure;
     * the other three are built without it.
     */
    private IAppSettingService settingService;
    private IAppUpdateService  updateService;
    private ILogUploadService  logUpLoadService;
    private IDebugService      debugService;
    private IAppConfigService  appConfigService;
    private IAppSafeCheckService appSafeCheckService;

    @Override
    public void dependency() {
       // dependency does not call super.dependency, so these three are the only dependencies this
       // method declares.
       dependsOn(IAccountComponent.class);
       dependsOn(IShareComponent.class);
       dependsOn(IReceivemsgComponent.class);
    }

    @Override
    public void configure(Context context) {

        if (null == settingService) {
            settingService = new AppSettingServiceImpl(context);
        }

        if (null == updateService) {
            updateService = new AppUpdateServiceImpl(context);
        }

        if (null == logUpLoadService) {
            logUpLoadService = new LogUploadServiceImpl(context);
        }

        if (null == appConfigService) {
            appConfigService = new AppConfigServiceImpl();
        }

        if (null == debugService) {
            debugService = new DebugServiceImpl();
        }

        if (null == appSafeCheckService) {
            appSafeCheckService = new AppSafeCheckImpl();
        }


        // Registration runs outside the null checks. It happens on every configure call, even when
        // all six instances were kept from an earlier call.
        Router.registerService(IAppSettingService.class, settingService);
        Router.registerService(IAppUpdateService.class, updateService);
        Router.registerService(ILogUploadService.class, logUpLoadService);
        Router.registerService(IAppConfigService.class, appConfigService);
        Router.registerService(IDebugService.class, debugService);
        Router.registerService(IAppSafeCheckService.class, appSafeCheckService);
    }

    /**
     * Every interface registered in configure is unregistered here, and every field is cleared
     * afterwards, so no instance carries over into the next configure.
     */
    @Override
    public void removeConfigure() {
        Router.unRegisterService(IAppSettingService.class);
        Router.unRegisterService(IAppUpdateService.class);
        Router.unRegisterService(ILogUploadService.class);
        Router.unRegisterService(IAppConfigService.class);
        Router.unRegisterService(IDebugService.class);
        Router.unRegisterService(IAppSafeCheckService.class);

        settingService = null;
        updateService = null;
        logUpLoadService = null;
        appConfigService = null;
        debugService = null;
        appSafeCheckService = null;
    }

    /**
     * The lifecycle hooks from here down have empty bodies.
     */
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
