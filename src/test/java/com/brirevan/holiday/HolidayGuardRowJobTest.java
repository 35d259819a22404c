package com.brirevan.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brirevan.account.HomeStart;
import com.brirevan.holiday.activity.HolidayGuardMainActivity;
import com.brirevan.morepage.functionitem.HolidayGuardFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The holiday guard screen, opened from the More tab, lists a guard of the watch as a row: its theme, time and switch. */
@RunWith(RobolectricTestRunner.class)
public class HolidayGuardRowJobTest {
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
    public void aGuardOfTheWatchIsListed() throws Exception {
        Activity home = start.home("13800138118");
        Map<String, Object> guard = new LinkedHashMap<>();
        guard.put("id", "hg-0001");
        guard.put("watchId", HomeStart.WATCH_ID);
        guard.put("themeTitle", "Spring holiday");
        guard.put("beginTime", "08:00:00");
        guard.put("endTime", "18:00:00");
        guard.put("guardStatus", 1);
        guard.put("week", "127");
        start.cloud.putRecord("holidayguard", guard);

        Activity screen = HomeStart.openMoreRow(home, HolidayGuardFunctionItem.class);
        assertEquals(HolidayGuardMainActivity.class, screen.getClass());
        List<String> texts = AppHost.visibleTexts(screen);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !texts.contains("08:00-18:00"); texts = AppHost.visibleTexts(screen)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(texts.toString(), texts.contains("Spring holiday"));
        assertTrue(texts.toString(), texts.contains("08:00-18:00"));
    }
}
