package com.brirevan.watch.view.funtrial;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.h5.dao.H5SiteDao;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The function trial pages: each screen asks the app's H5 site list for its page (type 35 for
 * XiaoDu, 30 for the trial page) and loads it, or its built-in page when the list has none.
 */
@RunWith(RobolectricTestRunner.class)
public class FunTrialPagesJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components (the H5 service that gives the pages' addresses)
        AppHost.launch();
    }

    @Test
    public void xiaoDuLoadsThePageTheSiteListGives() throws Exception {
        DbH5Site site = new DbH5Site();
        site.setType(35);
        site.setUrl("https://pages.example/xiaodu/now.html");
        new H5SiteDao(app).insertSite(site);

        XiaoDuActivity screen = Robolectric.buildActivity(XiaoDuActivity.class).setup().get();
        String loaded = loadedUrl(screen);
        assertTrue(loaded, loaded.startsWith("https://pages.example/xiaodu/now.html"));
    }

    @Test
    public void trialPageFallsBackToItsOwnPage() throws Exception {
        FunTrialEndActivity screen = Robolectric.buildActivity(FunTrialEndActivity.class).setup().get();
        String loaded = loadedUrl(screen);
        assertTrue(loaded, loaded.startsWith("https://static.watch.example/watch/probation/index.html"));

        // a link on the page's own site opens in the page; a link to another site is not loaded in it
        WebView webView = screen.webView;
        String ownPage = "https://static.watch.example/watch/probation/rule.html";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ownPage);
        assertEquals(ownPage, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/today.html");
        assertEquals(ownPage, shadowOf(webView).getLastLoadedUrl());
    }

    /** The page the screen loads once its address has come back from the io thread. */
    private static String loadedUrl(H5BaseActivity screen) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            String url = screen.webView == null ? null : shadowOf(screen.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("http")) {
                return url;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen loaded no page");
    }
}
