package com.brirevan.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.view.location.activity.LocationFailWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The page on why a location failed listens to the network while it is open, and closing it
 * stops the listening.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFailPageTest {

    @Test
    public void closingThePageStopsItsNetworkListener() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        Intent intent = new Intent(app, LocationFailWebActivity.class)
                .putExtra(LocationFailWebActivity.URL_TYPE, "locationFailed");
        ActivityController<LocationFailWebActivity> page =
                Robolectric.buildActivity(LocationFailWebActivity.class, intent).setup();
        assertEquals(1, netListeners());

        page.pause().stop().destroy();
        assertEquals(0, netListeners());
    }

    private static int netListeners() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof NetBroadCastReceiver) {
                count++;
            }
        }
        return count;
    }
}
