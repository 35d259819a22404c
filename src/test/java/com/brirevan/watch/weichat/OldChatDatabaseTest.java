package com.brirevan.watch.weichat;

import android.app.Application;
import android.os.Looper;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.database.GetDataCallback;
import com.brirevan.watch.weichat.database.GetLocalData;
import com.brirevan.watch.weichat.main.DialogInfo;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old chat's store: each logged-in account has its own chat table in xtc_account.db; a
 * message is stored once (by its identify), read back by dialog in time order, found by identify
 * or message id and its status updated. The chat screen pages back through a dialog with
 * GetLocalData: ten older messages at a time, then what is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldChatDatabaseTest {
    static final String NUMBER = "13800138000";
    static final String ME = "mobile-000000001";
    static final String WATCH = "watch-0000000001";
    private static final String OTHER_WATCH = "watch-0000000003";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        logIn(app);
        ChatDatabase.createChatLogTable(app);
    }

    @Test
    public void storesAndReadsADialog() {
        ChatDatabase database = new ChatDatabase(app);
        assertTrue(database.insert(message("m-2", OTHER_WATCH, 2000)));
        assertTrue(database.insert(message("m-1", OTHER_WATCH, 1000)));
        assertTrue(database.insert(message("m-9", "watch-0000000002", 1500)));
        assertFalse("a message is stored once", database.insert(message("m-1", OTHER_WATCH, 1000)));

        assertEquals(2, database.getTotalCountById(OTHER_WATCH));
        List<ChatItem> dialog = database.getChatDataList(OTHER_WATCH, 0, 10);
        assertEquals("m-1", dialog.get(0).getChatEntity().getId());
        assertEquals("m-2", dialog.get(1).getChatEntity().getId());
        assertEquals("mum", dialog.get(0).getNickName());

        ChatItem sent = database.find("m-2");
        sent.getChatEntity().setStatus(7);
        assertTrue(database.update(sent));
        assertEquals(Integer.valueOf(7), database.findById("m-2").getChatEntity().getStatus());
        assertNull(database.findById("m-3"));
    }

    @Test
    public void aReceivedMessageStoredWithoutIdentifyIsMarkedHeard() {
        ChatDatabase database = new ChatDatabase(app);
        // a message from the watch carries no identify of this phone
        ChatItem received = message("w-1", "watch-0000000004", 1000);
        received.getChatEntity().setIdentify(null);
        received.getChatEntity().setStatus(6);
        assertTrue(database.insert(received));

        ChatItem played = database.findById("w-1");
        played.getChatEntity().setStatus(7);
        database.update(played);
        assertEquals(Integer.valueOf(7), database.findById("w-1").getChatEntity().getStatus());
    }

    @Test
    public void pagesBackTenMessagesAtATimeThenTheRest() {
        ChatDatabase database = new ChatDatabase(app);
        for (int i = 0; i < 25; i++) {
            database.insert(message("p-" + i, WATCH, 1000L * i));
        }
        // the screen shows the newest ten (15..24); the next page is 5..14, the last one 0..4
        assertEquals(ids(5, 15), ids(olderPage(database, 15, 25, 10)));
        assertEquals(ids(0, 5), ids(olderPage(database, 5, 25, 20)));
        assertTrue(olderPage(database, 0, 25, 25).isEmpty());
    }

    private List<ChatItem> olderPage(ChatDatabase database, int first, int last, int listed) {
        final List<ChatItem> page = new ArrayList<>();
        DialogInfo info = new DialogInfo(first, last);
        info.setListCount(listed);
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        new GetLocalData(app, new GetDataCallback() {
            @Override
            public void onFinish(List<ChatItem> list) {
                page.addAll(list);
            }
        }, database).executeOnExecutor(direct, info);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static List<String> ids(List<ChatItem> items) {
        List<String> ids = new ArrayList<>();
        for (ChatItem item : items) {
            ids.add(item.getChatEntity().getId());
        }
        return ids;
    }

    private static List<String> ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ids.add("p-" + i);
        }
        return ids;
    }

    /** The old login's stores: the number logged in with, its account and one bound watch. */
    static void logIn(Application app) {
        AccountManager accounts = AccountManager.getManager(app);
        InitailAccount login = new InitailAccount();
        login.setAccountId(NUMBER);
        login.setLastdate("2026-12-14 08:00:00");
        accounts.insertAcc(login);
        MobileAccount me = new MobileAccount();
        me.setId(ME);
        me.setNumber(NUMBER);
        me.setAuthId(1);
        accounts.insertAccount(me);
        WatchAccount watch = new WatchAccount();
        watch.setId(WATCH);
        watch.setName("Tom");
        WatchManager.getManager(app).insertWatch(watch);
        MobileWatch binding = new MobileWatch();
        binding.setMobileWatchId("bind-1");
        binding.setMobileId(ME);
        binding.setWatchId(WATCH);
        binding.setRelation("mum");
        binding.setBindType(0);
        accounts.insertMobileWatch(binding);
    }

    private static ChatItem message(String id, String dialogId, long time) {
        ChatEntity entity = new ChatEntity();
        entity.setId(id);
        entity.setIdentify(id);
        entity.setDialogId(dialogId);
        entity.setAccountId(ME);
        entity.setAccountType(0);
        entity.setMessageType(2);
        entity.setSerialNo(1);
        entity.setStatus(5);
        entity.setCreateTime(time);
        entity.setMessage("{\"vocTime\":3}");
        ChatItem item = new ChatItem();
        item.setChatEntity(entity);
        item.setNickName("mum");
        item.setVocPath(id + ".amr");
        return item;
    }
}
