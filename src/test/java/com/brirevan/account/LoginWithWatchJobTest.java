package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A parent whose phone the cloud already binds to a watch logs in: the login stores the watch
 * with the account in one transaction and the home screen opens with that watch as the current
 * one (the login used to leave that transaction open, and the home screen's query waited for good).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithWatchJobTest {
    private static final String NUMBER = "13800138021";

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
    public void logInToAnAccountWithAWatch() throws Exception {
        Activity bind = jobs.registerNew(NUMBER);
        jobs.putWatch();
        jobs.putBinding(MobileServiceImpl.getInstance(bind).getMobileId(), "Dad", 0);

        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity home = AppHost.follow(login, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());
        assertEquals(AccountJobs.WATCH_ID, WatchServiceImpl.getWatchService(home).getCurrentWatchId());
    }
}
