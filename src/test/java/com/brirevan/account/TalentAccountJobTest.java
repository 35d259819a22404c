package com.brirevan.account;

import static com.brirevan.account.AccountJobs.assertToast;
import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.clickInPopup;
import static com.brirevan.account.AccountJobs.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.brirevan.account.activity.talent.TalentAccountAvailableListActivity;
import com.brirevan.account.activity.talent.TalentAccountDeleteActivity;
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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The talent account (genius account) that an old watch left with the user: he opens the list of
 * his talent accounts, looks at one's details, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentAccountJobTest {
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
    public void openAndDeleteATalentAccount() throws Exception {
        Activity bind = jobs.registerNew("13800138007");
        Map<String, Object> talent = new LinkedHashMap<>();
        talent.put("id", "genius-1");
        talent.put("mobileId", MobileServiceImpl.getInstance(bind).getMobileId());
        talent.put("watchId", "old-watch");
        talent.put("bindNumber", "OLD123");
        talent.put("geniusNumber", "G1001");
        talent.put("name", "Lily");
        talent.put("model", "Y03");
        talent.put("isLogin", 0);
        talent.put("level", 2);
        talent.put("score", 120);
        talent.put("friends", 3);
        talent.put("contacts", 5);
        jobs.cloud.putRecord("geniusAccount", talent);

        Application app = RuntimeEnvironment.getApplication();
        Router.getService(IAccountActivityStart.class).startTalentAccountAvailableListActivity(app);
        Activity list = AppHost.follow(bind, 5000);
        assertEquals(TalentAccountAvailableListActivity.class, list.getClass());
        clickText(list, "Lily");
        Activity details = AppHost.follow(list, 5000);
        assertEquals(TalentAccountDetailsActivity.class, details.getClass());
        assertEquals("Lily", ((TextView) details.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(app.getString(R.string.talent_account_number_prefix, "G1001"),
                ((TextView) details.findViewById(R.id.tv_talent_number)).getText().toString());

        click(details, R.id.iv_titleBarView_right);
        clickInPopup(app.getString(R.string.talent_account_delete_menu_title));
        Activity delete = AppHost.follow(details, 5000);
        assertEquals(TalentAccountDeleteActivity.class, delete.getClass());
        click(delete, R.id.tv_talent_account_delete);
        for (long end = System.currentTimeMillis() + 10000; !delete.isFinishing() && System.currentTimeMillis() < end; ) {
            AppHost.follow(delete, 100);
        }
        assertToast(R.string.talent_account_delete_success);
        assertTrue(delete.isFinishing());
    }
}
