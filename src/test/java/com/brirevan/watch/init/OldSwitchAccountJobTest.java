package com.brirevan.watch.init;

import static com.brirevan.watch.init.OldAccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.evmerel.secureunisignon.common.db.Dbcontroller;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.init.process.StateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-in user with no watch leaves his account from the "bind a watch" screen to use another
 * one: he goes offline on the server and lands, signed out, on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSwitchAccountJobTest {
    private static final String NUMBER = "13800138061";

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
    public void leaveTheAccountFromTheBindScreen() throws Exception {
        Activity login = jobs.register(NUMBER);
        type(login, R.id.login_passwd_edit, OldAccountJobs.PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();
        Activity bind = AppHost.follow(login, 20000);
        assertEquals(NeedBindActivity.class, bind.getClass());

        bind.findViewById(R.id.needbind_exchange_tv).performClick();
        assertEquals(LoginActivity.class, AppHost.follow(bind, 10000).getClass());
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new Dbcontroller(app).accountIsExist());
        assertFalse(StateManager.getStateManager().isOnline(app));
        assertNull(AccountManager.getManager(app).getCurrentAccount());
    }
}
