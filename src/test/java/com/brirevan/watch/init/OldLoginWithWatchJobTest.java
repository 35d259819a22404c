package com.brirevan.watch.init;

import static com.brirevan.watch.init.OldAccountJobs.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.util.JSONUtil;
import com.myl.myway.CipheRR.CipherMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user whose account already has a watch (its admin, as the cloud keeps it) logs in on the old
 * screens: his watches are read through the old controllers and the start screen opens the old
 * home.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginWithWatchJobTest {
    private static final String NUMBER = "13800138051";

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
    public void logInToTheHome() throws Exception {
        Activity login = jobs.register(NUMBER);
        String mobileId = AccountManager.getManager(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("id", "watch-0001");
        watch.put("bindNumber", "B7Q2K9");
        watch.put("name", "Lily");
        jobs.cloud.putRecord("watchaccount", watch);
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("mobileId", mobileId);
        binding.put("watchId", "watch-0001");
        binding.put("salutation", "爸爸");
        binding.put("type", 0);
        jobs.cloud.putRecord("mobilewatch", binding);

        type(login, R.id.login_passwd_edit, OldAccountJobs.PASSWORD);
        login.findViewById(R.id.login_login_btn).performClick();
        Activity init = AppHost.follow(login, 20000);
        assertEquals(InitActivity.class, init.getClass());
        assertEquals(HomePageActivity.class, AppHost.follow(init, 5000).getClass());

        // The account kept for later starts holds the number and the date, not the password.
        InitailAccount kept = new InitailAccount();
        kept.setAccountId(NUMBER);
        kept.setLastdate(AccountManager.getManager(RuntimeEnvironment.getApplication())
                .getInitailAccount().getLastdate());
        assertEquals(CipherMain.encodeBy3DES(JSONUtil.toJSON(kept)), RuntimeEnvironment.getApplication()
                .getSharedPreferences("eebbkdata", Context.MODE_PRIVATE).getString("accountorign", null));
    }
}
