package com.brirevan.watchversion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.WatchVersionFunctionItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's version, opened from the More tab: its auto-update switch, tapped while the cloud
 * can't be reached, goes back to the state it had, as the cloud still keeps that one.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVersionAutoUpdateJobTest {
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
    public void autoUpdateSwitchGoesBackWhenItsChangeFails() throws Exception {
        Activity home = start.home("13800138195");
        Activity version = HomeStart.openMoreRow(home, WatchVersionFunctionItem.class);
        HomeStart.settle(2000);
        SwitchButton autoUpdate = ((SubtitleSwitchListItem) version.findViewById(R.id.rl_watch_version_auto_update)).getSwitchButton();
        boolean before = autoUpdate.isChecked();
        start.cloud.stop();
        autoUpdate.performClick();
        assertEquals(!before, autoUpdate.isChecked());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && autoUpdate.isChecked() != before; ) {
            HomeStart.settle(100);
        }
        assertEquals(before, autoUpdate.isChecked());
    }
}
