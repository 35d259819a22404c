package com.brirevan.refusestra;

import android.app.Application;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.component.serviceimpl.RefuseStraComponentServiceImpl;
import com.brirevan.refusestra.service.RefuseStraServiceImpl;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A refused stranger's call pushed by the cloud is stored for its watch through the component's
 * service: the number without spaces, the place as "province city", message type 46 as an
 * ordinary number and any other type as a short number; calls older than 30 days are not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefuseStraPushJobTest {

    private static ImMessage push(int type, String number, long createTime, int id) throws Exception {
        JSONObject content = new JSONObject();
        content.put("phoneNum", number);
        content.put("createTime", createTime);
        content.put("province", "Guangdong");
        content.put("city", "Shenzhen");
        content.put("id", id);
        ImMessage message = new ImMessage();
        message.setWatchId("watch-1");
        message.setType(type);
        message.setContent(content.toString());
        return message;
    }

    @Test
    public void pushedCallIsStoredAndListedWithinThirtyDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        long now = System.currentTimeMillis();
        RefuseStraComponentServiceImpl service = new RefuseStraComponentServiceImpl();

        service.dealRefuseStraMessage(app, push(46, "138 0013 8000", now - 1000L, 7));
        service.dealRefuseStraMessage(app, push(47, "6655", now - 2000L, 8));
        service.dealRefuseStraMessage(app, push(46, "139 0000 0000", now - 31L * 24 * 3600 * 1000, 9));

        List<StrangerCall> calls = RefuseStraServiceImpl.getRefuseStraService(app)
                .queryStrangerCall("watch-1");
        assertEquals(2, calls.size());
        StrangerCall newest = calls.get(0);
        assertEquals("13800138000", newest.getNumber());
        assertEquals(Integer.valueOf(0), newest.getNumberType());
        assertEquals("Guangdong Shenzhen", newest.getLocale());
        assertEquals(Integer.valueOf(7), newest.getIdentiedId());
        assertEquals(Integer.valueOf(1), calls.get(1).getNumberType());
        assertTrue(RefuseStraServiceImpl.getRefuseStraService(app).queryStrangerCall("watch-2").isEmpty());
    }
}
