package com.brirevan.babyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

/**
 * The child's card is edited on the baby info screen: the gender picked in its dialog is sent to
 * the cloud when the screen is left, and kept for the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoJobTest {
    private static final String WATCH_ID = "watch-babyinfo";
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
    public void genderPickedOnTheCardIsSavedForTheWatch() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components
        AppHost.launch();
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("mobile-babyinfo");
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        // the watch as the cloud keeps it
        Map<String, Object> cloudWatch = new LinkedHashMap<>();
        cloudWatch.put("id", WATCH_ID);
        cloudWatch.put("name", "Lily");
        cloudWatch.put("gender", 0);
        cloud.putRecord("watchaccount", cloudWatch);
        // the phone is the watch's admin there
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("mobileId", "mobile-babyinfo");
        binding.put("watchId", WATCH_ID);
        binding.put("salutation", "Mom");
        binding.put("type", 0);
        cloud.putRecord("mobilewatch", binding);
        // and as the app keeps it from the cloud (the cloud's id is its account id)
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setWatchAccountId(WATCH_ID);
        watch.setName("Lily");
        watch.setGender(0);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);

        ActivityController<BabyInfoActivity> screen = Robolectric.buildActivity(BabyInfoActivity.class).setup();
        screen.get().findViewById(R.id.baby_info_sex).performClick();
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        assertNotNull(genderDialog);
        View girl = findText(genderDialog.getWindow().getDecorView(), app.getString(R.string.baby_info_basic_girl));
        assertNotNull(girl);
        girl.performClick();

        // leaving the screen sends the card
        screen.pause();
        long end = System.currentTimeMillis() + 10000;
        Integer gender = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            gender = WatchServiceImpl.getWatchService(app).getByWatchId(WATCH_ID).getGender();
            if (Integer.valueOf(1).equals(gender)) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(1), gender);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
