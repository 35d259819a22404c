package com.brirevan.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.AccountJobs;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.im.ImJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Locate now on the home's location tab (a tap on the tab once it shows): the command goes to the
 * watch through the IM relay, the watch answers with where it is now, and the location screen
 * stores and shows that position. The home's own locate at start is answered the same way first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateNowJobTest {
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
    public void locateNowShowsTheWatchsAnsweredPosition() throws Exception {
        // where the watch reported itself ten minutes ago
        putPosition(System.currentTimeMillis() - 600000, 22.52, 113.93, "Nanshan Science Park");
        Activity home = jobs.homeWithWatch();
        AccountJobs.click(home, R.id.ctv_location);
        awaitLocation(home, "Nanshan Science Park");

        // the watch is now here, as it will answer
        putPosition(System.currentTimeMillis(), 22.54, 113.95, "Shenzhen Bay Park");
        AccountJobs.click(home, R.id.ctv_location);

        awaitLocation(home, "Shenzhen Bay Park");
    }

    /** Where the watch is, as the cloud holds it (the watch reports it). */
    private void putPosition(long time, double latitude, double longitude, String poi) {
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("watchId", AccountJobs.WATCH_ID);
        position.put("createTime", time);
        position.put("latitude", latitude);
        position.put("longitude", longitude);
        position.put("radius", 30);
        position.put("type", 1);
        position.put("positionType", 0);
        position.put("desc", "Nanshan Avenue 1");
        position.put("poi", poi);
        jobs.account.cloud.putRecord("location", position);
    }

    /** Waits until the watch's last location is the one at the place, stored and shown. */
    private static void awaitLocation(Activity home, String poi) throws Exception {
        DBLocation last = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && (last == null || !poi.equals(last.getLocationPoiData())); ) {
            ImJobs.idle(100);
            last = LocationApi.getLocalLocationAsync(home, AccountJobs.WATCH_ID).toBlocking().first();
        }
        assertEquals(poi, last == null ? null : last.getLocationPoiData());
        ImJobs.awaitShown(home, poi);
    }
}
