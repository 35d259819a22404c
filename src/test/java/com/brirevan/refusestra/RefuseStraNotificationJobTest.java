package com.brirevan.refusestra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The watch refuses a stranger's call and the cloud tells the family: the app shows a
 * notification, and its tap, through the app's notification receiver, opens the refuse strangers
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RefuseStraNotificationJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void aRefusedCallsNotificationOpensTheRefuseStrangersScreen() throws Exception {
        Activity home = jobs.homeWithWatch();
        jobs.im.pushNotice(AccountJobs.WATCH_ID, 46, "{\"phoneNum\":\"138 0013 8000\",\"createTime\":"
                + System.currentTimeMillis() + ",\"province\":\"Guangdong\",\"city\":\"Shenzhen\",\"id\":7}",
                "Lily", "A stranger called");
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (long end = System.currentTimeMillis() + 60000; shown == null && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            List<Notification> all = shadowOf(manager).getAllNotifications();
            for (Notification notification : all) {
                if ("A stranger called".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    shown = notification;
                }
            }
        }
        assertNotNull("no notification of the refused call", shown);

        shown.contentIntent.send();
        Activity opened = AppHost.follow(home, 20000);
        assertNotNull("the tap opened nothing", opened);
        assertEquals(RefuseStraActivity.class, opened.getClass());
        // the opened screen clears the watch's notification
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            assertFalse("the refused call's notification stays after its screen opened", "A stranger called"
                    .equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))));
        }
    }
}
