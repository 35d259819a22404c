package com.brirevan.operation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.common.Constants;
import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.operation.IStartPageOutService;
import com.brirevan.component.core.Router;
import com.brirevan.operation.startpage.AdvertiseUtil;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.appconfig.bean.AppDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start page's advert: the params that the cloud gives (fetched and saved by the start-page
 * service) show the advert on every displayCount-th launch inside their time window, and not at
 * all outside it; the advert counts down and hands on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageAdvertiseJobTest {
    private CloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components (the operation component's start-page service)
        AppHost.launch();
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void advertShowsOnEveryThirdLaunchInsideItsWindowOnly() throws Exception {
        IStartPageOutService startPage = Router.getService(IStartPageOutService.class);
        long now = System.currentTimeMillis();
        fetchParams(startPage, "1", now - 3600000L, now + 3600000L);
        downloadedBanner();

        assertFalse(startPage.isShowAdvertise(app));
        assertFalse(startPage.isShowAdvertise(app));
        assertTrue(startPage.isShowAdvertise(app));
        // the advert counts its display time down, then hands on to the home screen
        final List<Object> calls = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, startPage.getAdviseFragment(new IMainCallInterface() {
                    public void showFragment(int fragmentIndex) {
                        calls.add(fragmentIndex);
                    }

                    public void finishActivity() {
                        calls.add("finish");
                    }

                    public void startToActivity(Intent intent) {
                        calls.add(intent);
                    }

                    public void startToActivity(Class<?> cls) {
                        calls.add(cls);
                    }
                })).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Skip 3"), AppHost.visibleTexts(host));
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(Arrays.<Object>asList(XtcHomeActivity.class, "finish"), calls);

        assertFalse(startPage.isShowAdvertise(app));

        // a campaign that has ended: never shown, whatever the launch count
        fetchParams(startPage, "2", now - 7200000L, now - 3600000L);
        downloadedBanner();
        for (int launch = 0; launch < 3; launch++) {
            assertFalse(startPage.isShowAdvertise(app));
        }

        // a campaign whose picture opens a screen: a tap opens it once
        fetchParams(startPage, "3", now - 3600000L, now + 3600000L, 1, XtcHomeActivity.class.getName());
        downloadedBanner();
        assertFalse(startPage.isShowAdvertise(app));
        assertFalse(startPage.isShowAdvertise(app));
        assertTrue(startPage.isShowAdvertise(app));
        final List<Object> tapCalls = new ArrayList<>();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, startPage.getAdviseFragment(new IMainCallInterface() {
                    public void showFragment(int fragmentIndex) {
                    }

                    public void finishActivity() {
                        tapCalls.add("finish");
                    }

                    public void startToActivity(Intent intent) {
                        tapCalls.add(intent.getComponent().getClassName());
                    }

                    public void startToActivity(Class<?> cls) {
                        tapCalls.add(cls);
                    }
                })).commit();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that the start opened before
        }
        host.findViewById(R.id.iv_start_page_click_done).performClick();
        // the main screen opens the advert's screen; the advert does not open it a second time
        assertEquals(Arrays.<Object>asList(XtcHomeActivity.class.getName(), "finish"), tapCalls);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The cloud holds the campaign; the app fetches it through the start-page service. */
    private void fetchParams(IStartPageOutService startPage, String version, long startTime, long deadline)
            throws Exception {
        fetchParams(startPage, version, startTime, deadline, 0, null);
    }

    private void fetchParams(IStartPageOutService startPage, String version, long startTime, long deadline,
            int vcJump, String vcName) throws Exception {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("bundleName", "spring");
        param.put("version", version);
        param.put("displayCount", 3);
        param.put("displayTime", 3);
        param.put("vcJump", vcJump);
        if (vcName != null) {
            param.put("androidVcName", vcName);
        }
        param.put("startTime", startTime);
        param.put("deadline", deadline);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("v", JSONUtil.toJSON(param));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("startPageParams", Collections.singletonList(entry));
        cloud.putRecord("constant", record);

        startPage.getStartPageParamsFromNet();
        String saved = "";
        for (int i = 0; i < 200 && !saved.contains("\"version\":\"" + version + "\""); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            saved = String.valueOf(ShareToolManger.getDefaultInstance(app).getString(Constants.StartPage.START_PAGE_PARAMS));
        }
        assertTrue(saved, saved.contains("\"version\":\"" + version + "\""));
    }

    /** The campaign's picture bundle, which the start-page service downloads from the cloud and unpacks. */
    private void downloadedBanner() throws Exception {
        for (int i = 0; i < 400 && !AdvertiseUtil.checkResourceExists("spring"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(AdvertiseUtil.checkResourceExists("spring"));
    }
}
