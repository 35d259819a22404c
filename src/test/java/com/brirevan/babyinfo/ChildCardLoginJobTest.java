package com.brirevan.babyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.HomeStart;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The child's card loads the watch's phone accounts from the cloud; the cloud's copy of the
 * logged-in account carries no login, and saving it keeps the phone's login (it used to replace
 * it, so the login was lost) and the watch current.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildCardLoginJobTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void loadingTheCardKeepsTheLogin() throws Exception {
        Activity home = start.home("13800138109");
        MobileAccount before = AccountInfoApi.getMobileAccount(home);

        Robolectric.buildActivity(BabyInfoActivity.class, new Intent(home, BabyInfoActivity.class)).setup();
        HomeStart.settle(3000);

        MobileAccount after = AccountInfoApi.getMobileAccount(home);
        assertNotNull(after);
        assertEquals(before.getMobileId(), after.getMobileId());
        assertEquals(before.getToken(), after.getToken());
        assertEquals(HomeStart.WATCH_ID, AccountInfoApi.getCurrentWatchId(home));
    }
}
