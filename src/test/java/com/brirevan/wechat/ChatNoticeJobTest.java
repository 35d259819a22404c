package com.brirevan.wechat;

import static com.brirevan.account.AccountJobs.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A text the watch sends while its chat is closed (the phone on its home's map, the chat tab looked
 * at before) is told in a notification that shows the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNoticeJobTest {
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
    public void aTextWhileTheChatIsClosedIsNotified() throws Exception {
        Activity home = jobs.homeWithWatch();
        // the user looks at the chat tab's dialogs once, then goes back to the map
        click(home, com.brirevan.wechat.R.id.ctv_weichat);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && DialogAccountServiceImpl.getInstance(home).getWatchIds(
                jobs.account.cloud.familyDialogOf(AccountJobs.WATCH_ID)).isEmpty(); ) {
            ImJobs.idle(100);
        }
        click(home, com.brirevan.wechat.R.id.ctv_location);
        TextMessage text = new TextMessage();
        text.setText("Pick me up at five");
        jobs.im.putFromWatch(AccountJobs.WATCH_ID, text.toJSON().getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shown = shadowOf(manager).getAllNotifications();
            for (Notification notification : shown) {
                CharSequence content = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                if (content != null && content.toString().contains("Pick me up at five")) {
                    return;
                }
            }
            ImJobs.idle(100);
        }
        throw new AssertionError("no notification tells the watch's text: " + shown);
    }
}
