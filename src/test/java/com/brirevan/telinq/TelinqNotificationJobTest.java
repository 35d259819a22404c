package com.brirevan.telinq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.CheckFareFunctionItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The watch's answer to a query that comes while the inquiry screen is not shown is notified, and
 * opening the inquiry screen from the More tab takes that notification away, each time.
 */
@RunWith(RobolectricTestRunner.class)
public class TelinqNotificationJobTest {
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
    public void openingTheInquiryScreenTakesAwayTheNotificationOfEachAnswer() throws Exception {
        Activity home = jobs.homeWithWatch();
        for (int sn = 1; sn <= 2; sn++) {
            JSONObject answer = new JSONObject();
            answer.put("id", "tq-000" + sn);
            answer.put("watchId", AccountJobs.WATCH_ID);
            answer.put("mobileId", MobileServiceImpl.getInstance(home).getMobileId());
            answer.put("queryType", 1);
            answer.put("smsContent", Base64.encodeToString(
                    ("balance " + sn).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            answer.put("watchSN", sn);
            answer.put("status", 0);
            answer.put("createTime", System.currentTimeMillis());
            jobs.im.pushNotice(AccountJobs.WATCH_ID, 24, answer.toString(), "Lily", "Answer " + sn);
            awaitNotification(home, "Answer " + sn, true);

            Activity inquiry = HomeStart.openMoreRow(home, CheckFareFunctionItem.class);
            awaitNotification(home, "Answer " + sn, false);
            inquiry.onBackPressed();
            ImJobs.idle(500);
        }
    }

    private static void awaitNotification(Context context, String text, boolean shown) throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            boolean found = false;
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                found |= text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            if (found == shown) {
                return;
            }
        }
        throw new AssertionError((shown ? "no notification: " : "notification left: ") + text);
    }
}
