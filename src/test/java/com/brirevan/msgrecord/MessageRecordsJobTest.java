package com.brirevan.msgrecord;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.helper.NewMessageControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch's message records are synced from the cloud, at the domain that the settings point
 * at; a record that has no expiry time (no expTime) is kept.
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
    public void aRecordWithoutExpiryIsSyncedAndKept() throws Exception {
        Activity home = start.home("13800138105");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("msgId", "msg-0001");
        record.put("watchId", HomeStart.WATCH_ID);
        record.put("type", 1);
        record.put("content", "Lily arrived at school");
        record.put("createTime", System.currentTimeMillis());
        Map<String, Object> updates = new LinkedHashMap<>();
        updates.put("watchId", HomeStart.WATCH_ID);
        updates.put("lastAccessTime", System.currentTimeMillis());
        updates.put("newList", Collections.singletonList(record));
        start.cloud.putRecord("notice", updates);

        NewMessageControl.getInstance(home).downloadMessages();
        List<MsgRecord> stored = new MsgRecordDao(home).queryForAll();
        for (long end = System.currentTimeMillis() + 60000; stored.isEmpty() && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
            stored = new MsgRecordDao(home).queryForAll();
        }
        assertEquals(1, stored.size());
        assertEquals("msg-0001", stored.get(0).getMsgId());
    }
}
