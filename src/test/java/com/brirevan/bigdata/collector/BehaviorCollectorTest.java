package com.brirevan.bigdata.collector;

import android.app.Application;

import com.brirevan.bigdata.common.constants.EType;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An event recorded by the behaviour collector is stored for upload, and an event of a filtered
 * function is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BehaviorCollectorTest {

    @Test
    public void recordedEventIsStoredForUploadUnlessFiltered() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BehaviorCollector collector = new BehaviorCollector.Builder(app)
                .setHostAppId("com.brirevan.watch")
                .setDeviceType("phone")
                .build();
        collector.setFilterFunctions(Collections.singletonMap("com.brirevan.watch",
                Collections.singletonList("core_b_test_hidden")));

        collector.record("click", "core_b_test_hidden", null, null, null);
        collector.record("click", "core_b_test_bind", "scan", "1", Collections.singletonMap("from", "home"));

        // Other events (the app's own start, earlier tests) may share the store: count only ours.
        List<DbRecord> ours = new ArrayList<>();
        for (int i = 0; i < 50 && ours.isEmpty(); i++) {
            Thread.sleep(100);
            ours.clear();
            List<DbRecord> records = ReportDao.getInstance().queryReportByStatus(DbRecord.STATUS_NEW, 10000);
            for (DbRecord record : records) {
                if (record.getFunctionName() != null && record.getFunctionName().startsWith("core_b_test_")) {
                    ours.add(record);
                }
            }
        }
        assertEquals(1, ours.size());
        DbRecord record = ours.get(0);
        assertEquals(EType.CLICK, record.getEventType());
        assertEquals("core_b_test_bind", record.getFunctionName());
        assertEquals("scan", record.getModuleDetail());
        assertTrue(record.getExtend(), record.getExtend().contains("\"from\":\"home\""));
    }
}
