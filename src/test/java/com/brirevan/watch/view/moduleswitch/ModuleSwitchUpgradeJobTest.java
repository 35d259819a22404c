package com.brirevan.watch.view.moduleswitch;

import android.app.Dialog;
import android.content.Intent;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.service.compatible.VersionCompatibleUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The module switch's upgrade screen for the app: on a mobile network (type 0) its OK asks the
 * user first, and the user's confirmation starts the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleSwitchUpgradeJobTest {

    @Test
    public void confirmingTheUpgradeOnMobileNetworkStartsTheDownload() {
        AppHost.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleSwitchUpgradeWatchDialog.class);
        intent.putExtra(ModuleSwitchUpgradeWatchDialog.OPERATION_TYPE, "1");
        intent.putExtra(ModuleSwitchUpgradeWatchDialog.OPERATION_URL, "https://download.example/app.apk");
        ModuleSwitchUpgradeWatchDialog screen =
                Robolectric.buildActivity(ModuleSwitchUpgradeWatchDialog.class, intent).setup().get();

        screen.findViewById(R.id.btn_moduleSwitch_upgrade_watch_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse("the screen closes under the confirmation", screen.isFinishing());

        confirm.findViewById(R.id.single_info_right_btn).performClick();
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(VersionCompatibleUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://download.example/app.apk", service.getStringExtra("versionCompatible_versionUrl"));
        assertTrue(screen.isFinishing());
    }
}
