package com.brirevan.watch.weichat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.weichat.database.ChatDatabase;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;
import com.brirevan.watch.weichat.server.upload.ChatUploadService;
import com.lannolor.net.NetConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old chat's send: a voice message whose file is already uploaded is sent again from the
 * message stage while the cloud cannot be reached; the stored message is marked failed (4), and
 * the upload's thread ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldChatSendTest {
    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
        OldChatDatabaseTest.logIn(app);
        ChatDatabase.createChatLogTable(app);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aResendThatFailsMarksTheMessageAndItsThreadEnds() throws Exception {
        ChatEntity entity = new ChatEntity();
        entity.setId("local-send-1");
        entity.setIdentify("local-send-1");
        entity.setDialogId(OldChatDatabaseTest.WATCH);
        entity.setAccountId(OldChatDatabaseTest.ME);
        entity.setAccountType(0);
        entity.setMessageType(2);
        entity.setSerialNo(0);
        entity.setStatus(3);
        entity.setCreateTime(1765700000000L);
        entity.setMessage("{\"vocTime\":2,\"key\":\"voice-key-1\",\"url\":\"http://files/voice-key-1\"}");
        ChatItem item = new ChatItem();
        item.setChatEntity(entity);
        item.setVocPath("local-send-1");
        ChatDatabase database = new ChatDatabase(app);
        database.insert(item);

        cloud.stop();
        Intent send = new Intent(app, ChatUploadService.class)
                .setAction("weichat.ACTION_UPLOAD_SINGLE_VOICE")
                .putExtra("single_chat_item", JSONUtil.toJSON(item))
                .putExtra("failedType", 3);
        Robolectric.buildService(ChatUploadService.class, send).create().startCommand(0, 1);

        boolean uploadThreadLives = true;
        for (long end = System.currentTimeMillis() + 10000; uploadThreadLives && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            uploadThreadLives = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                uploadThreadLives |= thread.getName().equals("UploadThread") && thread.isAlive();
            }
        }
        assertEquals(Integer.valueOf(4), database.find("local-send-1").getChatEntity().getStatus());
        assertFalse(uploadThreadLives);
    }
}
