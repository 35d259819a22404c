package com.brirevan.watch.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirevan.account.HomeStart;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.im.ImJobs;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.DomainManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The circle tab loads the shop mall page the cloud keeps, online, under its title bar at the top;
 * the page names no title of its own, so the bar keeps the one it was given while the page loaded
 * (it was blanked when the page finished).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTitleJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void theTitleBarStaysAboveAPageWithNoTitle() throws Exception {
        Activity home = jobs.homeWithWatch();
        DomainManager.setH5ShopMallAddr(jobs.account.cloud.baseUrl());
        home.findViewById(R.id.ctv_find_message_fragment).performClick();
        ImJobs.awaitShown(home, "Load again");
        WebView web = (WebView) home.findViewById(R.id.wb_bridge_h5);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("type", 999);
        page.put("url", jobs.account.cloud.baseUrl() + "/circle/index.html");
        page.put("content", "{\"title\":\"Circle news\"}");
        page.put("version", "3");
        jobs.account.cloud.putRecord("shopmall", page);
        HomeStart.clickText(home, "Load again");
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !web.isShown(); ) {
            ImJobs.idle(100);
        }
        TitleBarView bar = (TitleBarView) home.findViewById(R.id.titleBar_bridge_h5_base_top);
        ViewGroup column = (ViewGroup) web.getParent();
        assertTrue(web.isShown() && column.indexOfChild(bar) < column.indexOfChild(web));
        // Robolectric's web view gives the page's address as the title it received
        assertEquals(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl, bar.getTitleTextView().getText().toString());
    }
}
