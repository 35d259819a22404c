/*
 * configure() builds a new RealtimeForbiddenServiceImpl and binds it to IRealtimeForbiddenService
 * in Router. removeConfigure() unbinds the service and clears the field, and dependency() declares
 * IWatchVersionComponent.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.api.watchversion.IWatchVersionComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.RealtimeForbiddenServiceImpl;

/**
 * @description: 勿扰时段组件服务
 */

public class RealtimeForbiddenComponent extends Component {

    private IRealtimeForbiddenService realtimeForbiddenService;

    @Override
    public void configure(Context context) {
        // A fresh instance is built on each configure call, so nothing carries over from an
        // earlier registration.
        realtimeForbiddenService = new RealtimeForbiddenServiceImpl();
        Router.registerService(IRealtimeForbiddenService.class, realtimeForbiddenService);
    }


    @Override
    public void removeConfigure() {
        Router.unRegisterService(IRealtimeForbiddenService.class);
        realtimeForbiddenService = null;
    }

    @Override
    public void clearAll() {

    }


    @Override
    public void execute() {

    }

    @Override
    public void dependency() {
        // super.dependency() is not called, so this override adds only IWatchVersionComponent and
        // nothing from the base class.
        dependsOn(IWatchVersionComponent.class);
    }


    @Override
    public void processEnd() {

    }
    @Override
    public void accountInit() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void accountLogout() {

    }

}
