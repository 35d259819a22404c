/*
 * Creates the outdoor-activity service in configure() and binds it to IOutdoorActivityService in
 * Router. removeConfigure() unbinds that interface and drops the reference, and the remaining
 * hooks are empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.outdooractivity.IOutdoorActivityService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.OutdoorActivityServiceImpl;

public class OutdoorActivityComponent extends Component {

    private IOutdoorActivityService outdoorActivityService;

    @Override
    public void configure(Context context) {
        // Built on each configure call, so configuring again after removeConfigure yields a new
        // service object instead of reusing the old one.
        outdoorActivityService = new OutdoorActivityServiceImpl();
        Router.registerService(IOutdoorActivityService.class, outdoorActivityService);
    }

    @Override
    public void removeConfigure() {
        Router.unRegisterService(IOutdoorActivityService.class);
        outdoorActivityService = null;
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
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
