package com.brirevan.outdooractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's outdoor activity report, pushed over IM (type 451) while the phone is on its home,
 * reaches the outdoor component, which the start leaves out and the push registers, and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorPushJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void anOutdoorPushIsKept() throws Exception {
        Activity home = jobs.homeWithWatch();

        jobs.im.putPushFromWatch(AccountJobs.WATCH_ID, 451, "{\"title\":\"Outdoors today\",\"subtitle\":\"Well done\","
                + "\"updateTime\":" + System.currentTimeMillis() + ",\"activitiesTime\":42}");
        OutdoorServiceImpl outdoor = new OutdoorServiceImpl(home);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && outdoor.getLocalDetail(AccountJobs.WATCH_ID) == null; ) {
            ImJobs.idle(100);
        }
        assertNotNull("the outdoor report is not kept", outdoor.getLocalDetail(AccountJobs.WATCH_ID));
        assertEquals(42, outdoor.getLocalDetail(AccountJobs.WATCH_ID).getActivitiesTime());
    }
}
