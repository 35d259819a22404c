/*
 * Registers a location API service with Router and declares dependencies on the account, IM phone,
 * power-rankings and system components. configure creates a new LocationAPIServiceImpl on each
 * call, and removeConfigure unregisters ILocationAPIService and clears the field. The other hooks
 * are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.account.IAccountComponent;
import com.brirevan.component.api.imphone.IImPhoneComponent;
import com.brirevan.component.api.location.ILocationAPIService;
import com.brirevan.component.api.powerrankings.IPowerRankingsComponent;
import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.LocationAPIServiceImpl;

/**
 * description：定位组件
 */
public class LocationComponent extends Component {
    private ILocationAPIService mLocationService;

    @Override
    public void dependency() {
        // super.dependency is not called, so these four are the only dependencies this method
        // declares.
        dependsOn(IAccountComponent.class);
        dependsOn(IImPhoneComponent.class);
        dependsOn(IPowerRankingsComponent.class);
        dependsOn(ISystemComponent.class);
    }

    @Override
    public void configure(Context context) {
        mLocationService = new LocationAPIServiceImpl();
        Router.registerService(ILocationAPIService.class, mLocationService);
    }

    @Override
    public void removeConfigure() {
        // The field is cleared after unregistering, so it is null between removeConfigure and the
        // next configure.
        Router.unRegisterService(ILocationAPIService.class);
        mLocationService = null;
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
