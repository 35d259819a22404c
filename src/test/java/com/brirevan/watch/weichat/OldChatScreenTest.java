package com.brirevan.watch.weichat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.main.ChatMainScreen;
import com.brirevan.watch.weichat.main.TransferActivity;
import com.brirevan.watch.weichat.main.TransferType;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.lannolor.net.NetConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old chat screen opens on the current watch's dialog: the stored voice messages are listed
 * in time order, the watch's on the left with its length in seconds, the phone's own on the right.
 * A message's new status reaches its row also while the row is off the screen.
 * A chat notification opens it through the transfer screen, which clears that watch's unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class OldChatScreenTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void listsTheCurrentWatchsDialog() {
        Application app = AppHost.prepare();
        OldChatDatabaseTest.logIn(app);
        ChatDatabase.createChatLogTable(app);
        ChatDatabase database = new ChatDatabase(app);
        database.insert(voice("from-me", OldChatDatabaseTest.ME, 0, 2000, 4));
        database.insert(voice("from-watch", "watch-account-0001", 1, 1000, 3));

        ChatMainScreen screen = Robolectric.buildActivity(ChatMainScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_chat_list);
        assertEquals(2, list.getAdapter().getCount());
        View watchRow = list.getAdapter().getView(0, null, list);
        assertEquals("3″", ((TextView) watchRow.findViewById(R.id.tv_chat_item_length)).getText().toString());
        assertEquals("Tom", ((TextView) watchRow.findViewById(R.id.tv_chat_item_name)).getText().toString());
        assertEquals(0, list.getAdapter().getItemViewType(1));
        assertEquals(1, list.getAdapter().getItemViewType(0));
    }

    @Test
    public void aStatusChangeOfARowOffScreenReachesTheList() {
        Application app = AppHost.prepare();
        OldChatDatabaseTest.logIn(app);
        ChatDatabase.createChatLogTable(app);
        ChatDatabase database = new ChatDatabase(app);
        for (int i = 0; i < 10; i++) {
            database.insert(voice("msg-" + i, OldChatDatabaseTest.ME, 0, 3000 + i, 2));
        }
        // the chat folders, as the app's earlier runs left them
        new File(SystemUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice").mkdirs();

        ChatMainScreen screen = Robolectric.buildActivity(ChatMainScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_chat_list);
        // the user scrolls up to the oldest messages; the watch then hears the newest, off the screen
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ChatItem heard = voice("msg-9", OldChatDatabaseTest.ME, 0, 3009, 2);
        heard.getChatEntity().setStatus(7);
        screen.updateListView(heard);
        assertEquals(Integer.valueOf(7), ((ChatItem) list.getAdapter().getItem(9)).getChatEntity().getStatus());
        // a message that the list does not hold changes none of its rows
        screen.updateListView(voice("msg-not-listed", OldChatDatabaseTest.ME, 0, 4000, 2));
        assertEquals("msg-0", ((ChatItem) list.getAdapter().getItem(0)).getChatEntity().getIdentify());
    }

    @Test
    public void theNotificationOpensTheChatAndClearsItsUnreadCount() {
        Application app = AppHost.prepare();
        OldChatDatabaseTest.logIn(app);
        ChatXmlUtil.saveUnreadCount(app, OldChatDatabaseTest.WATCH, OldChatDatabaseTest.ME, 3);

        Intent tap = new Intent(app, TransferActivity.class);
        tap.putExtra("index", 0);
        tap.putExtra("type", TransferType.WeiChat);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, tap).setup().get();
        Intent chat = shadowOf(transfer).getNextStartedActivity();
        assertEquals(ChatMainScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals(0, ChatXmlUtil.getUnreadCount(app, OldChatDatabaseTest.WATCH, OldChatDatabaseTest.ME));
    }

    private static ChatItem voice(String id, String accountId, int accountType, long time, int seconds) {
        ChatEntity entity = new ChatEntity();
        entity.setId(id);
        entity.setIdentify(id);
        entity.setDialogId(OldChatDatabaseTest.WATCH);
        entity.setAccountId(accountId);
        entity.setAccountType(accountType);
        entity.setMessageType(2);
        entity.setSerialNo(1);
        entity.setStatus(5);
        entity.setCreateTime(time);
        entity.setMessage("{\"vocTime\":" + seconds + "}");
        ChatItem item = new ChatItem();
        item.setChatEntity(entity);
        item.setVocPath(id);
        return item;
    }
}
