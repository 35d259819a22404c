package com.brirevan.wechat;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.brirevan.component.api.wechat.IWeChatMsgHandler;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message from the watch, handed to the chat component's message handler as the IM channel
 * hands it on, is stored in its dialog and counts as unread there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatReceiveJobTest {

    @Test
    public void receivedMessageIsStoredAndCountedUnread() throws Exception {
        Application app = ChatJobs.loggedInWithChatComponent();
        // the watch whose family chat was last open (the chat screen itself is closed)
        ChattingCacheManager.getInstance().setCurrentChat(ChatJobs.FAMILY_DIALOG, "watch-1", false);
        TextMessage text = new TextMessage();
        text.setContent("hello from the watch");
        PushMessage push = groupTextMessage("msg-1", text.toJSON().getBytes(Charset.forName("utf-8")));

        assertTrue(Router.getService(IWeChatMsgHandler.class).onReceivePushMessage(push));

        DialogMsg stored = null;
        for (int i = 0; i < 100 && (stored == null || ReceivedMsgManager.getTotalUnreadCount(app) == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = DialogMsgServiceImpl.getInstance(app).queryByMsgId("msg-1");
        }
        assertNotNull(stored);
        assertEquals(Long.valueOf(ChatJobs.FAMILY_DIALOG), stored.getDialogId());
        assertEquals(1, ReceivedMsgManager.getDialogUnreadCount(app, ChatJobs.FAMILY_DIALOG));
    }

    /**
     * A group chat text message (content type 4, message type 1) from the watch.
     */
    private static PushMessage groupTextMessage(String msgId, byte[] content) {
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(ChatJobs.WATCH_IM_ACCOUNT);
        parcel.writeLong(ChatJobs.FAMILY_DIALOG);
        parcel.writeLong(7L);
        parcel.writeLong(0L);
        parcel.writeInt(1);
        parcel.writeInt(4);
        parcel.writeString(msgId);
        parcel.writeByteArray(content);
        parcel.writeLong(System.currentTimeMillis());
        parcel.setDataPosition(0);
        PushMessage message = PushMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return message;
    }
}
