package com.brirevan.watch.view.checkbus.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The third-party bus page: the screen opens the bus site in its WebView, hands the bus app's
 * download link to the browser, lets only the bus site locate the phone, and its back key steps
 * back through the site's pages before it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBusJobTest {
    private static final String BUS_SITE = "http://web.chelaile.net.cn/wwd/index?src=YOUR_PARTNER_SOURCE";
    private static final String BUS_APP_DOWNLOAD = "http://dlink.chelaile.net.cn/download?source=YOUR_PARTNER_SOURCE";

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void opensTheBusSiteAndHandsTheAppDownloadToTheBrowser() {
        CheckBusActivity screen = Robolectric.buildActivity(CheckBusActivity.class).setup().get();
        // the app's own start asked for its launcher screen when it was created: not this page's
        shadowOf(screen).clearNextStartedActivities();
        WebView webView = screen.webView;
        assertEquals(BUS_SITE, shadowOf(webView).getLastLoadedUrl());
        TextView title = (TextView) screen.findViewById(R.id.tv_titleBar_title);
        assertEquals(screen.getString(R.string.check_bus_title), title.getText().toString());

        // a browser on the phone
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(BUS_APP_DOWNLOAD)), browser);

        assertFalse("a page of the site left the WebView",
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BUS_SITE + "&line=1"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, BUS_APP_DOWNLOAD));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BUS_APP_DOWNLOAD, opened.getDataString());
    }

    @Test
    public void onlyTheBusSiteLocatesAndBackStepsThroughItsPagesFirst() {
        ActivityController<CheckBusActivity> controller = Robolectric.buildActivity(CheckBusActivity.class).setup();
        CheckBusActivity screen = controller.get();
        WebView webView = screen.webView;

        final Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
                assertFalse(retain);
            }
        };
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://WEB.chelaile.net.cn", callback);
        assertTrue(allowed[0]);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://tracker.example", callback);
        assertFalse(allowed[0]);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(null, callback);
        assertFalse(allowed[0]);

        shadowOf(webView).setCanGoBack(true);
        screen.onClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        screen.onClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }
}
