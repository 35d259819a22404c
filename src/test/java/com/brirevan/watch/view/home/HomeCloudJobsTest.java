package com.brirevan.watch.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.im.ImJobs;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.DomainManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Jobs of the home that read what the cloud and the IM server keep, as a parent logged in with a
 * bound watch does them: the home's location tab shows the watch offline until the watch comes online; the More
 * tab shows the photo dial row as the cloud's module switch says, once the app refreshes the
 * watch (the child's profile changed); its class mode row opens the class mode screen (the watch need not be updated first); the
 * settings' update check finds no newer version than the installed one; and the circle tab offers
 * to load its page again while the cloud keeps none, loads the shop mall page the cloud keeps,
 * shows the no-network notice over it while the phone is offline, and the page again on a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCloudJobsTest {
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
    public void theHomesJobsReadWhatTheCloudKeeps() throws Exception {
        // the installed version, as the cloud keeps it with its release notes
        Map<String, Object> installed = new LinkedHashMap<>();
        installed.put("version", VersionUtil.getFormatVersionName());
        installed.put("releaseNote", "{\"release\":[\"Faster start\"]}");
        jobs.account.cloud.putRecord("version", installed);
        // the shop mall page of the circle tab
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("type", 999);
        page.put("url", jobs.account.cloud.baseUrl() + "/circle/index.html");
        page.put("content", "{\"title\":\"Circle news\"}");
        page.put("version", "3");
        // the cloud's module switch that shows the photo dial
        Map<String, Object> dial = new LinkedHashMap<>();
        dial.put("module", 62);
        dial.put("display", 0);
        jobs.account.cloud.putRecord("moduleswitch", dial);
        Activity home = jobs.homeWithWatch("Z2", "I12");
        // the shop mall's address, which the cloud's domain list does not name
        DomainManager.setH5ShopMallAddr(jobs.account.cloud.baseUrl());

        // the location tab shows the watch offline
        home.findViewById(R.id.ctv_location).performClick();
        String offline = home.getString(R.string.watch_is_break_line);
        ImJobs.awaitShown(home, offline);
        jobs.im.watchOnline(AccountJobs.WATCH_ID, true);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && AppHost.visibleTexts(home).contains(offline); ) {
            ImJobs.idle(100);
        }
        assertFalse(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains(offline));

        // the child's profile changes: the app refreshes the watch and its module switches
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("watchId", AccountJobs.WATCH_ID);
        profile.put("name", "Lily");
        jobs.im.notifyFamily(AccountJobs.WATCH_ID, 36, profile);
        ImJobs.idle(3000);
        assertTrue(showMoreRow(home, home.getString(R.string.more_fun_photo_dial)));

        showMoreRow(home, home.getString(R.string.more_fun_class_mode));
        HomeStart.clickText(home, home.getString(R.string.more_fun_class_mode));
        assertEquals(ClassModeActivity.class, AppHost.follow(home, 10000).getClass());
        // asking whether the watch must be updated first stores nothing
        assertTrue(jobs.account.cloud.recordsOf("classmode").isEmpty());

        showMoreRow(home, home.getString(R.string.more_fun_app_setting));
        HomeStart.clickText(home, home.getString(R.string.more_fun_app_setting));
        Activity settings = AppHost.follow(home, 10000);
        ImJobs.idle(3000);
        settings.findViewById(R.id.rl_setting_check_new_version).performClick();
        Activity update = AppHost.follow(settings, 10000);
        assertEquals(UpdateInfoActivity.class, update.getClass());
        assertTrue(AppHost.visibleTexts(update).toString(), AppHost.visibleTexts(update).contains(
                update.getString(R.string.app_setting_no_new_version) + VersionUtil.getFormatVersionName()));

        // the cloud keeps no shop mall page yet: the circle tab offers to load it again
        home.findViewById(R.id.ctv_find_message_fragment).performClick();
        ImJobs.awaitShown(home, "Load again");
        WebView web = (WebView) home.findViewById(R.id.wb_bridge_h5);
        // pages finish loading, as on a device; the phone has lost its network meanwhile
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo network = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        jobs.account.cloud.putRecord("shopmall", page);
        HomeStart.clickText(home, "Load again");
        ShadowWebView.LoadDataWithBaseURL loaded = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (loaded == null || !loaded.data.contains("Circle news")); ) {
            ImJobs.idle(100);
            loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        }
        assertEquals("{\"title\":\"Circle news\"}", loaded == null ? null : loaded.data);
        ImJobs.awaitShown(home, home.getString(R.string.comproblem_network));
        assertFalse(web.isShown());
        // back online, "Try again" shows the page, and no error view is left over it
        connectivity.setActiveNetworkInfo(network);
        HomeStart.clickText(home, "Try again");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !web.isShown(); ) {
            ImJobs.idle(100);
        }
        assertTrue(web.isShown());
        assertFalse(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Try again"));
        assertFalse(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Load again"));
    }

    /** Opens the More tab and scrolls its list to the row that shows the text; whether it shows. */
    private static boolean showMoreRow(Activity home, String text) throws Exception {
        home.findViewById(R.id.ctv_more).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); ) {
            ImJobs.idle(100);
            list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
        }
        for (int i = 0; i < list.getAdapter().getItemCount() && !AppHost.visibleTexts(home).contains(text); i++) {
            list.scrollToPosition(i);
            ImJobs.idle(100);
        }
        return AppHost.visibleTexts(home).contains(text);
    }
}
