/*
 * Creates the school guard service on each configure() and binds it to ISchoolGuardService in
 * Router, and removeConfigure() unbinds it and clears the field. dependency() keeps the base class
 * declarations and adds IWatchWiFiComponent.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.watchwifi.IWatchWiFiComponent;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.SchoolGuardAPIServiceImpl;

/**
 * 上学守护组件
 *
 */
public class SchoolGuardComponent extends Component {

    private ISchoolGuardService schoolguardService;

    /**
     * The constructor does nothing, so the service field stays null until configure runs.
     */
    public SchoolGuardComponent() {
    }

    @Override
    public void configure(Context context) {
        schoolguardService = new SchoolGuardAPIServiceImpl();
        Router.registerService(ISchoolGuardService.class, schoolguardService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(ISchoolGuardService.class);
        schoolguardService = null;
    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void dependency() {
        // super is called first so the base class declarations are kept alongside the Wi-Fi
        // dependency.
        super.dependency();
        dependsOn(IWatchWiFiComponent.class);
    }
}
