package com.brirevan.wechat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The family chat from the home's chat tab: two texts sent go through the IM server and show as
 * sent (2).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatJobTest {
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
    public void familyChatSendsTwoTextsFromTheHome() throws Exception {
        Activity home = jobs.homeWithWatch();
        long dialogId = jobs.account.cloud.familyDialogOf(AccountJobs.WATCH_ID);
        String[] texts = {"dinner is ready", "see you at six"};
        Activity chat = ImJobs.openFamilyChat(home);
        for (String text : texts) {
            ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
            AccountJobs.click(chat, R.id.tv_chat_text_send);
        }
        for (String text : texts) {
            ImJobs.awaitShown(chat, text);
        }
        awaitSent(chat, dialogId, texts.length);
        assertEquals(2, jobs.im.messagesOf(dialogId).size());
    }

    private static void awaitSent(Activity activity, long dialogId, int count) throws InterruptedException {
        List<ChatMsg> messages = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            messages = DialogMsgServiceImpl.getInstance(activity).queryHistoryByOrder(dialogId, 0, 0, 20L, false);
            int sent = 0;
            for (ChatMsg message : messages) {
                sent += message.getState() == 2 ? 1 : 0;
            }
            if (sent == count) {
                return;
            }
            ImJobs.idle(100);
        }
        throw new AssertionError("not all sent: " + messages);
    }
}
