package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two people share a phone: the one who is logged in switches to the other's account from the
 * bind screen. The app then holds the other account, and the one left is logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountJobTest {
    private static final String FATHER = "13800138011";
    private static final String MOTHER = "13800138012";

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
    public void switchToAnotherAccount() throws Exception {
        Activity fatherBind = jobs.registerNew(FATHER);
        String fatherId = MobileServiceImpl.getInstance(fatherBind).getMobileId();

        click(fatherBind, R.id.tv_switch_account);
        Activity login = AppHost.follow(fatherBind, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        click(login, R.id.login_register_tv);
        Activity motherBind = jobs.register(AppHost.follow(login, 5000), MOTHER);
        assertNotEquals(fatherId, MobileServiceImpl.getInstance(motherBind).getMobileId());

        click(motherBind, R.id.tv_switch_account);
        Activity switchLogin = AppHost.follow(motherBind, 5000);
        type(switchLogin, R.id.login_number_et, FATHER);
        type(switchLogin, R.id.login_password_et, AccountJobs.PASSWORD);
        click(switchLogin, R.id.login_btn);
        Activity fatherAgain = AppHost.follow(switchLogin, 20000);
        assertEquals(NeedBindActivity.class, fatherAgain.getClass());
        assertEquals(fatherId, MobileServiceImpl.getInstance(fatherAgain).getMobileId());
    }
}
