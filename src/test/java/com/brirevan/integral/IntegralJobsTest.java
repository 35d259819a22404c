package com.brirevan.integral;

import android.app.Application;

import com.brirevan.integral.util.IntegralUtil;
import com.brirevan.watch.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The points module: the day of the last sign-in is kept per account, and an account that never
 * signed in reads as none (so the automatic sign-in runs for it).
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    @Test
    public void signInDaysAreKeptPerAccount() {
        Application app = AppHost.prepare();

        IntegralUtil.saveDayOfYear(app, "mobile1", 0);

        assertEquals(0, IntegralUtil.getDayOfYear(app, "mobile1"));
        assertTrue(IntegralUtil.getDayOfYear(app, "mobile2") < 0);
        assertTrue(IntegralUtil.getDefaultDayOfYear(app) < 0);
    }
}
