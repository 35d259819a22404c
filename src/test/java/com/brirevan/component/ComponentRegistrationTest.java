package com.brirevan.component;

import android.app.Application;

import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.operation.OperationApi;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.AppSwitchServiceImpl;
import com.brirevan.component.serviceimpl.ImPhoneServiceImpl;
import com.brirevan.watch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's start (MainActivity, once the start permissions are granted, runs
 * XtcApplication.init, which registers the components) makes Router hand out the services that
 * the registered components configure.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentRegistrationTest {

    private Application app;

    /**
     * The device's part of a start (AppHost): the launcher activity, with the start permissions
     * granted.
     */
    @Before
    public void startTheApp() throws Exception {
        app = AppHost.prepare();
        AppHost.launch();
    }

    @Test
    public void startRegistersTheComponentsAndRouterHandsOutTheirServices() {
        assertTrue("DispatchPageControl would wait forever", Router.isIsRegistered());
        assertTrue(Router.getService(IImPhoneService.class) instanceof ImPhoneServiceImpl);
        assertTrue(Router.getService(IAppSwitchService.class) instanceof AppSwitchServiceImpl);
    }

    /**
     * A service whose component is not registered is reported as ComponentNotFoundException, and
     * the start page's facade answers its fallback instead of failing.
     */
    @Test
    public void aServiceOfNoRegisteredComponentIsNotFound() {
        try {
            Router.getService(IShareService.class);
            fail("no share component is registered");
        } catch (ComponentNotFoundException expected) {
            // the facades catch exactly this
        }
        assertFalse(OperationApi.isShowAdvertise(app));
    }
}
