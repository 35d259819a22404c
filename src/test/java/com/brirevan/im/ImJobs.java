package com.brirevan.im;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.push.PushService;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.im.ImStandIn;

/**
 * What the IM jobs start from: the cloud and IM stand-ins, the app's IM host setting naming the IM
 * address that the cloud's domain configuration gives, and a parent whose phone the cloud binds to
 * a watch, logged in from the app's start up to the home. The host's part: the push service the
 * app binds is created and handed over as a device does, and the services the app starts run.
 */
public final class ImJobs {
    public static final String NUMBER = "13800138061";

    public final AccountJobs account;
    public final ImStandIn im;

    private ImJobs(AccountJobs account, ImStandIn im) {
        this.account = account;
        this.im = im;
    }

    public static ImJobs start() throws Exception {
        AccountJobs account = AccountJobs.start();
        ImStandIn im = ImStandIn.start(account.cloud);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setClassName(app.getPackageName(), PushService.class.getName());
        Service pushService = Robolectric.buildService(PushService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), pushService.onBind(bind));
        return new ImJobs(account, im);
    }

    public void stop() throws Exception {
        im.close();
        account.stop();
    }

    /** Registers, binds the watch in the cloud, logs in and waits on the home for the IM login. */
    public Activity homeWithWatch() throws Exception {
        Activity bind = account.registerNew(NUMBER);
        account.putWatch();
        account.putBinding(MobileServiceImpl.getInstance(bind).getMobileId(), "Dad", 0);
        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 5000);
        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity home = AppHost.follow(login, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());
        // the app's IM host setting, the IM address of the cloud's domain configuration, stored
        // with the account's settings and applied as the app applies its configuration
        DomainEntity domain = new DomainEntity();
        domain.setDomainId("1");
        domain.setName("stand-in");
        domain.setImJoinDomain(im.imJoinDomain());
        assertTrue(new DomainEntityDao(home).insert(domain));
        Router.getService(IAppConfigService.class).initSyncSDK(home);
        for (long end = System.currentTimeMillis() + 20000; !ImPhoneApi.isLogined()
                && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        assertTrue("the IM did not log in", ImPhoneApi.isLogined());
        return home;
    }

    /**
     * Runs the app's main thread for a while, as time passes on a device, and runs each service
     * the app started meanwhile (created once, then handed each start).
     */
    public static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
             started = shadowOf(app).getNextStartedService()) {
            runService(started);
        }
        Thread.sleep(20);
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    private static void runService(Intent started) {
        String name = started.getComponent() == null ? null : started.getComponent().getClassName();
        if (name == null || name.equals(PushService.class.getName())) {
            return;
        }
        ServiceController<? extends Service> service = SERVICES.get(name);
        try {
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                SERVICES.put(name, service);
            }
            service.withIntent(started).startCommand(0, SERVICES.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
