package com.brirevan.watchversion;

import android.app.Application;
import android.os.Looper;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchversion.listener.WatchVersionStatusListener;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.watchversion.bean.WatchVersionBean;
import com.brirevan.watchversion.controller.WatchSoftVer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's version: the newest version that the cloud holds for the watch is fetched; being
 * newer than the watch's firmware, it is kept for the watch and an update is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVersionJobTest {
    private static final String WATCH_ID = "watch-version-00001";
    private static final String MOBILE_ID = "mobile-version";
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
    public void newerVersionIsFetchedAndOffered() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components (the account services that hand out the watch)
        AppHost.launch();
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setFirmware("1.2.0");
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);
        MobileWatch binding = new MobileWatch();
        binding.setMobileWatchId("binding-version");
        binding.setMobileId(MOBILE_ID);
        binding.setWatchId(WATCH_ID);
        binding.setBindType(1);
        MobileWatchServiceImpl.getInstance(app).createOrUpdate(binding);
        WatchSoftVer.initVersionMap(Collections.singletonList(watch));

        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("watchId", WATCH_ID);
        latest.put("version", "1.3.0");
        latest.put("type", 1);
        latest.put("isAuthorized", 0);
        cloud.putRecord("version", latest);

        final List<Integer> actions = new ArrayList<>();
        WatchVersionListenerManager.addWatchVersionStatusListener(WATCH_ID, new WatchVersionStatusListener() {
            @Override
            public void onWatchVersionStatus(WatchVersionEvent event) {
                actions.add(event.getAction());
            }
        });
        final List<WatchVersionBean> fetched = new ArrayList<>();
        WatchSoftVer.checkNewVersion(app, WATCH_ID, 1, new WatchSoftVer.GetWatchVersionListener() {
            @Override
            public void onSuccess(WatchVersionBean watchVersion) {
                fetched.add(watchVersion);
            }

            @Override
            public void onFail(int errCode) {
                fetched.add(null);
            }
        });
        for (int i = 0; i < 200 && fetched.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("1.3.0", fetched.get(0).getVersion());
        assertTrue(actions.contains(WatchVersionEvent.SHOW_VER_DIALOG));
        assertTrue(WatchSoftVer.isWatchFlagSet(WATCH_ID));
        assertEquals("1.3.0", WatchSoftVer.getLocalVersion(app, WATCH_ID).getVersion());
    }
}
