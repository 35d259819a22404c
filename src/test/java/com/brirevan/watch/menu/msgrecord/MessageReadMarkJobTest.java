package com.brirevan.watch.menu.msgrecord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brirevan.account.HomeStart;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.menu.msgrecord.entity.NetModifyEntity;
import com.brirevan.watch.menu.msgrecord.network.MsgManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A message record marked read on the message records screen reaches the cloud at the domain that
 * the settings point at, through the oldest request layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReadMarkJobTest {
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
    public void aRecordMarkedReadReachesTheCloud() throws Exception {
        Activity home = start.home("13800138123");
        NetModifyEntity read = new NetModifyEntity();
        read.setMobileId(MobileServiceImpl.getInstance(home).getMobileId());
        read.setReadedList(Collections.singletonList("msg-0007"));

        new MsgManager(home).modifyMsg(read);
        String notices = String.valueOf(start.cloud.recordsOf("notice"));
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !notices.contains("msg-0007"); notices = String.valueOf(start.cloud.recordsOf("notice"))) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(notices, notices.contains("msg-0007"));
    }
}
