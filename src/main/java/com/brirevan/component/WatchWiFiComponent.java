/*
 * Creates one implementation of each of the three watch Wi-Fi service interfaces when the
 * component is configured and publishes each one through Router, keyed by its interface class.
 * removeConfigure unregisters the same three keys and drops the references. The other lifecycle
 * hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.watchwifi.IWatchAroundWiFiService;
import com.brirevan.component.api.watchwifi.IWatchWiFiListService;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.WatchAroundWiFiServiceImpl;
import com.brirevan.component.serviceimpl.WatchWiFiListServiceImpl;
import com.brirevan.component.serviceimpl.WatchWiFiServiceImpl;

public class WatchWiFiComponent extends Component {

    /**
     * 手表wifi设置服务
     */
    private IWatchWiFiService watchWiFiService;
    /**
     * 手表wifi管理服务
     */
    private IWatchWiFiListService watchWiFiListService;
    /**
     * 周围wifi服务
     */
    private IWatchAroundWiFiService watchAroundWiFiService;

    @Override
    public void clearAll() {

    }

    @Override
    public void configure(Context context) {
        // A new set of implementations is built on every configure call, so configuring again
        // after removeConfigure registers fresh objects.
        watchWiFiService = new WatchWiFiServiceImpl();
        watchWiFiListService = new WatchWiFiListServiceImpl();
        watchAroundWiFiService = new WatchAroundWiFiServiceImpl();
        // Each registration key is the interface class. removeConfigure must unregister exactly
        // the same classes, so keep both lists in step when a service is added.
        Router.registerService(IWatchWiFiService.class, watchWiFiService);
        Router.registerService(IWatchWiFiListService.class, watchWiFiListService);
        Router.registerService(IWatchAroundWiFiService.class, watchAroundWiFiService);
    }

    @Override
    public void execute() {

    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IWatchWiFiService.class);
        Router.unRegisterService(IWatchWiFiListService.class);
        Router.unRegisterService(IWatchAroundWiFiService.class);
        // References are cleared only after unregistering, so Router no longer holds these objects
        // when the fields let them go.
        watchWiFiService = null;
        watchWiFiListService = null;
        watchAroundWiFiService = null;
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
}
