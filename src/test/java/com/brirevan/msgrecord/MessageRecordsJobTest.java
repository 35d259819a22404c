package com.brirevan.msgrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.msgrecord.view.helper.MsgDataConvertUtil;
import com.brirevan.p_msgrecord.R;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The watch's message records are synced from the cloud, at the domain that the settings point
 * at, when the More tab's message button opens the records list; a record that has no expiry
 * time (no expTime) is kept, and listed in a row of its own that shows it unread. The list marks
 * what it showed read by time: opened again, it syncs the same record once more and lists it
 * once, read. A record older than the day before yesterday is dated, not named by its day.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordsJobTest {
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
    public void aRecordWithoutExpiryIsSyncedKeptAndListed() throws Exception {
        Activity home = start.home("13800138105");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("msgId", "msg-0001");
        record.put("watchId", HomeStart.WATCH_ID);
        record.put("mobileId", MobileServiceImpl.getInstance(home).getMobileId());
        record.put("type", 1);
        record.put("content", "Lily arrived at school");
        record.put("createTime", System.currentTimeMillis());
        Map<String, Object> updates = new LinkedHashMap<>();
        updates.put("watchId", HomeStart.WATCH_ID);
        updates.put("lastAccessTime", System.currentTimeMillis());
        updates.put("newList", Collections.singletonList(record));
        start.cloud.putRecord("notice", updates);

        // the More tab's message button opens the records list, which syncs them
        Activity records = openRecords(home);
        List<MsgRecord> stored = new MsgRecordDao(home).queryForAll();
        assertEquals(1, stored.size());
        assertEquals("msg-0001", stored.get(0).getMsgId());

        // the record has a row of its own, its time in the unread colour, told apart from a read one's
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_watch_msg);
        List<View> rows = rowsOf(records);
        assertEquals(AppHost.visibleTexts(records).toString(), 1, rows.size());
        View row = rows.get(0);
        assertTrue(row.getHeight() + " of " + list.getHeight(), row.getHeight() < list.getHeight() / 2);
        int unread = records.getResources().getColor(R.color.msg_date_unread_000000);
        int read = records.getResources().getColor(R.color.msg_date_read_888888);
        assertNotEquals(read, unread);
        assertEquals(unread, ((TextView) row.findViewById(R.id.tv_time)).getCurrentTextColor());

        // back and in again: the record, synced once more, is still one row, now read
        records.onBackPressed();
        HomeStart.settle(500);
        AppHost.destroyFinished();
        records = openRecords(home);
        HomeStart.settle(1000);
        assertEquals(1, new MsgRecordDao(home).queryForAll().size());
        rows = rowsOf(records);
        assertEquals(AppHost.visibleTexts(records).toString(), 1, rows.size());
        assertEquals(read, ((TextView) rows.get(0).findViewById(R.id.tv_time)).getCurrentTextColor());
    }

    @Test
    public void aRecordFromThreeDaysAgoShowsItsDate() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // 23:59 three days ago, before the day before yesterday
        long time = today.getTimeInMillis() - 2 * 86400000L - 60000L;
        String date = new SimpleDateFormat("MM" + app.getString(R.string.month) + "dd"
                + app.getString(R.string.day), Locale.getDefault()).format(time).trim();
        assertEquals(date, MsgDataConvertUtil.formatRecordTime(app, time));
    }

    /** Taps the More tab's message button: the records list, once it shows the record. */
    private static Activity openRecords(Activity home) throws Exception {
        home.findViewById(R.id.ctv_more).performClick();
        HomeStart.settle(500);
        home.findViewById(R.id.mv_left_msg_circle).performClick();
        Activity records = AppHost.follow(home, 20000);
        assertEquals(WatchMsgActivity.class, records.getClass());
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !AppHost.visibleTexts(records).contains("Lily arrived at school"); ) {
            HomeStart.settle(100);
        }
        return records;
    }

    private static List<View> rowsOf(Activity records) {
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_watch_msg);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_msg);
            if (text != null && "Lily arrived at school".contentEquals(text.getText())) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
