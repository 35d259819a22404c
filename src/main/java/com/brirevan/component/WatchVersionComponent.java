/*
 * Creates WatchVersionServiceImpl in configure() and binds it to IWatchVersionService in Router,
 * and removeConfigure() undoes both. dependency() declares IWatchWiFiComponent as its one
 * dependency.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WatchVersionServiceImpl;

/**
 * @desc : 手表软件组件
 */
public class WatchVersionComponent extends Component {

    private IWatchVersionService watchVersionService;

    @Override
    public void dependency() {
        // super.dependency() is not called, so this override declares the Wi-Fi component and
        // nothing from the base class.
        dependsOn(IWatchWiFiComponent.class);
    }

    @Override
    public void configure(Context context) {
        watchVersionService = new WatchVersionServiceImpl();
        Router.registerService(IWatchVersionService.class, watchVersionService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IWatchVersionService.class);
        watchVersionService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }

}
