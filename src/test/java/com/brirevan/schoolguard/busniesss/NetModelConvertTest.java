package com.brirevan.schoolguard.busniesss;

import android.app.Application;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.watch.util.JSONUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A school guard record as the cloud sends it becomes the stored record: its id, type, text and
 * place, and the site name taken from the markLoc object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetModelConvertTest {

    @Test
    public void cloudRecordKeepsItsFieldsAndTheSiteNameOfItsMark() {
        String json = "{\"id\":\"w1\",\"watchId\":\"watch-1\",\"type\":3,\"content\":\"08:01 arrived at school\","
                + "\"createTime\":1700000000000,\"latitude\":22.5,\"longitude\":113.9,\"radius\":30.0,"
                + "\"markLoc\":\"{\\\"siteName\\\":\\\"North gate\\\"}\"}";
        NetSchoolGuardWarn net = JSONUtil.fromJSON(json, NetSchoolGuardWarn.class);

        SchoolGuardWarn warn = NetModelConvert.toSchoolGuardWarn(net);

        assertEquals("w1", warn.getWgWarnId());
        assertEquals("watch-1", warn.getWatchId());
        assertEquals(Integer.valueOf(3), warn.getType());
        assertEquals("08:01 arrived at school", warn.getContent());
        assertEquals(1700000000000L, warn.getCreateTime().getTime());
        assertEquals(22.5, warn.getLatitude(), 0);
        assertEquals("North gate", warn.getSiteName());
    }
}
