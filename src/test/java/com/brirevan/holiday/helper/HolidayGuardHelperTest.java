package com.brirevan.holiday.helper;

import android.app.Application;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Saving a holiday guard is refused when it overlaps a stored guard on a shared weekday (ranges
 * touching at the same minute count), and when its end is not after its begin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HolidayGuardHelperTest {

    private static final int MONDAY = 1;
    private static final int TUESDAY = 2;

    private static HolidayGuardInfo stored(String id, int week, String begin, String end) {
        HolidayGuardInfo info = new HolidayGuardInfo();
        info.setId(id);
        info.setWeek(week);
        info.setBeginTime(begin);
        info.setEndTime(end);
        return info;
    }

    private static HolidayGuardSet edited(String id, int week, String begin, String end) {
        HolidayGuardSet set = new HolidayGuardSet();
        set.setId(id);
        set.setWeek(week);
        set.setBeginTime(begin);
        set.setEndTime(end);
        return set;
    }

    @Before
    public void setUp() {
        // the app names its package type at start, before any setting is read
        AppFunSupportUtil.setApkType("xtc");
    }

    @Test
    public void overlappingGuardOnSharedDayIsFoundAndOtherDaysOrItselfAreNot() {
        HolidayGuardHelper helper = new HolidayGuardHelper(RuntimeEnvironment.getApplication());
        HolidayGuardInfo morning = stored("g1", MONDAY, "10:00:00", "12:00:00");

        assertSame(morning, helper.findConflictingInfo(Collections.singletonList(morning),
                edited("", MONDAY, "08:00:00", "10:00:00")));
        assertNull(helper.findConflictingInfo(Collections.singletonList(morning),
                edited("", TUESDAY, "08:00:00", "11:00:00")));
        assertNull(helper.findConflictingInfo(Collections.singletonList(morning),
                edited("g1", MONDAY, "09:00:00", "11:00:00")));

        assertTrue(helper.getTimeSpanMillis(10, 0, 10, 0) == 0);
        assertTrue(helper.getTimeSpanMillis(10, 0, 9, 30) < 0);
        assertTrue(helper.getTimeSpanMillis(8, 0, 16, 0) == 8 * 60 * 60 * 1000L);
    }
}
