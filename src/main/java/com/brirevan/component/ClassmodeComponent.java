/*
 * Exposes one class-mode service. configure registers a ClassModeAPIServiceImpl under
 * IClassModeService, removeConfigure unregisters it and drops the reference, and the other hooks
 * are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.classmode.IClassModeService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ClassModeAPIServiceImpl;

/**
 * 描述:上下课模式组建化
 */
public class ClassmodeComponent extends Component{

    private IClassModeService classmodeService;

    @Override
    public void configure(Context context) {
        // There is no null check here, so every configure call constructs and registers a new
        // instance.
        classmodeService = new ClassModeAPIServiceImpl();
        Router.registerService(IClassModeService.class,classmodeService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IClassModeService.class);
        classmodeService = null;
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
