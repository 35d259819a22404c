package com.brirevan.watch.init;

import static com.brirevan.watch.init.OldAccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the old generation's start a new user registers his number (the code texted to it, a
 * password) and logs in: the sign-on server and the old account controllers reach the cloud
 * stand-in, and with no watch yet he lands on the "bind a watch" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterLoginJobTest {
    private static final String NUMBER = "13800138021";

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
    public void registerThenLogIn() throws Exception {
        Activity login = jobs.register(NUMBER);

        assertEquals(NUMBER, ((EditText) login.findViewById(R.id.login_user_edit)).getText().toString());
        type(login, R.id.login_passwd_edit, OldAccountJobs.PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals(NeedBindActivity.class, AppHost.follow(login, 20000).getClass());
    }
}
