package com.brirevan.watchwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.WatchWiFiFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.watchwifi.dao.WatchAroundWiFiDao;
import com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A Wi-Fi added to the watch's list (the More tab's watch Wi-Fi, add, another Wi-Fi by its name
 * and password) is sent to the cloud with its password encrypted for the watch; the list screen
 * comes back and shows it, and the watch's list read back from the cloud holds it with the
 * password readable again.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchWiFiAddJobTest {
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
    public void addedWiFiIsSentAndListedForTheWatch() throws Exception {
        // a 4G watch, which keeps a Wi-Fi list
        Activity home = jobs.homeWithWatch("Z6", "IB");
        Activity wifis = HomeStart.openMoreRow(home, WatchWiFiFunctionItem.class);
        assertEquals(WatchWiFiActivity.class, wifis.getClass());
        HomeStart.settle(1000);
        wifis.findViewById(R.id.tv_watch_wifi_add_text).performClick();
        Activity select = AppHost.follow(wifis, 10000);
        assertEquals(WatchWifiSelectActivity.class, select.getClass());
        HomeStart.clickText(select, select.getString(R.string.watch_wifi_add_other));
        Activity add = AppHost.follow(select, 10000);
        assertEquals(WatchWiFiAddActivity.class, add.getClass());
        ((GlobalEditListItem) add.findViewById(R.id.rl_wifi_name)).getBasicsEdit().getEdit().setText("Home");
        ((GlobalEditListItem) add.findViewById(R.id.rl_wifi_password)).getBasicsEdit().getEdit().setText("secret123");
        add.findViewById(R.id.tv_watch_wifi_confirm_operation).performClick();
        // the saved Wi-Fi's list comes back, the same screen, and lists it
        assertSame(wifis, AppHost.follow(add, 10000));
        List<String> texts = AppHost.visibleTexts(wifis);
        for (long end = System.currentTimeMillis() + 10000; !texts.contains("Home") && System.currentTimeMillis() < end;
                texts = AppHost.visibleTexts(wifis)) {
            HomeStart.settle(100);
        }
        assertTrue(texts.toString(), texts.contains("Home"));

        List<WatchWiFiBean> list = new WatchWiFiServiceImpl(home).getWatchWiFiListAsync(AccountJobs.WATCH_ID).toBlocking().first();
        assertEquals(1, list.size());
        assertEquals("Home", list.get(0).getWifiName());
        assertEquals("secret123", list.get(0).getPassword());
        // the stored Wi-Fi is found again by its id
        assertEquals("Home", new WatchWiFiServiceImpl(home).searchWatchWiFiAsync(list.get(0).getWifiId(),
                AccountJobs.WATCH_ID).toBlocking().first().getWifiName());

        // one of the Wi-Fis stored around the watch updated: the others stay as they were
        WatchAroundWiFiDao aroundDao = new WatchAroundWiFiDao(home);
        aroundDao.delete(AccountJobs.WATCH_ID);
        for (String mac : new String[] {"11:11:11:11:11:11", "22:22:22:22:22:22"}) {
            DbWatchAroundWiFi around = new DbWatchAroundWiFi();
            around.setWatchId(AccountJobs.WATCH_ID);
            around.setMac(mac);
            around.setWifiName("Net " + mac.charAt(0));
            assertTrue(aroundDao.insertSync(around));
        }
        DbWatchAroundWiFi renamed = new DbWatchAroundWiFi();
        renamed.setWatchId(AccountJobs.WATCH_ID);
        renamed.setMac("11:11:11:11:11:11");
        renamed.setWifiName("Office");
        assertTrue(aroundDao.updateSync(renamed));
        List<String> names = new ArrayList<>();
        for (DbWatchAroundWiFi around : aroundDao.queryListByWatchId(AccountJobs.WATCH_ID)) {
            names.add(around.getWifiName());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("Net 2", "Office"), names);
    }
}
