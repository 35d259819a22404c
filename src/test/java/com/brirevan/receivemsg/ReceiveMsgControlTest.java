package com.brirevan.receivemsg;

import android.app.Application;

import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.receivemsg.dao.DeleteWatchMsgDao;
import com.brirevan.receivemsg.dao.ReceiveWatchMsgDao;
import com.brirevan.watch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The messages the watch received (ReceiveMsgActivity): deleting one removes it from the list and
 * keeps its SN, so that the next sync does not fetch it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMsgControlTest {

    private Application app;

    @Before
    public void startTheApp() throws Exception {
        app = AppHost.prepare();
        AppHost.launch();
    }

    @Test
    public void deletingAMessageRemovesItAndKeepsItsSn() {
        ReceiveWatchMsgDao messages = new ReceiveWatchMsgDao();
        assertTrue(messages.insertWatchMsg(message(5)));
        assertTrue(messages.insertWatchMsg(message(6)));
        // The same message again is not stored twice.
        assertFalse(messages.insertWatchMsg(message(6)));

        ReceiveMsgControl control = ReceiveMsgControl.getInstance(app);
        assertEquals(2, control.queryMsgByWatchAndMobile("watch-1", "mobile-1").size());

        assertTrue(control.deleteWatchMsg(message(5)));

        List<DbWatchMsgContent> left = control.queryMsgByWatchAndMobile("watch-1", "mobile-1");
        assertEquals(1, left.size());
        assertEquals(6, left.get(0).getWatchSN().intValue());
        assertEquals(5, new DeleteWatchMsgDao(app).queryFirstDeleteSN("watch-1", "mobile-1")
                .getWatchSN().intValue());
    }

    private static DbWatchMsgContent message(int watchSN) {
        DbWatchMsgContent content = new DbWatchMsgContent();
        content.setWatchId("watch-1");
        content.setMobileId("mobile-1");
        content.setWatchSN(watchSN);
        content.setWatchMsgId("msg-" + watchSN);
        content.setSmsContent("text " + watchSN);
        content.setCreateTime(1000L * watchSN);
        return content;
    }
}
