package com.brirevan.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.watch.AppHost;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.manager.ReceivedMsgManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The home opens on the chat tab, whose row names the family chat as its chat screen does. A text
 * the watch sends while its chat is closed (the phone on the home as it opens, no tab tapped)
 * is told in a notification that shows the text, and shown after the name on the chat row, counted
 * unread there and on the chat tab's badge; opening the chat from its row clears the count, the
 * badge and the notification.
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
        String name = home.getString(R.string.family_chat);
        ImJobs.awaitShown(home, name);
        long dialogId = jobs.account.cloud.familyDialogOf(AccountJobs.WATCH_ID);
        TextMessage text = new TextMessage();
        text.setText("Pick me up at five");
        jobs.im.putFromWatch(AccountJobs.WATCH_ID, text.toJSON().getBytes(StandardCharsets.UTF_8));
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !ChatJobs.notified("Pick me up at five"); ) {
            ImJobs.idle(100);
        }
        assertTrue("no notification tells the watch's text", ChatJobs.notified("Pick me up at five"));
        View badge = home.findViewById(R.id.tv_wei_chat_remind);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ImJobs.awaitShown(home, name + "\nLily:Pick me up at five  (1)");

        ImJobs.openFamilyChat(home);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && ChatJobs.notified("Pick me up at five"); ) {
            ImJobs.idle(100);
        }
        assertFalse(ChatJobs.notified("Pick me up at five"));
        assertEquals(0, ReceivedMsgManager.getDialogUnreadCount(home, dialogId));
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(AppHost.visibleTexts(home).toString().contains("(1)"));
    }
}
