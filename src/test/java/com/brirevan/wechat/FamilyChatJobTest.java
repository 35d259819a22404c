package com.brirevan.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.im.ImJobs;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.ChatAdapter;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemTextHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemTextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The family chat from the home's chat tab, while the cloud also lists a family with no chat
 * dialog yet: two texts sent go through the IM server from the phone's own IM account and show
 * as sent (2), in the parent's bubbles; with two watches in the chat, one watch's read receipt
 * marks a text read by some, not by all; the watch's answer,
 * arriving while the chat is open, shows in a received bubble under the watch's name and is
 * neither counted unread nor notified. A text sent after the IM server went away shows the
 * network error.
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
        // the cloud also lists another watch's family that it has made no chat dialog for yet
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("imAccountId", 7777L);
        watch.put("accountType", 1);
        watch.put("accountId", "watch-2");
        watch.put("name", "Tom");
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("watchId", "watch-2");
        family.put("accounts", Collections.singletonList(watch));
        Map<String, Object> noDialog = new LinkedHashMap<>();
        noDialog.put("watchId", "watch-2");
        noDialog.put("familyList", Collections.singletonList(family));
        jobs.account.cloud.putRecord("dialogaccount", noDialog);

        Activity home = jobs.homeWithWatch();
        long dialogId = jobs.account.cloud.familyDialogOf(AccountJobs.WATCH_ID);
        Long ownImAccount = jobs.account.cloud.imAccountOf(MobileServiceImpl.getInstance(home).getMobileId());
        String[] texts = {"dinner is ready", "see you at six"};
        Activity chat = ImJobs.openFamilyChat(home);
        for (String text : texts) {
            ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
            AccountJobs.click(chat, R.id.tv_chat_text_send);
        }
        for (String text : texts) {
            ImJobs.awaitShown(chat, text);
            assertEquals(SendChatItemTextHolder.class, holderOf(chat, text).getClass());
        }
        List<ChatMsg> sentMessages = awaitSent(chat, dialogId, texts.length);
        for (ChatMsg sent : sentMessages) {
            assertEquals(ownImAccount, sent.getImAccountId());
        }
        // with two watches in the chat, one watch's read receipt marks the text read by some
        ReadMsgReceipt receipt = new ReadMsgReceipt();
        receipt.setReadMsgId(sentMessages.get(0).getMsgId());
        receipt.setDialogId(dialogId);
        receipt.setImAccountId(jobs.account.cloud.imAccountOf(AccountJobs.WATCH_ID));
        ReadMsgReceiptServiceImpl.getInstance(chat).insertReadMsgReceiptList(Collections.singletonList(receipt));
        RecyclerView chatList = (RecyclerView) holderOf(chat, texts[0]).itemView.getParent();
        ((ChatAdapter) chatList.getAdapter()).setWatchCount(2);
        chatList.getAdapter().notifyDataSetChanged();
        ImJobs.awaitShown(chat, chat.getString(R.string.chat_read_part));
        assertEquals(2, jobs.im.messagesOf(dialogId).size());
        assertEquals(Arrays.asList(ownImAccount, ownImAccount), jobs.im.sendersOf(dialogId));

        TextMessage answer = new TextMessage();
        answer.setText("on my way");
        jobs.im.putFromWatch(AccountJobs.WATCH_ID, answer.toJSON().getBytes(StandardCharsets.UTF_8));
        ImJobs.awaitShown(chat, "on my way");
        // the home's chat row takes the answer after the receiver has counted and notified it
        ImJobs.awaitShown(home, "on my way");
        RecyclerView.ViewHolder received = holderOf(chat, "on my way");
        assertEquals(ReceiveChatItemTextHolder.class, received.getClass());
        assertEquals("Lily", ((TextView) received.itemView.findViewById(R.id.tv_chat_msg_item_name)).getText().toString());
        assertEquals(0, ReceivedMsgManager.getDialogUnreadCount(chat, dialogId));
        assertFalse(ChatJobs.notified("on my way"));

        // a text sent after the IM server went away fails, and the chat shows the network error
        jobs.im.close();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("are you there");
        AccountJobs.click(chat, R.id.tv_chat_text_send);
        String error = chat.getString(R.string.network_error_please_check);
        for (long end = System.currentTimeMillis() + 60000;
             System.currentTimeMillis() < end && !error.equals(latestToast()); ) {
            ImJobs.idle(100);
        }
        assertEquals(error, latestToast());
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_drawer_content)).getText().toString();
    }

    private static List<ChatMsg> awaitSent(Activity activity, long dialogId, int count) throws InterruptedException {
        List<ChatMsg> messages = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            messages = DialogMsgServiceImpl.getInstance(activity).queryHistoryByOrder(dialogId, 0, 0, 20L, false);
            int sent = 0;
            for (ChatMsg message : messages) {
                sent += message.getState() == 2 ? 1 : 0;
            }
            if (sent == count) {
                return messages;
            }
            ImJobs.idle(100);
        }
        throw new AssertionError("not all sent: " + messages);
    }

    /** The chat list's row (its view holder) that shows the text. */
    private static RecyclerView.ViewHolder holderOf(Activity chat, String text) {
        View shown = AccountJobs.findText(chat.getWindow().getDecorView(), text);
        while (!(shown.getParent() instanceof RecyclerView)) {
            shown = (View) shown.getParent();
        }
        return ((RecyclerView) shown.getParent()).getChildViewHolder(shown);
    }
}
