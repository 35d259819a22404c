package com.brirevan.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.HomeStart;
import com.brirevan.holiday.activity.HolidayGuardMainActivity;
import com.brirevan.morepage.functionitem.HolidayGuardFunctionItem;
import com.brirevan.morepage.functionitem.RefuseStrangerFunctionItem;
import com.brirevan.refusestra.RefuseStraActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The screens, opened from the More tab, that read the watch's switches as the watch reports them
 * to the cloud: the holiday guard opens (it reads lossSwitch) and saves a new guard (it reads
 * onTimeSwitch), which the guard list, brought back, shows as the cloud keeps it, and the refuse
 * strangers switch is turned on from its screen (it reads refuseStrangerSwitch).
 */
@RunWith(RobolectricTestRunner.class)
public class GuardSwitchesJobTest {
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
    public void aHolidayGuardIsAddedAndTheRefuseStrangersSwitchTurnedOn() throws Exception {
        Activity home = start.home("13800138102");

        Activity guards = HomeStart.openMoreRow(home, HolidayGuardFunctionItem.class);
        assertEquals(HolidayGuardMainActivity.class, guards.getClass());
        guards.findViewById(R.id.holiday_guard_add_image).performClick();
        Activity setting = AppHost.follow(guards, 5000);
        // the home Wi-Fi, picked on the Wi-Fi screen
        setting.findViewById(R.id.rl_holiday_guard_wifi).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        Intent picked = new Intent().putExtra("wifiName", "Home").putExtra("wifiMac", "a0:b1:c2:d3:e4:f5");
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, picked);
        HomeStart.settle(600);
        setting.findViewById(R.id.tv_hg_save).performClick();
        List<Map<String, Object>> saved = start.cloud.recordsOf("holidayguard");
        for (long end = System.currentTimeMillis() + 60000; saved.isEmpty() && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
            saved = start.cloud.recordsOf("holidayguard");
        }
        assertFalse(saved.isEmpty());
        assertEquals(HomeStart.WATCH_ID, String.valueOf(saved.get(0).get("watchId")));
        // the guard list comes back and shows the saved guard once it has read the guards back
        Activity list = AppHost.follow(setting, 10000);
        HomeStart.settle(3000);
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("08:00-10:00"));

        Activity refuse = HomeStart.openMoreRow(home, RefuseStrangerFunctionItem.class);
        assertEquals(RefuseStraActivity.class, refuse.getClass());
        HomeStart.settle(1000);
        refuse.findViewById(R.id.refuse_stra_switch_btn).performClick();
        Map<String, Object> watch = start.cloud.recordsOf("watchaccount").get(0);
        for (long end = System.currentTimeMillis() + 60000; !"1".equals(String.valueOf(watch.get("refuseStrangerSwitch")))
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
            watch = start.cloud.recordsOf("watchaccount").get(0);
        }
        assertEquals("1", String.valueOf(watch.get("refuseStrangerSwitch")));
    }
}
