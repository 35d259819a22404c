package com.brirevan.schoolguard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.SchoolGuardFunctionItem;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With the school guard on for the watch, its More entry opens today's records: the notice the
 * cloud holds for the watch shows in a row of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolGuardRecordJobTest {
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
    public void theGuardsRecordsShowTheWatchsNotice() throws Exception {
        Activity home = start.home("13800138163");
        // the guard is on, as the app has it once it synced the watch's switch
        new SchoolGuardHelper(home).updateGuardSwitch(HomeStart.WATCH_ID, System.currentTimeMillis(), true);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", "sg-0001");
        notice.put("watchId", HomeStart.WATCH_ID);
        notice.put("type", 1);
        notice.put("content", "Lily arrived at school");
        notice.put("createTime", System.currentTimeMillis());
        start.cloud.putRecord("schoolguardpush", notice);

        Activity records = HomeStart.openMoreRow(home, SchoolGuardFunctionItem.class);
        assertEquals(SchoolGuardRecordActivity.class, records.getClass());
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !AppHost.visibleTexts(records).contains("Lily arrived at school"); ) {
            HomeStart.settle(100);
        }
        ListView list = (ListView) records.findViewById(R.id.lv_sg_record);
        assertEquals(AppHost.visibleTexts(records).toString(), 1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(true, row.getHeight() < list.getHeight() / 3);
    }
}
