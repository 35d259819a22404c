package com.brirevan.account;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brirevan.morepage.adapter.FunMoreAdapter;
import com.brirevan.morepage.functionitem.AbstractFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

/**
 * What the jobs that start at the home share: the app from its start, as a new user has it, with
 * the cloud stand-in's watch bound (register, bind as its admin, "start"), on the home screen.
 * The home's start-up tasks run at its first window focus and end with the signature check,
 * which ends the app on this host: the jobs begin behind it, on the home as it shows.
 */
public final class HomeStart {
    public static final String WATCH_ID = AccountJobs.WATCH_ID;

    public final CloudStandIn cloud;
    private final AccountJobs jobs;

    private HomeStart(AccountJobs jobs) {
        this.jobs = jobs;
        this.cloud = jobs.cloud;
    }

    /** Starts the cloud stand-in and points all of the app's domains at it, as the start does. */
    public static HomeStart start() throws Exception {
        HomeStart start = new HomeStart(AccountJobs.start());
        String url = start.cloud.baseUrl();
        DomainManager.setSchoolGuardAddr(url);
        DomainManager.setIntegralAddr(url);
        DomainManager.setSportAddr(url);
        DomainManager.setActivityAddr(url);
        DomainManager.setHomepageAddr(url);
        DomainManager.setGameAddr(url);
        DomainManager.setStoreAddr(url);
        DomainManager.setPhotodialAddr(url);
        return start;
    }

    public void stop() {
        jobs.stop();
    }

    /** Registers the number, binds the cloud's watch as its admin and taps "start": the home. */
    public Activity home(String number) throws Exception {
        return home(number, "Y03", "I6");
    }

    /** The home, as {@link #home(String)}, with a watch of the given model and inner model. */
    public Activity home(String number, String model, String innerModel) throws Exception {
        jobs.putWatch(model, innerModel);
        Activity agreed = jobs.bindAsAdmin(jobs.registerNew(number));
        AccountJobs.click(agreed, R.id.tv_apply_agree_start);
        Activity home = AppHost.follow(agreed, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());
        return home;
    }

    /**
     * Opens the More tab and taps the row of the given item class, once the list has loaded it: the
     * screen the row opens.
     */
    public static Activity openMoreRow(Activity home, Class<? extends AbstractFunctionItem> itemClass) throws Exception {
        home.findViewById(R.id.ctv_more).performClick();
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            settle(100);
            RecyclerView list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
            List<AbstractFunctionItem> items = list == null || list.getAdapter() == null ? null
                    : ((FunMoreAdapter) list.getAdapter()).getItemList();
            for (int i = 0; items != null && i < items.size(); i++) {
                if (itemClass.isInstance(items.get(i))) {
                    list.scrollToPosition(i);
                    clickText(home, home.getString(items.get(i).getTitleResId()));
                    return AppHost.follow(home, 20000);
                }
            }
        }
        throw new AssertionError("More lists no " + itemClass.getSimpleName());
    }

    /** Runs the app, its main thread and its background threads, for the given time. */
    public static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Taps what shows the given text on the screen, once shown. */
    public static void clickText(Activity activity, String text) throws InterruptedException {
        AccountJobs.clickText(activity, text);
    }

    /** Taps the entry of the dialog on screen that shows the given text, once shown. */
    public static void clickInDialog(String text) throws InterruptedException {
        AccountJobs.clickInDialog(text);
    }
}
