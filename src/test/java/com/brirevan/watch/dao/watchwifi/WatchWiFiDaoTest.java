package com.brirevan.watch.dao.watchwifi;

import android.app.Application;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The watch's Wi-Fi is stored in the main module database one row per watch: an update of a row
 * built from the server's answer (no local id) replaces that watch's row, and delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchWiFiDaoTest {

    private WatchWiFiDao dao;

    @Before
    public void openDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        dao = new WatchWiFiDao(app);
    }

    private static DbWatchWiFi wifi(String watchId, String name, String password) {
        DbWatchWiFi wifi = new DbWatchWiFi();
        wifi.setWatchId(watchId);
        wifi.setWifiName(name);
        wifi.setPassword(password);
        return wifi;
    }

    @Test
    public void updateReplacesTheWatchRowAndDeleteRemovesIt() {
        assertTrue(dao.insert(wifi("watch-1", "home", "old")));
        assertTrue(dao.insert(wifi("watch-2", "school", "other")));

        assertTrue(dao.update(wifi("watch-1", "home", "new")));

        assertEquals("new", dao.searchWatchWiFi("watch-1").getPassword());
        assertEquals("other", dao.searchWatchWiFi("watch-2").getPassword());

        assertTrue(dao.delete("watch-1"));
        assertNull(dao.searchWatchWiFi("watch-1"));
        assertEquals("school", dao.searchWatchWiFi("watch-2").getWifiName());
    }
}
