package com.brirevan.telinq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.telinq.service.TelinqServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The fee query is sent to the bound watch through the cloud, which takes the command.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeQueryJobTest {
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
    public void theFeeQueryIsTakenByTheCloud() throws Exception {
        Activity home = start.home("13800138107");

        TelinqServiceImpl.getService(home).sendFeeRequestAsync(HomeStart.WATCH_ID).toBlocking().single();

        List<Map<String, Object>> commands = start.cloud.recordsOf("mobileoperator");
        assertEquals(1, commands.size());
        assertEquals(HomeStart.WATCH_ID, commands.get(0).get("watchId"));
    }
}
