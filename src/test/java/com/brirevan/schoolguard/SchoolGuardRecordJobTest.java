package com.brirevan.schoolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.SchoolGuardFunctionItem;
import com.brirevan.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.widget.phone.dialog.childrenDialog.WheelDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With the school guard off, its More entry opens its setting, whose guard times, once saved, show
 * again when it is opened anew (read back from the cloud), and a second change of them shows in the
 * time editor once the row is opened anew; turned on there, it opens today's
 * records: the notice the cloud holds for the watch shows in a row of its own. Turned off there,
 * even with an answer too short to hold an update time, the guard's start screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolGuardRecordJobTest {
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
    public void theSavedTimesShowAgainAndTheGuardOnShowsTheWatchsNotice() throws Exception {
        Activity home = start.home("13800138163");
        putPlace(0, "Sunny School");
        putPlace(1, "Home");
        Activity guard = HomeStart.openMoreRow(home, SchoolGuardFunctionItem.class);
        assertEquals(SchoolGuardActivity.class, guard.getClass());
        // the times, opened before any are set, close on back: nothing has changed to save
        guard.findViewById(R.id.sg_time_layout).performClick();
        Activity unset = AppHost.follow(guard, 20000);
        unset.findViewById(R.id.iv_titleBarView_left).performClick();
        assertTrue("asked to save unchanged times", unset.isFinishing());
        saveTimes(guard, 7, 40, 16, 20, 17, 10);
        Activity again = reopen(home, guard);
        String shown = text(again, R.id.sg_time_show_time_tv);
        assertTrue(shown, shown.startsWith("07:40-") && shown.contains("-16:20 ; ")
                && shown.endsWith(again.getString(R.string.sg_repeat_home_time) + "17:10"));

        // a second change of the times is kept on the phone too: its time editor shows it anew
        saveTimes(again, 8, 5, 15, 45, 17, 0);
        again = reopen(home, again);
        again.findViewById(R.id.sg_time_layout).performClick();
        Activity times = AppHost.follow(again, 20000);
        assertEquals("08:05 15:45 17:00", text(times, R.id.tv_sg_morning_begin) + " "
                + text(times, R.id.tv_sg_afternoon_end) + " " + text(times, R.id.tv_sg_home_time));
        times.findViewById(R.id.iv_titleBarView_left).performClick();
        HomeStart.settle(500);

        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", "sg-0001");
        notice.put("watchId", HomeStart.WATCH_ID);
        notice.put("type", 1);
        notice.put("content", "Lily arrived at school");
        notice.put("createTime", System.currentTimeMillis());
        start.cloud.putRecord("schoolguardpush", notice);
        again.findViewById(R.id.sg_open_switch_btn).performClick();
        Activity records = AppHost.follow(again, 20000);
        assertEquals(SchoolGuardRecordActivity.class, records.getClass());
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !AppHost.visibleTexts(records).contains("Lily arrived at school"); ) {
            HomeStart.settle(100);
        }
        ListView list = (ListView) records.findViewById(R.id.lv_sg_record);
        assertEquals(AppHost.visibleTexts(records).toString(), 1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(true, row.getHeight() < list.getHeight() / 3);

        // turned off with a cloud whose answer is too short to hold an update time: the guard's
        // start screen still takes the records' place
        HttpServer shortAnswer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shortAnswer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"1\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        shortAnswer.start();
        try {
            DomainManager.setSchoolGuardAddr("http://127.0.0.1:" + shortAnswer.getAddress().getPort());
            records.findViewById(R.id.sg_close_switch_btn).performClick();
            HomeStart.clickInDialog(records.getString(R.string.ensure));
            Activity closed = AppHost.follow(records, 20000);
            assertEquals(SchoolGuardActivity.class, closed == null ? null : closed.getClass());
        } finally {
            shortAnswer.stop(0);
        }
    }

    /** A place of the guard (type 0 the school, 1 the home) as the cloud keeps it once set. */
    private void putPlace(int type, String name) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("watchId", HomeStart.WATCH_ID);
        place.put("type", type);
        place.put("describe", name);
        place.put("shape", 0);
        place.put("zone", "{\"x\":22.54,\"y\":114.05,\"r\":200.0}");
        start.cloud.putRecord("zone", place);
    }

    /** Opens the guard times from the guard screen, picks the three times and saves them. */
    private static void saveTimes(Activity guard, int beginHour, int beginMinute, int endHour, int endMinute,
                                  int homeHour, int homeMinute) throws Exception {
        guard.findViewById(R.id.sg_time_layout).performClick();
        Activity times = AppHost.follow(guard, 20000);
        pickTime(times, R.id.rl_sg_morning_begin, beginHour, beginMinute);
        pickTime(times, R.id.rl_sg_afternoon_end, endHour, endMinute);
        pickTime(times, R.id.rl_sg_home_time, homeHour, homeMinute);
        times.findViewById(R.id.tv_titleBarView_right).performClick();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !times.isFinishing(); ) {
            HomeStart.settle(100);
        }
        assertTrue("the times were not saved", times.isFinishing());
    }

    /** Leaves the guard screen and opens it anew from its More row, once it has read the cloud. */
    private static Activity reopen(Activity home, Activity guard) throws Exception {
        guard.findViewById(R.id.iv_titleBarView_left).performClick();
        AppHost.follow(guard, 5000);
        Activity again = HomeStart.openMoreRow(home, SchoolGuardFunctionItem.class);
        // the setting reads the guard's places and times back from the cloud as it opens
        HomeStart.settle(5000);
        return again;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a time row of the guard times and picks the hour and minute on its wheels. */
    private static void pickTime(Activity times, int rowId, int hour, int minute) throws InterruptedException {
        times.findViewById(rowId).performClick();
        WheelDialog wheels = (WheelDialog) ShadowDialog.getLatestDialog();
        wheels.getWheel(0).setValue(hour);
        wheels.getWheel(1).setValue(minute);
        HomeStart.clickInDialog(times.getString(R.string.uikit_dialog_confirm));
    }
}
