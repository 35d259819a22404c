package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.ApplySendActivity;
import com.brirevan.account.activity.bind.ApplyWaitActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A watch that has an admin: entering its bind number sends an application to the admin (with the
 * name the applicant gives), and when the admin agrees, the push lets the applicant in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyBindJobTest {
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
    public void applyToTheAdminAndBeLetIn() throws Exception {
        jobs.putWatch();
        jobs.putBinding("admin-mobile", "Mum", 0);
        Activity bind = jobs.registerNew("13800138003");

        AccountJobs.allowCamera();
        click(bind, R.id.tv_need_bind);
        Activity capture = AppHost.follow(bind, 5000);
        click(capture, R.id.tv_capture_input);
        Activity input = AppHost.follow(capture, 5000);
        type(input, R.id.et_bind_number, AccountJobs.BIND_NUMBER);
        click(input, R.id.tv_bind_number_next);
        Activity send = AppHost.follow(input, 10000);
        assertEquals(ApplySendActivity.class, send.getClass());
        click(send, R.id.tv_apply_send_btn);
        assertToast(R.string.input_name);
        type(send, R.id.et_apply_send_relation, "Dad");
        click(send, R.id.tv_apply_send_btn);
        Activity waiting = AppHost.follow(send, 10000);
        assertEquals(ApplyWaitActivity.class, waiting.getClass());

        // the admin agrees on his phone: the cloud makes the applicant a guardian and pushes the answer
        jobs.putBinding(MobileServiceImpl.getInstance(waiting).getMobileId(), "Dad", 1);
        ImMessage answer = new ImMessage();
        answer.setWatchId(AccountJobs.WATCH_ID);
        answer.setContent("{\"result\":1,\"salutation\":\"Dad\"}");
        Router.getService(MobileWatchApi.class).dealApplyBackMessage(RuntimeEnvironment.getApplication(), answer);
        Activity agreed = AppHost.follow(waiting, 10000);
        assertEquals(ApplyAgreeActivity.class, agreed.getClass());
        AppHost.follow(agreed, 5000);
        assertEquals(AccountJobs.WATCH_ID, WatchServiceImpl.getWatchService(agreed).getCurrentWatchId());
    }
}
