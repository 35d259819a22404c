package com.brirevan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.brirevan.account.AccountJobs;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.im.ImJobs;
import com.brirevan.watch.AppHost;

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
 * stores and shows that position. First the watch has no position: the home's own locate at start
 * goes unanswered and the location card shows the no-position text alone; once a position comes,
 * the card shows it (its poi, time, address and locate way) and the no-position text is gone.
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
        Activity home = jobs.homeWithWatch();
        AccountJobs.click(home, R.id.ctv_location);
        ImJobs.awaitShown(home, home.getString(R.string.can_not_get_watch_position));
        assertCard(home, false);

        // where the watch reported itself ten minutes ago
        putPosition(System.currentTimeMillis() - 600000, 22.52, 113.93, "Nanshan Science Park");
        AccountJobs.click(home, R.id.ctv_location);
        awaitLocation(home, "Nanshan Science Park");
        assertCard(home, true);

        // the watch is now here, as it will answer
        putPosition(System.currentTimeMillis(), 22.54, 113.95, "Shenzhen Bay Park");
        AccountJobs.click(home, R.id.ctv_location);

        awaitLocation(home, "Shenzhen Bay Park");
    }

    /**
     * Asserts that the location card shows either the no-position text or the position's views,
     * and none of the other's; a track point's views show with neither.
     */
    private static void assertCard(Activity home, boolean position) {
        View card = home.findViewById(R.id.lav_location_info_layout);
        String screen = " on the screen: " + AppHost.visibleTexts(home);
        assertEquals("the no-position text shown" + screen, !position,
                card.findViewById(R.id.tv_no_position_data).isShown());
        for (int id : new int[] {R.id.patv_location_poi_address, R.id.tv_location_time,
                R.id.tv_location_detail_address, R.id.iv_location_type}) {
            assertEquals("the position's " + home.getResources().getResourceEntryName(id) + " shown" + screen,
                    position, card.findViewById(id).isShown());
        }
        for (int id : new int[] {R.id.tv_track_poi, R.id.tv_track_address}) {
            assertFalse("the track's " + home.getResources().getResourceEntryName(id) + " shown" + screen,
                    card.findViewById(id).isShown());
        }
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
