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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.im.core.push.PushService;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.watch.AppInitService;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.wechat.view.chatlist.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.im.ImStandIn;

/**
 * What the IM jobs start from: the cloud and IM stand-ins (the IM server named in the cloud's
 * domain configuration), and a parent whose phone the cloud binds to a watch, logged in from the
 * app's start up to the home. The host's part: the push service the app binds is created and
 * handed over as a device does, and the services the app starts run.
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
        // alarms go off as the device's clock runs (the push service's reconnect and heartbeat)
        ShadowAlarmManager.setAutoSchedule(true);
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

    /**
     * Starts the app with its server setting pointed at the cloud stand-in (its start syncs the
     * cloud's domain configuration, the IM server's address with it), registers, binds the watch
     * in the cloud, logs in and waits on the home for the IM login and its account online.
     */
    public Activity homeWithWatch() throws Exception {
        return homeWithWatch("Y03", "I6");
    }

    /** Starts the app with its server setting pointed at the cloud stand-in: the welcome screen. */
    public Activity welcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppHost.launch();
        ComponentName init = new ComponentName(app, AppInitService.class);
        for (long end = System.currentTimeMillis() + 60000; !startedServices(app).contains(init)
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // the app's server setting (the domain set its configuration keeps) names the cloud
        DomainEntity domain = new DomainEntity();
        domain.setDomainId("1");
        domain.setName("stand-in");
        String url = account.cloud.baseUrl();
        domain.setWatchDomain(url);
        domain.setChatDomain(url);
        domain.setLocationDomain(url);
        domain.setPointsDomain(url);
        domain.setActivityDomain(url);
        domain.setSportDomain(url);
        domain.setH5Domain(url);
        domain.setStoreDomain(url);
        domain.setGameDomain(url);
        domain.setThemeDomain(url);
        domain.setSsoDomain(account.cloud.ssoDomain());
        assertTrue(new DomainEntityDao(app).insert(domain));
        return AppHost.follow(main, 60000);
    }

    /** homeWithWatch() with a watch of the given model and inner model. */
    public Activity homeWithWatch(String model, String innerModel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = welcome();
        for (long end = System.currentTimeMillis() + 60000; !im.imJoinDomain().equals(imHost(app))
                && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        assertEquals("the app's IM host", im.imJoinDomain(), imHost(app));
        welcome.findViewById(R.id.welcome_register).performClick();
        Activity bind = account.register(AppHost.follow(welcome, 30000), NUMBER);
        account.putWatch(model, innerModel);
        account.putBinding(MobileServiceImpl.getInstance(bind).getMobileId(), "Dad", 0);
        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 30000);
        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity home = AppHost.follow(login, 60000);
        assertEquals(XtcHomeActivity.class, home.getClass());
        // logged in, and the phone's IM account online (the server then tells it of new messages)
        for (long end = System.currentTimeMillis() + 60000; !(ImPhoneApi.isLogined() && ImPhoneApi.isUpline())
                && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        assertTrue("the IM did not log in", ImPhoneApi.isLogined() && ImPhoneApi.isUpline());
        return home;
    }

    /**
     * homeWithWatch(model, innerModel) with the cloud's module switches of the given modules
     * turned on for the watch, as the home has them once it refreshes the watch (the child's
     * profile changed), which fetches them.
     */
    public Activity homeWithModules(String model, String innerModel, int... modules) throws Exception {
        for (int module : modules) {
            java.util.Map<String, Object> moduleSwitch = new java.util.LinkedHashMap<>();
            moduleSwitch.put("module", module);
            moduleSwitch.put("display", 0);
            account.cloud.putRecord("moduleswitch", moduleSwitch);
        }
        Activity home = homeWithWatch(model, innerModel);
        java.util.Map<String, Object> profile = new java.util.LinkedHashMap<>();
        profile.put("watchId", AccountJobs.WATCH_ID);
        profile.put("name", "Lily");
        im.notifyFamily(AccountJobs.WATCH_ID, 36, profile);
        for (int module : modules) {
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && ModuleSwitchApi.getModuleSwitchByModuleFromDB(module, home) == null; ) {
                idle(100);
            }
        }
        return home;
    }

    private static java.util.List<ComponentName> startedServices(Application app) {
        java.util.List<ComponentName> names = new java.util.ArrayList<>();
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            names.add(started.getComponent());
        }
        return names;
    }

    /** The IM address of the app's current configuration. */
    private static String imHost(Application app) {
        return ConfigServiceImpl.getInstance(app).getCurrentConfig().getDomainInfo().getImDomain().getImJoinDomain();
    }

    /** Opens the family chat from the home's chat tab: taps its dialog row once the tab lists it. */
    public static Activity openFamilyChat(Activity home) throws Exception {
        click(home, com.brirevan.wechat.R.id.ctv_weichat);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            RecyclerView list = findList(home.getWindow().getDecorView());
            if (list != null && list.getChildCount() > 0) {
                list.getChildAt(0).performClick();
            }
            idle(100);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(ChatActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("the chat tab opened no chat; shown: " + AppHost.visibleTexts(home));
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits, running the app, until the activity's screen shows the text. */
    public static void awaitShown(Activity activity, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            if (AppHost.visibleTexts(activity).toString().contains(text)) {
                return;
            }
            idle(100);
        }
        throw new AssertionError("\"" + text + "\" not shown; shown: " + AppHost.visibleTexts(activity));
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
