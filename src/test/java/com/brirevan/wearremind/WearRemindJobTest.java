package com.brirevan.wearremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.brirevan.account.HomeStart;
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

/**
 * The wearing reminder turned on from its screen (the More page's item, "Turn on") is on: its
 * main screen shows, named, with its setting (the switch on) a tap away, and the item opens that
 * screen again afterwards; its back button brings back the one home (the home opens as a single
 * task), whose More tab still opens its rows.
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
        // its back button brings the home back, whose More tab still opens its rows
        again.findViewById(R.id.iv_titleBarView_left).performClick();
        assertSame(home, AppHost.follow(again, 5000));
        assertEquals(AppSettingActivity.class, HomeStart.openMoreRow(home, AppSettingFunctionItem.class).getClass());
    }
}
