package com.brirevan.account;

import static com.brirevan.account.AccountJobs.clickText;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.BindInputImeiActivity;
import com.brirevan.account.activity.bind.CaptureActivity;
import com.brirevan.account.activity.talent.TalentAccountChangeWatchActivity;
import com.brirevan.account.activity.talent.TalentAccountDetailsActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The talent account's "change watch" job: the user, owner of the talent account that his old
 * watch left and admin of a new watch, scans the new watch's code from the account's details and,
 * warned that the new watch is bound already, moves the account onto it; the cloud takes the
 * migration and the app shows the job done.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentChangeWatchJobTest {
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
    public void moveATalentAccountOntoANewWatch() throws Exception {
        Activity bind = jobs.registerNew("13800138013");
        String mobileId = MobileServiceImpl.getInstance(bind).getMobileId();
        Map<String, Object> talent = new LinkedHashMap<>();
        talent.put("id", "genius-2");
        talent.put("mobileId", mobileId);
        talent.put("watchId", "old-watch");
        talent.put("bindNumber", "OLD123");
        talent.put("geniusNumber", "G2002");
        talent.put("name", "Tom");
        talent.put("model", "Y01");
        talent.put("isLogin", 0);
        talent.put("level", 3);
        talent.put("score", 80);
        talent.put("friends", 2);
        talent.put("contacts", 4);
        jobs.cloud.putRecord("geniusAccount", talent);
        // the new watch, which he has bound as its admin from his other phone
        jobs.putWatch();
        jobs.putBinding(mobileId, "Dad", 0);

        Router.getService(IAccountActivityStart.class)
                .startTalentAccountAvailableListActivity(RuntimeEnvironment.getApplication());
        Activity list = AppHost.follow(bind, 5000);
        clickText(list, "Tom");
        Activity details = AppHost.follow(list, 5000);
        assertEquals(TalentAccountDetailsActivity.class, details.getClass());
        AccountJobs.allowCamera();
        click(details, R.id.tv_scan);
        Activity capture = AppHost.follow(details, 5000);
        assertEquals(CaptureActivity.class, capture.getClass());
        click(capture, R.id.tv_capture_input);
        Activity input = AppHost.follow(capture, 5000);
        assertEquals(BindInputImeiActivity.class, input.getClass());
        type(input, R.id.et_bind_number, AccountJobs.BIND_NUMBER);
        click(input, R.id.tv_bind_number_next);

        Activity change = AppHost.follow(input, 10000);
        assertEquals(TalentAccountChangeWatchActivity.class, change.getClass());
        AppHost.follow(change, 1000);
        assertEquals("Tom", ((TextView) change.findViewById(R.id.tv_account_name)).getText().toString());
        click(change, R.id.tv_confirm);
        AccountJobs.clickInDialog(change.getString(R.string.continue_to));
        Activity done = AppHost.follow(change, 10000);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("toast: " + (toast == null ? null
                        : ((TextView) toast.getView().findViewById(R.id.tv_toast_drawer_content)).getText()),
                ApplyAgreeActivity.class, done == null ? null : done.getClass());
        assertEquals("old-watch", done.getIntent().getStringExtra("apply_watch_id"));
        assertTrue(done.getIntent().getBooleanExtra("extra_is_from_talent_change", false));
        assertTrue(change.isFinishing());
    }
}
