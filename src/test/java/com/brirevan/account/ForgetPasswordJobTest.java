package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.activity.password.ForgetNumberActivity;
import com.brirevan.account.activity.password.ForgetPasswordActivity;
import com.brirevan.account.activity.password.ForgetVerifyActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user who forgot his password resets it from the login screen with a code texted to his number
 * (the two entries must match), and logs in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {
    private static final String NUMBER = "13800138005";
    private static final String NEW_PASSWORD = "newpass2025";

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
    public void resetAForgottenPassword() throws Exception {
        Activity bind = jobs.registerNew(NUMBER);
        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 5000);
        click(login, R.id.login_forget_tv);
        Activity numberScreen = AppHost.follow(login, 5000);
        assertEquals(ForgetNumberActivity.class, numberScreen.getClass());
        click(numberScreen, R.id.forget_number_next_btn);
        assertToast(R.string.input_phone_tip);
        type(numberScreen, R.id.forget_number_et, NUMBER);
        click(numberScreen, R.id.forget_number_next_btn);
        Activity verify = AppHost.follow(numberScreen, 10000);
        assertEquals(ForgetVerifyActivity.class, verify.getClass());
        type(verify, R.id.forget_verify_code_et, jobs.cloud.randCodeFor(NUMBER));
        click(verify, R.id.forget_verify_next_btn);
        Activity passwordScreen = AppHost.follow(verify, 10000);
        assertEquals(ForgetPasswordActivity.class, passwordScreen.getClass());

        GlobalEditListItem password = (GlobalEditListItem) passwordScreen.findViewById(R.id.change_pass_1);
        GlobalEditListItem confirm = (GlobalEditListItem) passwordScreen.findViewById(R.id.change_pass_2);
        password.getBasicsEdit().setText(NEW_PASSWORD);
        confirm.getBasicsEdit().setText(NEW_PASSWORD + "x");
        click(passwordScreen, R.id.change_password_next_btn);
        assertToast(R.string.sso_modify_password_error_not_consistent);
        confirm.getBasicsEdit().setText(NEW_PASSWORD);
        click(passwordScreen, R.id.change_password_next_btn);
        Activity loginAgain = AppHost.follow(passwordScreen, 10000);
        assertEquals(LoginActivity.class, loginAgain.getClass());

        type(loginAgain, R.id.login_number_et, NUMBER);
        type(loginAgain, R.id.login_password_et, NEW_PASSWORD);
        click(loginAgain, R.id.login_btn);
        assertEquals(NeedBindActivity.class, AppHost.follow(loginAgain, 20000).getClass());
    }
}
