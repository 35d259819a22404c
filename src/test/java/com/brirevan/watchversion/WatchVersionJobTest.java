package com.brirevan.watchversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.WatchVersionFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.watchversion.controller.WatchSoftVer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch's version, opened from the More tab: the newest version that the cloud holds for the
 * watch is fetched; being newer than the watch's firmware, it is kept for the watch and an update
 * is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVersionJobTest {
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
    public void newerVersionIsFetchedAndOffered() throws Exception {
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("watchId", HomeStart.WATCH_ID);
        latest.put("version", "3.1.0");
        latest.put("type", 1);
        latest.put("isAuthorized", 0);
        start.cloud.putRecord("version", latest);
        Activity home = start.home("13800138194");
        Activity version = HomeStart.openMoreRow(home, WatchVersionFunctionItem.class);
        assertEquals(WatchVersionActivity.class, version.getClass());
        List<String> texts = AppHost.visibleTexts(version);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !texts.toString().contains("V3.1.0"); texts = AppHost.visibleTexts(version)) {
            HomeStart.settle(100);
        }
        assertTrue(texts.toString(), texts.toString().contains("V3.1.0"));
        assertEquals("3.1.0", WatchSoftVer.getLocalVersion(home, HomeStart.WATCH_ID).getVersion());
    }
}
