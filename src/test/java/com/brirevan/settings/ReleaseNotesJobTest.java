package com.brirevan.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With no newer version, the update screen shows the release notes of the installed version as
 * the cloud keeps them (a JSON text).
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesJobTest {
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
    public void theInstalledVersionsNotesAreShown() throws Exception {
        Activity home = start.home("13800138106");
        Map<String, Object> installed = new LinkedHashMap<>();
        installed.put("version", VersionUtil.getFormatVersionName());
        installed.put("releaseNote", "{\"release\":[\"Faster start\"]}");
        start.cloud.putRecord("version", installed);

        Activity update = Robolectric.buildActivity(UpdateInfoActivity.class,
                new Intent(home, UpdateInfoActivity.class)).setup().get();
        HomeStart.settle(3000);

        CharSequence notes = ((TextView) update.findViewById(R.id.tv_new_version_content)).getText();
        assertTrue(String.valueOf(notes), notes.toString().contains("Faster start"));
    }
}
