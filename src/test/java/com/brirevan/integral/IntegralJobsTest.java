package com.brirevan.integral;

import android.app.Application;
import android.content.Intent;

import com.brirevan.component.serviceimpl.IntegralServiceImpl;
import com.brirevan.integral.activity.IntegralHomeActivity;
import com.brirevan.integral.util.IntegralUtil;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points module: the component opens the points home screen with its task list; the day of
 * the last sign-in is kept per account, and an account that never signed in reads as none (so the
 * automatic sign-in runs for it).
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    @Test
    public void componentOpensThePointsScreen() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);

        new IntegralServiceImpl().startIntegralActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IntegralHomeActivity.class.getName(), started.getComponent().getClassName());

        IntegralHomeActivity screen = Robolectric.buildActivity(IntegralHomeActivity.class, started).setup().get();
        assertNotNull(screen.findViewById(R.id.integral_home_task_lv));
        assertNotNull(screen.findViewById(R.id.tv_integral_home_total_score));
    }

    @Test
    public void signInDaysAreKeptPerAccount() {
        Application app = AppHost.prepare();

        IntegralUtil.saveDayOfYear(app, "mobile1", 0);

        assertEquals(0, IntegralUtil.getDayOfYear(app, "mobile1"));
        assertTrue(IntegralUtil.getDayOfYear(app, "mobile2") < 0);
        assertTrue(IntegralUtil.getDefaultDayOfYear(app) < 0);
    }
}
