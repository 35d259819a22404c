package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.activity.register.RegisterNumberActivity;
import com.brirevan.account.activity.register.RegisterPasswordActivity;
import com.brirevan.account.activity.register.RegisterVerifyActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user registers a phone account from the welcome screen (number, texted code, password)
 * and is sent to bind a watch; an empty or malformed number and a short password keep him where
 * he is.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String NUMBER = "13800138000";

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
    public void registerFromTheWelcomeScreen() throws Exception {
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        click(welcome, R.id.welcome_register);
        Activity numberScreen = AppHost.follow(welcome, 5000);
        assertEquals(RegisterNumberActivity.class, numberScreen.getClass());
        click(numberScreen, R.id.register_number_next_btn);
        assertToast(R.string.input_phone_tip);
        type(numberScreen, R.id.register_number_et, "1380013800");
        click(numberScreen, R.id.register_number_next_btn);
        assertToast(R.string.phone_num_invalid);
        assertNull(AppHost.follow(numberScreen, 500));

        type(numberScreen, R.id.register_number_et, NUMBER);
        click(numberScreen, R.id.register_number_next_btn);
        Activity verify = AppHost.follow(numberScreen, 10000);
        assertEquals(RegisterVerifyActivity.class, verify.getClass());
        type(verify, R.id.register_verify_code_et, jobs.cloud.randCodeFor(NUMBER));
        click(verify, R.id.register_verify_next);
        Activity passwordScreen = AppHost.follow(verify, 10000);
        assertEquals(RegisterPasswordActivity.class, passwordScreen.getClass());

        EditText password = ((GlobalEditListItem) passwordScreen.findViewById(R.id.register_pass_1)).getBasicsEdit();
        password.setText("12345");
        click(passwordScreen, R.id.register_next_btn);
        assertToast(R.string.sso_modify_password_dialog_tip);
        password.setText(AccountJobs.PASSWORD);
        click(passwordScreen, R.id.register_next_btn);
        assertEquals(NeedBindActivity.class, AppHost.follow(passwordScreen, 20000).getClass());
    }
}
