package com.brirevan.babyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.morepage.functionitem.BabyInfoFunctionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The child's card, opened from the More tab, loads the watch's phone accounts from the cloud; the cloud's copy of the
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

        assertEquals(BabyInfoActivity.class, HomeStart.openMoreRow(home, BabyInfoFunctionItem.class).getClass());
        HomeStart.settle(3000);

        MobileAccount after = AccountInfoApi.getMobileAccount(home);
        assertNotNull(after);
        assertEquals(before.getMobileId(), after.getMobileId());
        assertEquals(before.getToken(), after.getToken());
        assertEquals(HomeStart.WATCH_ID, AccountInfoApi.getCurrentWatchId(home));
    }
}
