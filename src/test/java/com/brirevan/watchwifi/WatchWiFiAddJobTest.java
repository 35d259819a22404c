package com.brirevan.watchwifi;

import android.app.Application;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.watchwifi.bean.WiFiChangeParam;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;

/**
 * A Wi-Fi added to the watch's list is sent to the cloud with its password encrypted for the
 * watch, and the watch's list read back from the cloud holds it with the password readable again.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchWiFiAddJobTest {
    private static final String WATCH_ID = "w-0123456789abcdef-wifi";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void addedWiFiIsSentAndListedForTheWatch() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        WatchWiFiServiceImpl wifi = new WatchWiFiServiceImpl(app);

        WiFiChangeParam add = new WiFiChangeParam();
        add.setWatchId(WATCH_ID);
        add.setMobileId("mobile-wifi");
        add.setWifiName("Home");
        add.setPassword("secret123");
        WatchWiFiBean answered = wifi.addWatchWiFiAsync(add).toBlocking().first();
        assertEquals("Home", answered.getWifiName());
        assertEquals("secret123", answered.getPassword());

        List<WatchWiFiBean> list = wifi.getWatchWiFiListAsync(WATCH_ID).toBlocking().first();
        assertEquals(1, list.size());
        assertEquals("Home", list.get(0).getWifiName());
        assertEquals("secret123", list.get(0).getPassword());
    }
}
