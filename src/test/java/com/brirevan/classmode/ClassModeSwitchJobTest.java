package com.brirevan.classmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.HomeStart;
import com.brirevan.classmode.service.ClassModeService;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.classmode.view.ClassModeTimeActivity;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A class period added for the bound watch is switched off and on again: each switch updates the
 * stored period in place (it used to be inserted as a second row, which failed, so the period
 * stayed on).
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
        Intent add = new Intent(home, ClassModeTimeActivity.class);
        add.putExtra("isAdd", true);
        add.putExtra("CurrentWatchId", HomeStart.WATCH_ID);
        Activity timeScreen = Robolectric.buildActivity(ClassModeTimeActivity.class, add).setup().get();
        shadowOf(home.getApplication()).clearNextStartedActivities();
        timeScreen.findViewById(R.id.tv_cmt_switch_btn).performClick();
        AppHost.follow(timeScreen, 10000);
        ClassModeService service = ClassModeServiceImpl.getClassModeService(home);
        ClassMode added = service.getAllClassModeByWatch(HomeStart.WATCH_ID).get(0);

        int on = Integer.valueOf(1).equals(added.getClassSwitch()) ? 1 : 0;
        service.updateClassModeAsync(ClassModeUtil.withClassSwitch(added, 1 - on)).toBlocking().single();
        List<ClassMode> stored = service.getAllClassModeByWatch(HomeStart.WATCH_ID);
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(1 - on), stored.get(0).getClassSwitch());
        assertEquals(added.getTitle(), stored.get(0).getTitle());

        service.updateClassModeAsync(ClassModeUtil.withClassSwitch(stored.get(0), on)).toBlocking().single();
        stored = service.getAllClassModeByWatch(HomeStart.WATCH_ID);
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(on), stored.get(0).getClassSwitch());
    }
}
