package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.chooseFirstRelation;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.BindInputImeiActivity;
import com.brirevan.account.activity.bind.BindWatchInfoActivity;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.activity.bind.SelectApplyRelationActivity;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A watch that nobody has bound yet is bound by entering its bind number on the scan screen and
 * choosing the relation: the phone becomes the watch's admin and the watch its current one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWatchJobTest {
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
    public void bindAWatchByItsNumberAsItsAdmin() throws Exception {
        jobs.putWatch();
        Activity bind = jobs.registerNew("13800138002");

        AccountJobs.allowCamera();
        click(bind, R.id.tv_need_bind);
        Activity capture = AppHost.follow(bind, 5000);
        assertEquals(CaptureActivity.class, capture.getClass());
        click(capture, R.id.tv_capture_input);
        Activity input = AppHost.follow(capture, 5000);
        assertEquals(BindInputImeiActivity.class, input.getClass());
        click(input, R.id.tv_bind_number_next);
        assertToast(R.string.bind_number_input_tip);
        type(input, R.id.et_bind_number, AccountJobs.BIND_NUMBER);
        click(input, R.id.tv_bind_number_next);
        Activity info = AppHost.follow(input, 10000);
        assertEquals(BindWatchInfoActivity.class, info.getClass());

        click(info, R.id.tv_titleBarView_right);
        Activity relation = AppHost.follow(info, 5000);
        assertEquals(SelectApplyRelationActivity.class, relation.getClass());
        click(relation, R.id.tv_titleBarView_right);
        assertToast(R.string.please_select_relation);
        chooseFirstRelation(relation);
        click(relation, R.id.tv_titleBarView_right);
        Activity agreed = AppHost.follow(relation, 10000);
        assertEquals(ApplyAgreeActivity.class, agreed.getClass());
        assertEquals(AccountJobs.WATCH_ID, WatchServiceImpl.getWatchService(agreed).getCurrentWatchId());
    }
}
