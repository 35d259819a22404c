package com.brirevan.omnibearingguard.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The Wi-Fi guard's countdown shows the seconds left as [HH:]MM:SS, the hours only when there are
 * any.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void countdownTextShowsHoursOnlyWhenLeft() {
        assertEquals("01:02:05", DateUtils.generateTime(3725));
        assertEquals("02:05", DateUtils.generateTime(125));
        assertEquals("00:00", DateUtils.generateTime(0));
    }
}
