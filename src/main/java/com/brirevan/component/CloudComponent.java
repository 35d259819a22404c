/*
 * Registers a cloud service and a cloud-token service with Router, after declaring a dependency on
 * the account component. Both instances are rebuilt on every configure call, and removeConfigure
 * undoes both registrations. The other hooks are empty one-line bodies.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.CloudServiceImpl;
import com.brirevan.component.serviceimpl.CloudTokenServiceImpl;

/**
 * description：云服务
 */
public class CloudComponent extends Component {
    private ICloudService cloudService;
    private ICloudTokenService cloudTokenService;

    @Override
    public void dependency() {
        dependsOn(IAccountComponent.class);
    }

    @Override
    public void configure(Context context) {
        // Both implementations are constructed before either is registered, so if a constructor
        // throws, neither interface is registered in that call.
        cloudService = new CloudServiceImpl();
        cloudTokenService = new CloudTokenServiceImpl();
        Router.registerService(ICloudService.class, cloudService);
        Router.registerService(ICloudTokenService.class, cloudTokenService);
    }

    @Override
    public void removeConfigure() {
        // Both interfaces are unregistered before either field is cleared.
        Router.unRegisterService(ICloudService.class);
        Router.unRegisterService(ICloudTokenService.class);
        cloudService = null;
        cloudTokenService=null;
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
