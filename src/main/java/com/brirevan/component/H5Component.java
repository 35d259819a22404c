/*
 * Registers an H5 service and an app-mall API with Router, after declaring dependencies on the
 * account, share, watch Wi-Fi and baby-info components. Each configure call creates and registers
 * new instances, and removeConfigure unregisters both interfaces and clears both fields. The other
 * lifecycle hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.babyinfo.IBabyInfoComponent;
import com.brirevan.component.api.h5.IAppMallApi;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppMallApiImpl;
import com.brirevan.component.serviceimpl.H5ServiceImpl;

/**
 * description：H5服务组件
 */
public class H5Component extends Component {

    private IH5Service h5Service;
    private IAppMallApi appMallApi;

    @Override
    public void dependency() {
        dependsOn(IAccountComponent.class);
        dependsOn(IShareComponent.class);
        dependsOn(IWatchWiFiComponent.class);
        dependsOn(IBabyInfoComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Each service is registered right after it is built. If the AppMallApiImpl constructor
        // throws, IH5Service is already registered but IAppMallApi is not.
        h5Service = new H5ServiceImpl();
        Router.registerService(IH5Service.class, h5Service);

        appMallApi = new AppMallApiImpl();
        Router.registerService(IAppMallApi.class, appMallApi);
    }

    @Override
    public void removeConfigure() {
        // Both unregister calls come before the fields are cleared, mirroring the two
        // registrations in configure.
        Router.unRegisterService(IH5Service.class);
        Router.unRegisterService(IAppMallApi.class);
        h5Service = null;
        appMallApi = null;
    }

    @Override
    public void execute() {}

    @Override
    public void processStart() {}

    @Override
    public void processEnd() {}

    @Override
    public void accountInit() {}

    @Override
    public void accountLogout() {}

    @Override
    public void clearAll() {}
}
