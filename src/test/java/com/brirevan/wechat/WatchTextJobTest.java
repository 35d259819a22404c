package com.brirevan.wechat;

import android.app.Activity;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.TextMsg;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A text the watch sends to its family chat reaches the phone over the IM server (sync inform,
 * sync, the app's IM receiver and the system service) and is kept with the chat's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTextJobTest {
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
    public void aTextFromTheWatchLandsInTheChat() throws Exception {
        Activity home = jobs.homeWithWatch();
        long dialogId = jobs.account.cloud.familyDialogOf(AccountJobs.WATCH_ID);
        TextMessage text = new TextMessage();
        text.setText("I am at school");
        jobs.im.putFromWatch(AccountJobs.WATCH_ID, text.toJSON().getBytes(StandardCharsets.UTF_8));
        List<ChatMsg> messages = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            messages = DialogMsgServiceImpl.getInstance(home).queryHistoryByOrder(dialogId, 0, 0, 20L, false);
            for (ChatMsg message : messages) {
                if (message instanceof TextMsg && "I am at school".equals(((TextMsg) message).getContent())) {
                    return;
                }
            }
            ImJobs.idle(100);
        }
        throw new AssertionError("the watch's text is not in the chat: " + messages);
    }
}
