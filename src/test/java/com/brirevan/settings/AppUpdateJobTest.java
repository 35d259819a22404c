package com.brirevan.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirevan.component.AppSettingComponent;
import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpManager;
import com.brirevan.settings.update.UpdateService;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.widget.phone.dialog.childrenDialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's update check: the cloud holds a newer version of the app, the check offers it in a
 * dialog, and the parent declines it ("Later"): the dialog closes and no download starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    private CloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components
        AppHost.launch();
        HttpManager.getInstance(app).setBaseUrl(cloud.baseUrl());
        if (!Router.isComponentRegister(IAppSettingComponent.class)) {
            // the start registers it once com.brirevan.watch.Component's line for it is on; its
            // configure is what hands its services to Router
            new AppSettingComponent().configure(app);
        }
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void newVersionIsOfferedAndDeclined() throws Exception {
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("version", "9.1.0");
        latest.put("size", 2048);
        latest.put("type", 1);
        latest.put("publishType", 0);
        latest.put("filePath", cloud.baseUrl() + "/apk/app-9.1.0.apk");
        latest.put("releaseNote", "{\"release\":[\"Faster start\"]}");
        cloud.putRecord("version", latest);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        Router.getService(IAppUpdateService.class).checkAppUpdateForBindWatch(activity,
                "Update the app to use this watch", new AppUpdateListener() {
                    @Override
                    public void checkUpdateResult(boolean hasUpdate) {
                        results.add(hasUpdate);
                    }
                });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_update_tips),
                ((TextView) dialog.findViewById(R.id.tv_uikit_dialog_title)).getText().toString());

        shadowOf(app).clearStartedServices();
        ((ConfirmDialog) dialog).getButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // no download of the declined version
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
             started = shadowOf(app).getNextStartedService()) {
            assertNotEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        }
    }
}
