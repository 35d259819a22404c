/*
 * configure() builds WatchAppManagerServiceImpl and binds it to IWatchAppManagerService in Router,
 * and removeConfigure() unbinds it and nulls the field. dependency() keeps the base class
 * declarations and adds ISystemComponent.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.system.ISystemComponent;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WatchAppManagerServiceImpl;

/**
 * 手表应用管理组件
 */
public class WatchAppManagerComponent extends Component {

    private IWatchAppManagerService watchAppManagerService;

    @Override
    public void dependency() {
        // Calling super first keeps the base class dependencies before adding the system
        // component.
        super.dependency();
        dependsOn(ISystemComponent.class);
    }

    @Override
    public void configure(Context context) {
        // A new instance is built on each configure call.
        watchAppManagerService = new WatchAppManagerServiceImpl();
        Router.registerService(IWatchAppManagerService.class, watchAppManagerService);
    }

    @Override
    public void removeConfigure() {
        // The key matches the one that configure registered.
        Router.unRegisterService(IWatchAppManagerService.class);
        watchAppManagerService = null;
    }

    @Override
    public void clearAll() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
