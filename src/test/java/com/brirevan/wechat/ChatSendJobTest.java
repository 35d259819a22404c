package com.brirevan.wechat;

import android.app.Application;

import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.TextMsg;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A text message sent in the family dialog is stored and is in the dialog's message list, marked
 * failed (3), as no IM connection exists here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSendJobTest {

    @Test
    public void sentTextIsStoredAndListedInItsDialog() {
        Application app = ChatJobs.loggedInWithChatComponent();
        TextMessage text = new TextMessage();
        text.setContent("dinner is ready");
        DialogMsgService service = DialogMsgServiceImpl.getInstance(app);

        service.sendText(ChatJobs.FAMILY_DIALOG, false, ChatJobs.OWN_IM_ACCOUNT, text, null);

        List<ChatMsg> messages = service.queryHistoryByOrder(ChatJobs.FAMILY_DIALOG, 0, 0, 20L, false);
        assertEquals(1, messages.size());
        TextMsg shown = (TextMsg) messages.get(0);
        assertEquals("dinner is ready", shown.getContent());
        assertEquals(3, shown.getState());
    }
}
