package com.brirevan.babyinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.morepage.functionitem.BabyInfoFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The child's card is edited on the baby info screen, opened from the More tab: the gender picked
 * in its dialog is sent to the cloud when the parent goes back, and kept for the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoJobTest {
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
    public void genderPickedOnTheCardIsSavedForTheWatch() throws Exception {
        Activity home = start.home("13800138192");
        Activity card = HomeStart.openMoreRow(home, BabyInfoFunctionItem.class);
        assertEquals(BabyInfoActivity.class, card.getClass());
        HomeStart.settle(1000);
        card.findViewById(R.id.baby_info_sex).performClick();
        HomeStart.clickInDialog(card.getString(R.string.baby_info_basic_girl));

        // going back sends the card
        card.onBackPressed();
        AppHost.destroyFinished();
        Integer gender = null;
        Object sent = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !(Integer.valueOf(1).equals(gender) && "1".equals(String.valueOf(sent))); ) {
            HomeStart.settle(100);
            gender = WatchServiceImpl.getWatchService(home).getByWatchId(HomeStart.WATCH_ID).getGender();
            for (Map<String, Object> watch : start.cloud.recordsOf("watchaccount")) {
                sent = watch.get("gender");
            }
        }
        assertEquals(Integer.valueOf(1), gender);
        assertEquals("1", String.valueOf(sent));
    }
}
