package com.brirevan.watch.view.home;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brirevan.im.ImJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home, once open with a bound watch, stays open: its own locate at start is answered through
 * the IM relay (it used to wait 10 s for nothing, then fail in HttpSubscriber.onError and end the
 * app through the crash handler).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStaysOpenJobTest {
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
    public void theHomeStaysOpen() throws Exception {
        Activity home = jobs.homeWithWatch();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ImJobs.idle(200);
        }
        assertFalse(home.isFinishing());
    }
}
