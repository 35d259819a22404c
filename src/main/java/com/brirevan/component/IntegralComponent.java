/*
 * Exposes one integral service. configure registers a new IntegralServiceImpl under
 * IIntegralService on each call, removeConfigure unregisters it and clears the field, and the
 * other hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.integral.IIntegralService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.IntegralServiceImpl;

/**
 * 描述:积分组建化
 */
public class IntegralComponent extends Component {

    private IIntegralService integralService;

    @Override
    public void configure(Context context) {
        // There is no null check, so calling configure twice builds a second instance and
        // registers it again.
        integralService = new IntegralServiceImpl();
        Router.registerService(IIntegralService.class,integralService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IIntegralService.class);
        integralService = null;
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
