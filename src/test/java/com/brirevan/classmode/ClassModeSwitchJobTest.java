package com.brirevan.classmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.classmode.service.ClassModeService;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.classmode.view.ClassModeTimeActivity;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.morepage.functionitem.ClassModeFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.widget.phone.dialog.childrenDialog.WheelDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A class period added for the bound watch on the class mode screen (opened from the More tab),
 * its evening set as well, is saved with its defaults, listed below the screen's banner and
 * switched off and on again with its switch in the list (a period with all its times on is
 * switched on, not sent to set a time first):
 * each switch updates the stored period in place (it used to be inserted as a second row, which
 * failed, so the period stayed on).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassModeSwitchJobTest {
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
    public void aClassPeriodIsSwitchedOffAndOnAgain() throws Exception {
        Activity home = start.home("13800138103");
        Activity modes = HomeStart.openMoreRow(home, ClassModeFunctionItem.class);
        assertEquals(ClassModeActivity.class, modes.getClass());
        modes.findViewById(R.id.iv_class_mode_add_image).performClick();
        Activity timeScreen = AppHost.follow(modes, 10000);
        assertEquals(ClassModeTimeActivity.class, timeScreen.getClass());
        // the evening too: the period's morning, afternoon and evening are all on
        timeScreen.findViewById(R.id.rl_cmt_nm).performClick();
        timeScreen.findViewById(R.id.rl_cmt_nm_start_layout).performClick();
        ((WheelDialog) ShadowDialog.getLatestDialog()).getWheel(0).setValue(19);
        HomeStart.clickInDialog(timeScreen.getString(R.string.uikit_dialog_confirm));
        timeScreen.findViewById(R.id.rl_cmt_nm_end_layout).performClick();
        ((WheelDialog) ShadowDialog.getLatestDialog()).getWheel(0).setValue(21);
        HomeStart.clickInDialog(timeScreen.getString(R.string.uikit_dialog_confirm));
        timeScreen.findViewById(R.id.tv_cmt_switch_btn).performClick();
        // the save brings the list back, with the period as the cloud keeps it: its defaults
        Activity list = AppHost.follow(timeScreen, 10000);
        assertEquals(ClassModeActivity.class, list.getClass());
        ClassModeService service = ClassModeServiceImpl.getClassModeService(home);
        ClassMode added = service.getAllClassModeByWatch(HomeStart.WATCH_ID).get(0);
        assertEquals(home.getString(R.string.class_mode_default_title), added.getTitle());
        assertEquals(Integer.valueOf(31), added.getClassWeek());
        assertNotNull(added.getAmTime());
        assertEquals(Integer.valueOf(1), added.getNmSwitch());

        // the period's switch in the list, tapped twice: off and on again (or on and off)
        int on = Integer.valueOf(1).equals(added.getClassSwitch()) ? 1 : 0;
        for (int expected : new int[] {1 - on, on}) {
            SwitchButton periodSwitch = null;
            for (long end = System.currentTimeMillis() + 10000; periodSwitch == null && System.currentTimeMillis() < end; ) {
                HomeStart.settle(100);
                periodSwitch = (SwitchButton) list.findViewById(R.id.sw_cm_switch_status);
            }
            periodSwitch.performClick();
            List<ClassMode> stored = service.getAllClassModeByWatch(HomeStart.WATCH_ID);
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                    && !Integer.valueOf(expected).equals(stored.get(0).getClassSwitch()); ) {
                HomeStart.settle(100);
                stored = service.getAllClassModeByWatch(HomeStart.WATCH_ID);
            }
            assertEquals(1, stored.size());
            assertEquals(Integer.valueOf(expected), stored.get(0).getClassSwitch());
            assertEquals(added.getTitle(), stored.get(0).getTitle());
        }

        // the watch's periods fetched where none is stored (a phone new to the watch) are stored
        service.deleteAllClassMode(HomeStart.WATCH_ID);
        service.getClassModeAsync(HomeStart.WATCH_ID).toBlocking().first();
        List<ClassMode> fetched = service.getAllClassModeByWatch(HomeStart.WATCH_ID);
        assertEquals(1, fetched.size());
        assertEquals(added.getTitle(), fetched.get(0).getTitle());
    }
}
