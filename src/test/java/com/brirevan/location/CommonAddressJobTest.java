package com.brirevan.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.CommonAddressEditActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * A parent adds a common address from the home's location tab (more, common addresses, add, a
 * place type): picks where the phone is, names the place, saves it; the cloud keeps it and the
 * list that the save returns to shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressJobTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aCommonAddressIsAddedAndListed() throws Exception {
        Activity home = start.home("13800138171");
        AccountJobs.click(home, R.id.ctv_location);
        HomeStart.settle(500);
        AccountJobs.click(home, R.id.ll_more_map_nor);
        AccountJobs.clickInPopup(home.getString(R.string.common_address_title));
        Activity list = AppHost.follow(home, 10000);
        assertEquals(CommonAddressActivity.class, list.getClass());

        AccountJobs.click(list, R.id.iv_titleBarView_right);
        AccountJobs.clickInPopup(list.getString(R.string.training_course));
        Activity edit = AppHost.follow(list, 10000);
        assertEquals(CommonAddressEditActivity.class, edit.getClass());

        // the phone is at the place, and the user lets the app use its location
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AccountJobs.click(edit, R.id.rl_address_location);
        Activity select = AppHost.follow(edit, 10000);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomeStart.settle(500);
        AccountJobs.click(select, R.id.layout_phone_position);
        Activity place = AppHost.follow(select, 10000);
        AccountJobs.type(place, R.id.et_address_name, "Piano lessons");
        AccountJobs.click(place, R.id.tv_titleBarView_right);
        handBack(place, select);
        handBack(select, edit);

        AccountJobs.click(edit, R.id.tv_hg_save);
        Activity listed = AppHost.follow(edit, 20000);
        assertEquals(CommonAddressActivity.class, listed.getClass());
        ImJobs.awaitShown(listed, "Piano lessons");
        List<Map<String, Object>> saved = start.cloud.recordsOf("markLocation");
        assertEquals(1, saved.size());
        assertEquals("Class", saved.get(0).get("siteName"));
        assertEquals(HomeStart.WATCH_ID, saved.get(0).get("watchId"));
    }

    /** The result that a screen finished with goes back to the screen that asked for it. */
    private static void handBack(Activity finished, Activity caller) {
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        shadowOf(caller).receiveResult(finished.getIntent(), Activity.RESULT_OK, shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
