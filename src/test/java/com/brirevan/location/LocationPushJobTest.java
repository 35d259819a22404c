package com.brirevan.location;

import android.app.Application;
import android.os.Looper;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.serviceimpl.LocationAPIServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud pushes a watch's new position (IM message type 1, its address already resolved): the
 * location component stores it, and the position the map screen and the other modules read for
 * that watch is the pushed one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPushJobTest {

    @Test
    public void aPushedPositionBecomesTheWatchsLastPosition() throws Exception {
        // the app names its package type at start, before any setting is read
        AppFunSupportUtil.setApkType("xtc");
        Application app = AppHost.prepare();
        // the signed-in account's database, as the app opens it at login
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        LocationAPIServiceImpl location = new LocationAPIServiceImpl();

        location.handleLocationImMessage(app, push("w1", "{\"watchId\":\"w1\",\"createTime\":1700000000000,"
                + "\"latitude\":22.54,\"longitude\":113.95,\"radius\":30,\"type\":1,\"positionType\":0,"
                + "\"uid\":\"u1\",\"desc\":\"Nanshan Avenue 1\",\"poi\":\"Shenzhen Bay Park\"}"));

        DBLocation last = awaitLastPosition(location, app, "w1");
        assertEquals("Shenzhen Bay Park", last.getLocationPoiData());
        assertEquals("Nanshan Avenue 1", last.getLocationAddressData());
        assertEquals(Double.valueOf(22.54), last.getLatitude());
        assertEquals(Long.valueOf(1700000000000L), last.getCreateTime());
        assertEquals(null, location.getLocalLocationAsync(app, "w2").toBlocking().first());
    }

    private static ImMessageData push(String watchId, String content) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setWatchId(watchId);
        message.setContent(content);
        ImMessageData data = new ImMessageData();
        data.setMsgId("m1");
        data.setMessage(message);
        return data;
    }

    /** The position is written on an io thread: runs the main thread until it can be read. */
    private static DBLocation awaitLastPosition(LocationAPIServiceImpl location, Application app, String watchId)
            throws InterruptedException {
        DBLocation last = null;
        for (int i = 0; i < 100 && last == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            last = location.getLocalLocationAsync(app, watchId).toBlocking().first();
            Thread.sleep(50);
        }
        assertNotNull(last);
        return last;
    }
}
