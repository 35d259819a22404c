package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.core.Router;
import com.brirevan.realtimeforbidden.RealTimeForbiddenActivity;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Real-time forbidden, the component registered at start: the parent opens its screen for his
 * watch and starts a forbidden period of the preselected length; the cloud takes it and the
 * phone keeps the watch's forbidden period as the cloud answered it. An empty list of lengths
 * from the cloud leaves the default lengths on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeForbiddenJobTest {
    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void startAForbiddenPeriodOnTheWatch() throws Exception {
        jobs.putWatch();
        Activity agreed = jobs.bindAsAdmin(jobs.registerNew("13800138014"));
        Application app = RuntimeEnvironment.getApplication();

        Router.getService(IRealtimeForbiddenService.class).startRealTimeForbiddenActivity(app);
        Activity screen = AppHost.follow(agreed, 5000);
        assertEquals(RealTimeForbiddenActivity.class, screen.getClass());
        TextView operation = (TextView) screen.findViewById(R.id.tv_realtime_forbidden_operation);
        assertEquals(app.getString(R.string.realtime_forbidden_open), operation.getText().toString());
        operation.performClick();

        RealTimeForbidden kept = null;
        for (long end = System.currentTimeMillis() + 10000; kept == null && System.currentTimeMillis() < end; ) {
            AppHost.follow(screen, 100);
            kept = RealTimeForbiddenServiceImpl.getInstance(app).searchLocalRealTimeForbidden(AccountJobs.WATCH_ID);
        }
        assertNotNull("the cloud's answer was not kept", kept);
        // the default lengths are 30, 45, 60 and 120 minutes; the screen preselects the middle one
        assertEquals(45, (int) kept.getDuration());

        // an empty length list from the cloud: the first visit keeps it, the next one reads it and
        // still shows the default lengths
        Map<String, Object> lengths = new LinkedHashMap<>();
        lengths.put("key", "realtimeDisable");
        lengths.put("k", "realtimeDisable");
        lengths.put("v", "[]");
        jobs.cloud.putRecord("constant", lengths);
        screen.finish();
        Router.getService(IRealtimeForbiddenService.class).startRealTimeForbiddenActivity(app);
        Activity first = AppHost.follow(screen, 5000);
        AppHost.follow(first, 2000);
        first.finish();
        Router.getService(IRealtimeForbiddenService.class).startRealTimeForbiddenActivity(app);
        Activity again = AppHost.follow(first, 5000);
        assertEquals(RealTimeForbiddenActivity.class, again.getClass());
        assertNotNull(AccountJobs.findText(again.getWindow().getDecorView(), "120"));
    }
}
