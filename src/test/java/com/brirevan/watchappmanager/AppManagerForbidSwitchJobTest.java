package com.brirevan.watchappmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.morepage.functionitem.AppManagerFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app manager, opened from the More tab, lists a watch app's disabled period in its settings, the period's switch
 * turns it off at the cloud, and the list's add row opens the period screen; a setting of a kind the app does not
 * know is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerForbidSwitchJobTest {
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
    public void aDisabledPeriodIsListedAndSwitchedOffAndTheAddRowOpensThePeriodScreen() throws Exception {
        // a 4G watch, whose More tab lists the app manager
        Activity home = start.home("13800138120", "Z6", "IB");
        ForbidBean period = new ForbidBean();
        period.setId(1);
        period.setBeginTime("10:00");
        period.setEndTime("12:00");
        period.setEnable(1);
        period.setWeeks(0b11111);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", 7);
        item.put("type", 0);
        item.put("order", 1);
        item.put("title", "Disabled periods");
        item.put("display", 0);
        item.put("extra", Collections.singletonList(JSONUtil.toJSON(period)));
        Map<String, Object> camera = new LinkedHashMap<>();
        camera.put("watchId", HomeStart.WATCH_ID);
        camera.put("switchId", 45);
        camera.put("switchName", "Camera");
        camera.put("switchStatus", 0);
        // a kind of setting that a newer cloud sends, which the settings list leaves out
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("id", 8);
        newer.put("type", 9);
        newer.put("order", 0);
        newer.put("title", "Newer setting");
        camera.put("items", Arrays.asList(item, newer));
        Map<String, Object> switches = new LinkedHashMap<>();
        switches.put("watchId", HomeStart.WATCH_ID);
        switches.put("type", 8);
        switches.put("watchSwitches", Collections.singletonList(camera));
        start.cloud.putRecord("watchswitch", switches);

        Activity apps = HomeStart.openMoreRow(home, AppManagerFunctionItem.class);
        assertEquals(AppManagerMainActivity.class, apps.getClass());
        HomeStart.clickText(apps, "Camera");
        Activity settings = AppHost.follow(apps, 10000);
        SwitchButton periodSwitch = switchOfRow(settings, "10:00-12:00");
        periodSwitch.performClick();
        String extra = periodOf(start.cloud.recordsOf("watchswitch"));
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !extra.contains("\"enable\":0"); extra = periodOf(start.cloud.recordsOf("watchswitch"))) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(extra, extra.contains("\"enable\":0"));

        HomeStart.clickText(settings, settings.getString(R.string.app_manager_setting_forbid_add));
        assertEquals(AppManagerForbidTimeActivity.class, AppHost.follow(settings, 10000).getClass());
    }

    /** The switch of the settings row that shows the given text, once shown. */
    private static SwitchButton switchOfRow(Activity screen, String text) throws InterruptedException {
        View row = null;
        for (long end = System.currentTimeMillis() + 10000; row == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            row = find(screen.getWindow().getDecorView(), text);
            Thread.sleep(20);
        }
        for (View view = row; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            View found = find(view, null);
            if (found != null) {
                return (SwitchButton) found;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The view showing the text, or with a null text the first switch. */
    private static View find(View view, String text) {
        if (text == null ? view instanceof SwitchButton
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The disabled periods of the camera app as the cloud keeps them for the watch. */
    private static String periodOf(List<Map<String, Object>> records) {
        Object camera = ((List<?>) records.get(0).get("watchSwitches")).get(0);
        Object items = ((Map<?, ?>) camera).get("items");
        return String.valueOf(((Map<?, ?>) ((List<?>) items).get(0)).get("extra"));
    }
}
