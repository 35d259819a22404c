/*
 * Creates a RefuseStraComponentServiceImpl in configure() and binds it to IRefuseStraService in
 * Router. removeConfigure() unbinds that interface and nulls the field, and the other hooks do
 * nothing.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.refusestra.IRefuseStraService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.RefuseStraComponentServiceImpl;

/**
 * @description: 拒绝陌生人服务
 */

public class RefuseStraComponent extends Component {

    private IRefuseStraService refuseStraService;

    @Override
    public void configure(Context context) {
        refuseStraService = new RefuseStraComponentServiceImpl();
        Router.registerService(IRefuseStraService.class, refuseStraService);
    }

    @Override
    public void removeConfigure() {
        // Unbinding uses the same interface class that configure passed as the key, which ties the
        // two calls together.
        Router.unRegisterService(IRefuseStraService.class);
        refuseStraService = null;
    }

    @Override
    public void clearAll() {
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

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
