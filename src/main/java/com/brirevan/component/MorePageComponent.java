/*
 * Wires the more-page feature into the component framework. dependency() keeps the base class
 * declarations and names six other component interfaces. configure() creates a fresh
 * MorePageServiceImpl and binds it to IMorePageService in Router, and removeConfigure() unbinds
 * that key and drops the instance.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.babyinfo.IBabyInfoComponent;
import com.brirevan.component.api.morepage.IMorePageService;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityComponent;
import com.brirevan.component.api.powerrankings.IPowerRankingsComponent;
import com.brirevan.component.api.receivemsg.IReceivemsgComponent;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerComponent;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.MorePageServiceImpl;

public class MorePageComponent extends Component {

    private IMorePageService morePageService;

    @Override
    public void dependency() {
        // Calling super first keeps whatever the base class declares, in addition to the six
        // interfaces below.
        super.dependency();
        dependsOn(IOutdoorActivityComponent.class);
        dependsOn(IPowerRankingsComponent.class);
        dependsOn(IWatchWiFiComponent.class);
        dependsOn(IWatchAppManagerComponent.class);
        dependsOn(IReceivemsgComponent.class);
        dependsOn(IBabyInfoComponent.class);
    }

    @Override
    public void configure(Context context) {
        // A new instance is built on each configure call, so configuring again after
        // removeConfigure binds a different object.
        morePageService = new MorePageServiceImpl();
        Router.registerService(IMorePageService.class, morePageService);
    }

    @Override
    public void removeConfigure() {
        // Unbinds by the same interface class that configure used as the key.
        Router.unRegisterService(IMorePageService.class);
        morePageService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }
}
