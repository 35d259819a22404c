package com.brirevan.wearremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.brirevan.account.HomeStart;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.morepage.functionitem.AppSettingFunctionItem;
import com.brirevan.morepage.functionitem.WearRemindFunctionItem;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The wearing reminder turned on from its screen (the More page's item, "Turn on") is on: its
 * main screen shows, named, with its setting (the switch on) a tap away, and the item opens that
 * screen again afterwards; its back button brings back the one home (the home opens as a single
 * task), whose More tab still opens its rows; a touch on the main screen's guide checks whether
 * the watch is worn, and the screen shows what the watch reports.
 */
@RunWith(RobolectricTestRunner.class)
public class WearRemindJobTest {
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
    public void theReminderTurnedOnShowsOn() throws Exception {
        Activity home = start.home("13800138161");
        Activity open = HomeStart.openMoreRow(home, WearRemindFunctionItem.class);
        assertEquals(WearOpenActivity.class, open.getClass());
        HomeStart.clickText(open, open.getString(R.string.fit_wear_open_operation));
        Activity main = AppHost.follow(open, 20000);
        assertEquals(WearMainActivity.class, main.getClass());
        // its screen names the reminder, and its setting (opened from the title bar) shows it on
        assertTrue(AppHost.visibleTexts(main).contains(main.getString(R.string.more_fun_wear_remind)));
        HomeStart.clickText(main, main.getString(R.string.more_fun_app_setting));
        Activity setting = AppHost.follow(main, 5000);
        assertEquals(WearSettingActivity.class, setting.getClass());
        assertTrue(((CompoundButton) setting.findViewById(R.id.wear_setting_switch)).isChecked());
        assertTrue(AppHost.visibleTexts(setting).containsAll(Arrays.asList(setting.getString(R.string.more_fun_wear_remind),
                setting.getString(R.string.saferecord_wear_setting_modify_save))));

        Activity again = HomeStart.openMoreRow(home, WearRemindFunctionItem.class);
        assertEquals(WearMainActivity.class, again.getClass());
        // a touch on its guide starts the check; the watch reports that it is worn
        View body = again.findViewById(R.id.sv_wear_main);
        assertTrue(body.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        body.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, body.getWidth() / 2f, body.getHeight() / 2f, 0));
        HomeStart.settle(1000);
        Map<String, Object> worn = new LinkedHashMap<>();
        worn.put("watchId", HomeStart.WATCH_ID);
        worn.put("mobileId", AccountInfoApi.getMobileAccount(home).getMobileId());
        worn.put("type", 1);
        worn.put("createTime", System.currentTimeMillis());
        start.cloud.putRecord("notice", worn);
        String wearing = again.getString(R.string.saferecord_wear_main_wearing);
        for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end
                && !AppHost.visibleTexts(again).contains(wearing); ) {
            HomeStart.settle(200);
        }
        assertTrue(AppHost.visibleTexts(again).toString(), AppHost.visibleTexts(again).contains(wearing));
        // its back button brings the home back, whose More tab still opens its rows
        again.findViewById(R.id.iv_titleBarView_left).performClick();
        assertSame(home, AppHost.follow(again, 5000));
        assertEquals(AppSettingActivity.class, HomeStart.openMoreRow(home, AppSettingFunctionItem.class).getClass());
    }
}
