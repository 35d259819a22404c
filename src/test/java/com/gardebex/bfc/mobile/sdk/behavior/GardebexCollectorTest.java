package com.gardebex.bfc.mobile.sdk.behavior;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.gardebex.bfc.mobile.sdk.behavior.data.DBUtil;
import com.gardebex.bfc.mobile.sdk.behavior.data.GlobalData;
import com.gardebex.bfc.mobile.sdk.behavior.data.Record;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ClickEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealReportConfig;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealtimeReportEntity;
import com.gardebex.bfc.mobile.sdk.behavior.share.EventAttr;
import com.gardebex.bfc.mobile.sdk.behavior.strategy.ReportStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older behaviour SDK (BbkBehavior's collector): a click event is stored in its UserBehavior
 * table for the next batch report, and the real-time rules decide which events skip the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GardebexCollectorTest {

    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        GlobalData.relreportConfig = null;
    }

    @Test
    public void clickEventIsStoredForTheBatchReport() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GardebexDA.Init(app, "core_test_module");

        ClickEvent event = new ClickEvent();
        event.activity = "core.TestActivity";
        event.functionName = "core_test_click";
        event.moduleDetail = "button";
        BehaviorCollector.getInstance().clickEvent(event);

        List<Record> records = DBUtil.getInstance().GetRecordList();
        assertEquals(1, records.size());
        assertEquals(EventAttr.EType.CLICK.getCode(), records.get(0).getEventType());
        assertEquals("core_test_click", records.get(0).getFunctionName());
        // GetRecordList hands the records on and empties the table
        assertEquals(0, DBUtil.getInstance().GetRecordcount());

        // with reading the phone state denied, a click is still stored
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        BehaviorCollector.getInstance().clickEvent(event);
        assertEquals(1, DBUtil.getInstance().GetRecordList().size());
    }

    @Test
    public void realtimeRulesMatchTypeAndWildcards() {
        RealtimeReportEntity rule = new RealtimeReportEntity();
        rule.eventType = EventAttr.EType.CLICK.getCode();
        rule.activity = "*";
        rule.functionName = "core_rt";
        rule.moduleDetail = "*";
        RealReportConfig config = new RealReportConfig();
        config.eventList = new ArrayList<RealtimeReportEntity>();
        config.eventList.add(rule);
        ReportStrategy strategy = ReportStrategy.getInstance(RuntimeEnvironment.getApplication());

        assertFalse(strategy.NeedRealtimeReport(new EventAttr(EventAttr.EType.CLICK.getCode()).setFunctionName("core_rt")));
        GlobalData.relreportConfig = config;
        assertTrue(strategy.NeedRealtimeReport(new EventAttr(EventAttr.EType.CLICK.getCode())
                .setPage("any.Page").setFunctionName("core_rt").setModuleDetail("m")));
        assertFalse(strategy.NeedRealtimeReport(new EventAttr(EventAttr.EType.CLICK.getCode())
                .setPage("any.Page").setFunctionName("other").setModuleDetail("m")));
        assertFalse(strategy.NeedRealtimeReport(new EventAttr(EventAttr.EType.COUNT.getCode())
                .setPage("any.Page").setFunctionName("core_rt").setModuleDetail("m")));
    }
}
