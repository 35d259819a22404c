package com.brirevan.watch.weichat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.server.ChatReceiver;
import com.brirevan.watch.weichat.server.ChatServer;
import com.brirevan.watch.weichat.server.download.ChatDownloadService;
import com.brirevan.watch.weichat.util.ChatXmlUtil;
import com.brirevan.watch.weichat.util.SystemUtil;
import com.lannolor.net.NetConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat message pushed to the old push service (type 4) is handed to the download service,
 * which fetches its voice from the cloud address in the message and stores the message, unheard,
 * in the account's chat table; a receipt (type 8) marks a sent message as heard by the watch.
 * The unread check asks the server for the messages after the last one the account read. A fetched
 * message that carries a place has it looked up on a thread of its own, which ends with the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldChatReceiveTest {
    private static final byte[] VOICE = "#!AMR\n voice of the watch".getBytes();

    private Application app;
    private CloudStandIn cloud;
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/voice/1", exchange -> {
            exchange.sendResponseHeaders(200, VOICE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VOICE);
            }
        });
        files.start();
        OldChatDatabaseTest.logIn(app);
        ChatDatabase.createChatLogTable(app);
    }

    @After
    public void tearDown() {
        files.stop(0);
        cloud.stop();
    }

    @Test
    public void aPushedMessageIsDownloadedAndStored() throws Exception {
        String voiceUrl = voiceUrl();
        ChatEntity pushed = entity("msg-from-watch", OldChatDatabaseTest.WATCH, 1);
        pushed.setMessage("{\"url\":\"" + voiceUrl + "\",\"vocTime\":2}");
        new ChatReceiver(app).dealNewMessage(JSONUtil.toJSON(pushed));

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("weichat.ACTION_DOWN_SINGLE_VOICE", download.getAction());
        Robolectric.buildService(ChatDownloadService.class, download).create().startCommand(0, 1);

        ChatItem stored = waitForMessage("msg-from-watch");
        assertEquals(Integer.valueOf(6), stored.getChatEntity().getStatus());
        File voice = new File(SystemUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice/",
                stored.getVocPath());
        assertArrayEquals(VOICE, Files.readAllBytes(voice.toPath()));
    }

    @Test
    public void theUnreadCheckFetchesTheMessagesAfterTheLastRead() throws Exception {
        String voiceUrl = voiceUrl();
        Map<String, Object> read = new HashMap<>();
        read.put("dialogId", OldChatDatabaseTest.WATCH);
        read.put("accountId", OldChatDatabaseTest.ME);
        read.put("lastAccessIndex", 4);
        cloud.putRecord("dialogaccount", read);
        Map<String, Object> unread = new HashMap<>();
        unread.put("id", "msg-unread-5");
        unread.put("dialogId", OldChatDatabaseTest.WATCH);
        unread.put("accountId", "watch-account-0001");
        unread.put("accountType", 1);
        unread.put("messageType", 2);
        unread.put("serialNo", 5);
        unread.put("createTime", 1765700000000L);
        unread.put("message", "{\"url\":\"" + voiceUrl + "\",\"vocTime\":2}");
        cloud.putRecord("message", unread);

        new ChatServer(app).checkUnreadMessage(OldChatDatabaseTest.WATCH);
        Intent download = null;
        for (long end = System.currentTimeMillis() + 10000; download == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            download = shadowOf(app).getNextStartedService();
            Thread.sleep(20);
        }
        assertEquals("weichat.ACTION_DOWN_MULTI_VOICE", download.getAction());
        Robolectric.buildService(ChatDownloadService.class, download).create().startCommand(0, 1);
        assertEquals(Integer.valueOf(6), waitForMessage("msg-unread-5").getChatEntity().getStatus());
        assertEquals(5, ChatXmlUtil.getLastAccessIndex(app, OldChatDatabaseTest.WATCH, OldChatDatabaseTest.ME));
    }

    @Test
    public void aFetchedMessageWhoseVoiceFailsToDownloadIsStillStored() throws Exception {
        ChatEntity fetched = entity("msg-no-voice", OldChatDatabaseTest.WATCH, 1);
        // the file host has no such voice: the download fails
        fetched.setMessage("{\"url\":\"" + voiceUrl().replace("/voice/", "/gone/") + "\",\"vocTime\":2}");
        ChatItem item = new ChatItem();
        item.setChatEntity(fetched);
        item.setVocPath("msg-no-voice");
        Intent download = new Intent(app, ChatDownloadService.class)
                .setAction("weichat.ACTION_DOWN_MULTI_VOICE")
                .putExtra("multi_chat_item", JSONUtil.toJSON(Collections.singletonList(item)));
        Robolectric.buildService(ChatDownloadService.class, download).create().startCommand(0, 1);
        assertNotNull(waitForMessage("msg-no-voice"));
    }

    @Test
    public void aFetchedMessageWithAPlaceLooksItUpOnAThreadThatThenEnds() throws Exception {
        ChatEntity fetched = entity("msg-with-place", OldChatDatabaseTest.WATCH, 1);
        fetched.setMessage("{\"url\":\"" + voiceUrl() + "\",\"vocTime\":2,\"latitude\":22.54,\"longitude\":113.95}");
        ChatItem item = new ChatItem();
        item.setChatEntity(fetched);
        item.setVocPath("msg-with-place");
        Intent download = new Intent(app, ChatDownloadService.class)
                .setAction("weichat.ACTION_DOWN_MULTI_VOICE")
                .putExtra("multi_chat_item", JSONUtil.toJSON(Collections.singletonList(item)));
        Robolectric.buildService(ChatDownloadService.class, download).create().startCommand(0, 1);
        assertNotNull(waitForMessage("msg-with-place"));

        // the place lookup answers on the main thread; its thread is then done
        boolean lookupThreadLives = true;
        for (long end = System.currentTimeMillis() + 10000; lookupThreadLives && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            lookupThreadLives = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                lookupThreadLives |= thread.getName().equals("RegeocodeThread") && thread.isAlive();
            }
        }
        assertFalse(lookupThreadLives);
    }

    @Test
    public void aReceiptMarksTheSentMessageHeard() {
        ChatDatabase database = new ChatDatabase(app);
        ChatEntity sent = entity("msg-sent", OldChatDatabaseTest.WATCH, 0);
        sent.setAccountId(OldChatDatabaseTest.ME);
        sent.setIdentify("local-identify-1");
        sent.setStatus(5);
        ChatItem item = new ChatItem();
        item.setChatEntity(sent);
        database.insert(item);

        new ChatReceiver(app).dealReceipt("{\"id\":\"msg-sent\"}");
        assertEquals(Integer.valueOf(7), database.findById("msg-sent").getChatEntity().getStatus());
        Intent update = shadowOf(app).getBroadcastIntents().get(
                shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("weichat_ACTION_UPDATE_STATUS", update.getAction());

        new ChatReceiver(app).dealReceipt("{\"id\":\"msg-unknown\"}");
        assertNull(database.findById("msg-unknown"));
    }

    /** Where the cloud's file host (here the test's own) serves the watch's voice. */
    private String voiceUrl() {
        return "http://" + files.getAddress().getHostString() + ":" + files.getAddress().getPort() + "/voice/1";
    }

    private ChatItem waitForMessage(String id) throws InterruptedException {
        ChatDatabase database = new ChatDatabase(app);
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            ChatItem item = database.findById(id);
            if (item != null) {
                return item;
            }
            Thread.sleep(50);
        }
        assertNotNull("message " + id + " not stored", database.findById(id));
        return null;
    }

    private static ChatEntity entity(String id, String dialogId, int accountType) {
        ChatEntity entity = new ChatEntity();
        entity.setId(id);
        entity.setDialogId(dialogId);
        entity.setAccountId("watch-account-0001");
        entity.setAccountType(accountType);
        entity.setMessageType(2);
        entity.setSerialNo(3);
        entity.setCreateTime(1765700000000L);
        entity.setMessage("{\"vocTime\":2}");
        return entity;
    }
}
