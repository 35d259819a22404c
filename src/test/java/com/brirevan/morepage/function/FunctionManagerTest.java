package com.brirevan.morepage.function;

import android.app.Application;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.morepage.functionitem.AbstractFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The more page (MorePageFragment) lists the functions that FunctionManager finds for the current
 * watch: those its model supports, as the server's module switches leave them.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionManagerTest {

    private Application app;

    @Before
    public void startTheApp() throws Exception {
        app = AppHost.prepare();
        AppHost.launch();
    }

    @Test
    public void theMorePageListsTheFunctionsTheWatchSupports() {
        List<String> y01 = packagesOf(watch("watch-y01", "Y01"));
        assertTrue(y01.contains("com.brirevan.sensor.call"));
        assertTrue(y01.contains("com.brirevan.contact"));
        assertFalse(y01.contains("com.brirevan.wear.remind"));

        List<String> y02 = packagesOf(watch("watch-y02", "Y02"));
        assertTrue(y02.contains("com.brirevan.wear.remind"));
        assertTrue(y02.contains("com.brirevan.water.remind"));
        // Shown until the server's module switch hides it.
        assertTrue(y02.contains("com.brirevan.holiday.guard"));
    }

    private List<String> packagesOf(WatchAccount watch) {
        List<String> packages = new ArrayList<>();
        for (AbstractFunctionItem item : FunctionManager.getInstance(app).getItemList(app, watch)) {
            packages.add(item.getPackageName());
        }
        return packages;
    }

    private static WatchAccount watch(String watchId, String innerModel) {
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(watchId);
        watch.setInnerModel(innerModel);
        watch.setModel(innerModel);
        return watch;
    }
}
