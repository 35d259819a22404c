package com.brirevan.watch.babyinfo;

import android.app.Application;

import com.brirevan.watch.location.LocationController;
import com.brirevan.watch.location.XtcLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The old location controller keeps the last fix of each watch for the map screens: a newer fix
 * of a watch replaces its cached one, an older one does not, and each watch keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldLocationCacheTest {

    private static XtcLocation fix(String watchId, long time, String address) {
        XtcLocation location = new XtcLocation();
        location.setWatchId(watchId);
        location.setCreateTime(new Date(time));
        location.setSimpleFormatAddress(address);
        return location;
    }

    @Test
    public void keepsTheNewestFixOfEachWatch() {
        Application app = RuntimeEnvironment.getApplication();
        LocationController controller = LocationController.getInstance();
        assertNull(controller.getLocalLocation(app, "w1"));

        assertTrue(controller.addLocation(app, fix("w1", 1000000L, "school")));
        assertTrue(controller.addLocation(app, fix("w2", 1000000L, "park")));
        assertTrue(controller.addLocation(app, fix("w1", 2000000L, "home")));
        assertFalse(controller.addLocation(app, fix("w1", 1500000L, "shop")));

        XtcLocation w1 = controller.getLocalLocation(app, "w1");
        assertEquals("home", w1.getSimpleFormatAddress());
        assertEquals(2000000L, w1.getCreateTime().getTime());
        assertEquals("park", controller.getLocalLocation(app, "w2").getSimpleFormatAddress());
        assertNull(controller.getLocalLocation(app, null));
    }
}
