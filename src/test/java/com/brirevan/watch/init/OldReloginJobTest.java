package com.brirevan.watch.init;

import static com.brirevan.watch.init.OldAccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.homepage.OffLineAlertActivity;
import com.brirevan.watch.init.process.StateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in user whose session the server ends (the old request layer's "need relogin"
 * broadcast) is told so, and his OK takes him, signed out, to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldReloginJobTest {
    private static final String NUMBER = "13800138041";

    private OldAccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = OldAccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void aClosedSessionLeadsToTheLogin() throws Exception {
        Activity login = jobs.register(NUMBER);
        type(login, R.id.login_passwd_edit, OldAccountJobs.PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();
        Activity bind = AppHost.follow(login, 20000);
        assertEquals(NeedBindActivity.class, bind.getClass());

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.brirevan.watch.login.need.relogin"));
        Activity alert = AppHost.follow(bind, 5000);
        assertEquals(OffLineAlertActivity.class, alert.getClass());
        alert.findViewById(R.id.offline_alert_ok).performClick();
        assertEquals(LoginActivity.class, AppHost.follow(alert, 5000).getClass());
        assertFalse(new Dbcontroller(app).accountIsExist());
        assertFalse(StateManager.getStateManager().isOnline(app));
        assertNull(AccountManager.getManager(app).getCurrentAccount());
    }
}
