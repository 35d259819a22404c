package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.activity.talent.UnbindActivity;
import com.brirevan.account.activity.talent.UnbindConfirmActivity;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The admin of the only bound watch unbinds it from the watch's bind-and-unbind screen: he goes on
 * past the offer to hand over, confirms, the family is dismissed and the app asks him to bind a
 * watch again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindJobTest {
    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void theAdminUnbindsTheWatch() throws Exception {
        jobs.putWatch();
        Activity agreed = jobs.bindAsAdmin(jobs.registerNew("13800138004"));
        assertEquals(ApplyAgreeActivity.class, agreed.getClass());

        Application app = RuntimeEnvironment.getApplication();
        Router.getService(IAccountActivityStart.class).startUnbindActivity(app, true);
        Activity unbind = AppHost.follow(agreed, 5000);
        assertEquals(UnbindActivity.class, unbind.getClass());
        click(unbind, R.id.btn_baby_about_unbind);
        clickInDialog(app.getString(R.string.continue_to_unbind));
        Activity confirm = AppHost.follow(unbind, 5000);
        assertEquals(UnbindConfirmActivity.class, confirm.getClass());
        click(confirm, R.id.tv_unbind);
        clickInDialog(app.getString(R.string.ensure));
        assertEquals(NeedBindActivity.class, AppHost.follow(confirm, 10000).getClass());
        assertNull(WatchServiceImpl.getWatchService(app).getCurrentWatch());
    }
}
