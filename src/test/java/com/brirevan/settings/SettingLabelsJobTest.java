package com.brirevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.morepage.functionitem.AppSettingFunctionItem;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A parent opens the app's settings from the More tab and checks for a new version: each screen
 * shows its labels, none made from a view's id, and with no newer version in the cloud the update
 * screen shows only its "latest version" block.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLabelsJobTest {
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
    public void settingsAndUpdateScreensShowTheirLabels() throws Exception {
        Activity home = start.home("13800138163");

        Activity settings = HomeStart.openMoreRow(home, AppSettingFunctionItem.class);
        assertEquals(AppSettingActivity.class, settings.getClass());
        HomeStart.settle(2000);
        List<String> texts = AppHost.visibleTexts(settings);
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.oldmenu_setting_logout)));
        assertTrue(texts.toString(), texts.contains(settings.getString(R.string.oldmenu_about_title)));
        assertNoIdText(settings.getWindow().getDecorView(), "");

        HomeStart.clickText(settings, "Check for updates");
        Activity update = AppHost.follow(settings, 10000);
        assertEquals(UpdateInfoActivity.class, update.getClass());
        HomeStart.settle(2000);
        assertTrue(update.findViewById(R.id.rl_has_no_new_version).isShown());
        assertTrue(!update.findViewById(R.id.rl_has_new_version).isShown());
        CharSequence latest = ((TextView) update.findViewById(R.id.tv_no_new_version)).getText();
        assertEquals(update.getString(R.string.app_setting_no_new_version) + VersionUtil.getFormatVersionName(),
                latest.toString());
        assertNoIdText(update.getWindow().getDecorView(), "");

        // the Wi-Fi auto-update switch keeps what the parent sets
        boolean wifiAuto = SettingsShared.isWifiAutoUpdate(update);
        update.findViewById(R.id.sb_list_item_switch).performClick();
        assertEquals(!wifiAuto, SettingsShared.isWifiAutoUpdate(update));
    }

    /**
     * Fails where a shown text of two or more words is the name of its view's or a parent's id,
     * whole or without its type prefix ("App setting item logout" of tv_app_setting_item_logout).
     */
    private static void assertNoIdText(View view, String ids) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                String name = view.getResources().getResourceEntryName(view.getId());
                ids = ids + " " + name + " " + name.substring(name.indexOf('_') + 1) + " ";
            } catch (RuntimeException notNamed) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            assertTrue("\"" + text + "\" is named after an id", !text.contains(" ")
                    || !ids.contains(" " + text.toLowerCase().replace(' ', '_') + " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoIdText(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }
}
