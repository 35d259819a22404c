package com.brirevan.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start asks for storage access until both storage permissions are granted.
 */
@RunWith(RobolectricTestRunner.class)
// a plain Application: the app's own start (XtcApplication) is not part of this rule
@Config(application = android.app.Application.class)
public class PermissionUtilTest {

    @Test
    public void initPermissionNeedsBothStoragePermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtil.checkInitPermission(app));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(PermissionUtil.checkInitPermission(app));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtil.checkInitPermission(app));
    }
}
