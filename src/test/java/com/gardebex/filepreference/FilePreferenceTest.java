package com.gardebex.filepreference;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The file-backed preferences of the start: a commit merges the put values into what the file
 * holds, the typed getters read them back, and remove drops one key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePreferenceTest {

    @Test
    public void committedValuesAreMergedAndReadBack() {
        // as on a device, the external storage is mounted when the app first reads the preferences
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "core_pref");
        root.mkdirs();
        FilePreference preference = FilePreference.getInstance();
        preference.setPathAndName(root.getAbsolutePath(), "core_pref.txt");

        assertFalse(preference.edit().commit());
        assertTrue(preference.edit().put("count", 5).put("on", true).put("name", "watch").put("nickname", "小明").commit());
        assertTrue(preference.edit().put("count", 6).commit());

        assertEquals(6, preference.getInt("count", 0));
        assertTrue(preference.getBoolean("on", false));
        assertEquals("watch", preference.getString("name", null));
        assertEquals("小明", preference.getString("nickname", null));
        preference.edit().remove("on");
        assertFalse(preference.contains("on"));
        assertEquals(7L, preference.getLong("missing", 7L));
    }
}
