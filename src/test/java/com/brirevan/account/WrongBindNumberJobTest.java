package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.activity.bind.BindInputImeiActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.im.ImJobs;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new user types a bind number that no watch has on the bind-number screen: the screen stays,
 * and no bind screen opens by itself while the user types the right number, nor after it; the
 * app's services run from its start, as on a device (its start-up service retries its set-up
 * meanwhile and finds the account just registered).
 */
@RunWith(RobolectricTestRunner.class)
public class WrongBindNumberJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void aWrongNumberOpensNoBindScreen() throws Exception {
        jobs.account.putWatch();
        Activity welcome = jobs.welcome();
        ImJobs.idle(100);
        welcome.findViewById(R.id.welcome_register).performClick();
        Activity bind = jobs.account.register(AppHost.follow(welcome, 30000), "13800138191");
        AppHost.destroyFinished(); // the finished start screens are gone, as on a device
        AccountJobs.allowCamera();
        click(bind, R.id.tv_need_bind);
        Activity capture = AppHost.follow(bind, 5000);
        click(capture, R.id.tv_capture_input);
        Activity input = AppHost.follow(capture, 5000);
        assertEquals(BindInputImeiActivity.class, input.getClass());
        type(input, R.id.et_bind_number, "Z9Z9Z9");
        click(input, R.id.tv_bind_number_next);
        for (int i = 0; i < 400; i++) {
            ImJobs.idle(100);
        }
        assertFalse(input.isFinishing());
        assertNoBindScreen();

        type(input, R.id.et_bind_number, AccountJobs.BIND_NUMBER);
        click(input, R.id.tv_bind_number_next);
        Activity info = AppHost.follow(input, 10000);
        click(info, R.id.tv_titleBarView_right);
        Activity relation = AppHost.follow(info, 5000);
        AccountJobs.chooseFirstRelation(relation);
        click(relation, R.id.tv_titleBarView_right);
        Activity agreed = AppHost.follow(relation, 10000);
        click(agreed, R.id.tv_apply_agree_start);
        AppHost.follow(agreed, 20000);
        HomeStart.settle(5000);
        assertNoBindScreen();
    }

    private static void assertNoBindScreen() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(String.valueOf(started), NeedBindActivity.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
