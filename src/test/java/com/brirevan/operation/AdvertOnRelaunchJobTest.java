package com.brirevan.operation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brirevan.account.HomeStart;
import com.brirevan.operation.startpage.AdvertiseUtil;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud runs a start-page advert: the home's start-up fetches its settings and its picture
 * bundle, and the next time the app is opened its start page shows the advert's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertOnRelaunchJobTest {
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
    public void theNextStartShowsTheAdvertPicture() throws Exception {
        long now = System.currentTimeMillis();
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("bundleName", "summer");
        param.put("version", "1");
        param.put("displayCount", 1);
        param.put("displayTime", 3);
        param.put("vcJump", 0);
        param.put("startTime", now - 3600000L);
        param.put("deadline", now + 3600000L);
        Map<String, Object> advert = new LinkedHashMap<>();
        advert.put("startPageParams", Collections.singletonList(Collections.singletonMap("v", JSONUtil.toJSON(param))));
        start.cloud.putRecord("constant", advert);

        Activity home = start.home("13800138181");
        // the home's window gets the focus, as on a device once it shows: its start-up tasks run
        home.onWindowFocusChanged(true);
        for (long end = System.currentTimeMillis() + 60000; !AdvertiseUtil.checkResourceExists("summer")
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        assertTrue("no advert pictures downloaded", AdvertiseUtil.checkResourceExists("summer"));

        Activity main = AppHost.launch();
        HomeStart.settle(500);
        Drawable picture = main.findViewById(R.id.rl_start_page_background).getBackground();
        assertTrue(String.valueOf(picture), picture instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) picture).getBitmap());
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).toString().contains("Skip"));
    }
}
