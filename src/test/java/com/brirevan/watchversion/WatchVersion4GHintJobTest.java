package com.brirevan.watchversion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.watchversion.controller.WatchSoftVer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home's daily version check for a 4G watch: a version newer than the one kept from an earlier
 * check is kept in its place, to be offered (it used to count as already kept).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVersion4GHintJobTest {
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
    public void newerVersionReplacesTheOneKeptBefore() throws Exception {
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("watchId", HomeStart.WATCH_ID);
        latest.put("version", "3.1.0");
        latest.put("type", 1);
        latest.put("isAuthorized", 0);
        latest.put("size", 1000);
        start.cloud.putRecord("version", latest);
        // the version that an earlier check kept for the watch
        ShareToolManger.getDefaultInstance(RuntimeEnvironment.getApplication()).saveString(
                "new_version_info_" + HomeStart.WATCH_ID,
                "{\"watchId\":\"" + HomeStart.WATCH_ID + "\",\"version\":\"3.0.0\"}");
        Activity home = start.home("13800138196", "Z6", "IB");
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !"3.1.0".equals(WatchSoftVer.getLocalVersion(home, HomeStart.WATCH_ID).getVersion()); ) {
            HomeStart.settle(100);
        }
        assertEquals("3.1.0", WatchSoftVer.getLocalVersion(home, HomeStart.WATCH_ID).getVersion());
    }
}
