package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.clickInDialog;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.changephone.AuthenticationActivity;
import com.brirevan.changephone.ChangePhoneActivity;
import com.brirevan.changephone.ChangeSuccessActivity;
import com.brirevan.changephone.InputPasswordActivity;
import com.brirevan.changephone.SetNewPasswordActivity;
import com.brirevan.changephone.SetNewPhoneNumberActivity;
import com.brirevan.changephone.SetVerificationCodeActivity;
import com.brirevan.component.api.account.IChangePhoneService;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppHost;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user moves his account to a new phone number: he proves it is his with the password, gives
 * the new number, types the code texted to it, confirms with the password, and from then on logs in
 * with the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {
    private static final String OLD_NUMBER = "13800138006";
    private static final String NEW_NUMBER = "13900139006";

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
    public void changeTheAccountsPhoneNumber() throws Exception {
        Activity bind = jobs.registerNew(OLD_NUMBER);
        Application app = RuntimeEnvironment.getApplication();
        Router.getService(IChangePhoneService.class).startChangePhoneActivity(app, 0);
        Activity change = AppHost.follow(bind, 5000);
        assertEquals(ChangePhoneActivity.class, change.getClass());
        click(change, R.id.tv_change_phone);
        Activity authentication = AppHost.follow(change, 5000);
        assertEquals(AuthenticationActivity.class, authentication.getClass());
        click(authentication, R.id.sg_password);
        Activity password = AppHost.follow(authentication, 5000);
        assertEquals(InputPasswordActivity.class, password.getClass());
        click(password, R.id.tv_password_next_step);
        assertToast(R.string.input_password_null_tip);
        assertNull(AppHost.follow(password, 1100));
        ((GlobalEditListItem) password.findViewById(R.id.rl_input_current_password)).getBasicsEdit()
                .setText(AccountJobs.PASSWORD);
        click(password, R.id.tv_password_next_step);
        Activity newNumber = AppHost.follow(password, 10000);
        assertEquals(SetNewPhoneNumberActivity.class, newNumber.getClass());
        // the keyboard's done key on the empty box asks for the number, as the next button does
        ((GlobalEditListItem) newNumber.findViewById(R.id.rl_input_new_phone)).getBasicsEdit()
                .onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertToast(R.string.input_new_phone_null_tip);

        ((GlobalEditListItem) newNumber.findViewById(R.id.rl_input_new_phone)).getBasicsEdit().setText(NEW_NUMBER);
        click(newNumber, R.id.tv_phone_next_step);
        clickInDialog(app.getString(R.string.confirm));
        Activity code = AppHost.follow(newNumber, 10000);
        assertEquals(SetVerificationCodeActivity.class, code.getClass());
        type(code, R.id.et_verification_code, jobs.cloud.randCodeFor(NEW_NUMBER));
        click(code, R.id.tv_commit_code);
        Activity confirm = AppHost.follow(code, 10000);
        assertEquals(SetNewPasswordActivity.class, confirm.getClass());
        ((GlobalEditListItem) confirm.findViewById(R.id.rl_input_password)).getBasicsEdit().setText(AccountJobs.PASSWORD);
        click(confirm, R.id.tv_commit_next);
        Activity success = AppHost.follow(confirm, 10000);
        assertEquals(ChangeSuccessActivity.class, success.getClass());
        click(success, R.id.tv_change_success_ok);

        Activity login = AppHost.follow(success, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_number_et, NEW_NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        assertEquals(NeedBindActivity.class, AppHost.follow(login, 20000).getClass());
    }
}
