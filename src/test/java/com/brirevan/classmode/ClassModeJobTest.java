package com.brirevan.classmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.classmode.view.ClassModeTimeActivity;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.cloud.CloudStandIn;

/**
 * A class period added on the class mode screen (its defaults, saved with its save button) is
 * sent to the cloud, stored for the watch as the cloud answers it, and the list screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassModeJobTest {
    private static final String WATCH_ID = "watch-classmode";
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
    public void addedClassPeriodIsSentAndStored() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the watch domain of the app's configuration, as its start applies it
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("mobile-classmode");
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);

        Intent add = new Intent(app, ClassModeTimeActivity.class);
        add.putExtra("isAdd", true);
        add.putExtra("CurrentWatchId", WATCH_ID);
        Activity timeScreen = Robolectric.buildActivity(ClassModeTimeActivity.class, add).setup().get();
        // the app asks for its start screen when it starts; only what the save starts counts
        shadowOf(app).clearNextStartedActivities();
        timeScreen.findViewById(R.id.tv_cmt_switch_btn).performClick();
        Activity back = AppHost.follow(timeScreen, 10000);
        assertNotNull(back);
        assertEquals(ClassModeActivity.class, back.getClass());

        List<ClassMode> stored = ClassModeServiceImpl.getClassModeService(app).getAllClassModeByWatch(WATCH_ID);
        assertEquals(1, stored.size());
        assertEquals(app.getString(R.string.class_mode_default_title), stored.get(0).getTitle());
        assertEquals(Integer.valueOf(31), stored.get(0).getClassWeek());
        assertNotNull(stored.get(0).getAmTime());
    }
}
