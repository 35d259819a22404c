package com.brirevan.watch.init;

import static com.brirevan.watch.init.OldAccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A registered user who forgot his password sets a new one with a code texted to his number, on
 * the old reset screens: the old password is refused after that, the new one logs him in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldForgetPasswordJobTest {
    private static final String NUMBER = "13800138031";
    private static final String NEW_PASSWORD = "watch2025";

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
    public void resetThePasswordWithATextedCode() throws Exception {
        Activity login = jobs.register(NUMBER);

        login.findViewById(R.id.login_forget_psd_tv).performClick();
        Activity number = AppHost.follow(login, 5000);
        type(number, R.id.forget0_user_edit, NUMBER);
        number.findViewById(R.id.forget0_next).performClick();
        Activity verify = AppHost.follow(number, 5000);
        type(verify, R.id.forget1_verifycode1, jobs.textedCode(NUMBER));
        verify.findViewById(R.id.forget1_next).performClick();
        Activity reset = AppHost.follow(verify, 10000);
        type(reset, R.id.forget2_psd_edit, NEW_PASSWORD);
        type(reset, R.id.forget2_psd1_edit, NEW_PASSWORD);
        reset.findViewById(R.id.forget2_next).performClick();
        Activity again = AppHost.follow(reset, 10000);
        assertEquals(LoginActivity.class, again.getClass());

        type(again, R.id.login_user_edit, NUMBER);
        type(again, R.id.login_passwd_edit, OldAccountJobs.PASSWORD);
        again.findViewById(R.id.login_login_btn).performClick();
        assertNull(AppHost.follow(again, 3000));
        type(again, R.id.login_passwd_edit, NEW_PASSWORD);
        again.findViewById(R.id.login_login_btn).performClick();
        assertEquals(NeedBindActivity.class, AppHost.follow(again, 20000).getClass());
    }
}
