package com.brirevan.sync;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brirevan.sync.entity.DevicePlatform;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.push.common.ConnectionService;
import com.brirevan.sync.push.handleservice.PushConnStatusChangedHandleService;
import com.brirevan.sync.response.Response;
import com.brirevan.watch.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.push.PushStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old push SDK's job: it connects to the push server, registers the device and logs in (the
 * init listener hears it), takes the business account online, sends a message whose answer reaches
 * the message's listener, and takes a message the server pushes (acknowledges it, again when the
 * server resends it, and keeps its key).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPushClientTest {

    @Test
    public void connectsLogsInGoesOnlineAndGetsTheAnswerOfAMessage() throws Exception {
        Application app = AppHost.prepare();
        try (PushStandIn server = new PushStandIn()) {
            // the host binds the app's own connection service, as a device does
            ConnectionService service = Robolectric.buildService(ConnectionService.class).create().get();
            ShadowApplication shadowApp = shadowOf(app);
            shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, ConnectionService.class),
                    service.onBind(new Intent()));
            shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);

            final CountDownLatch loggedIn = new CountDownLatch(1);
            SyncPushClient.init(app, DevicePlatform.ANDROID_APP, "localhost", server.getPort(), null,
                    loggedIn::countDown);
            runStartedService(shadowApp, "com.brirevan.sync.connected");
            assertTrue("logged in", loggedIn.await(10, TimeUnit.SECONDS));

            final BlockingQueue<Response> uplines = new ArrayBlockingQueue<>(1);
            SyncPushClient.upline("parent-1", "token-1", (request, response) -> uplines.offer(response));
            Response upline = uplines.poll(10, TimeUnit.SECONDS);
            assertNotNull("upline answered", upline);
            assertTrue(upline.isSuccess());
            assertEquals((long) server.imAccountOf("parent-1"),
                    SyncPushClient.getSyncApplication().getSyncSession().getImAccountId());

            final BlockingQueue<Response> answers = new ArrayBlockingQueue<>(1);
            SyncPushClient.sendGroupMessage(42, 1, "msg-1", "hello".getBytes("UTF-8"), 0,
                    (request, response) -> answers.offer(response));
            Response answer = answers.poll(10, TimeUnit.SECONDS);
            assertNotNull("message answered", answer);
            MessageResponseEntity entity = (MessageResponseEntity) answer.getResponseEntity();
            assertEquals("msg-1", entity.getMsgId());
            assertEquals(1, entity.getSyncKey());

            // a message pushed from another account is taken: acknowledged and its sync key kept
            long pushedKey = server.push("parent-1", 99, 42, "hi".getBytes("UTF-8"));
            assertEquals(Long.valueOf(pushedKey), server.getAcks().poll(10, TimeUnit.SECONDS));
            assertEquals(pushedKey, SyncPushClient.getSyncApplication().getSyncKeyManager().getLocalSyncKey());
            // the server sends it again, as it does while no ack came: it is acknowledged again
            server.pushAgain();
            assertEquals(Long.valueOf(pushedKey), server.getAcks().poll(10, TimeUnit.SECONDS));
            SyncPushClient.exit();
        }
    }

    /**
     * Runs the status service the push connection started for the action, as the system does.
     */
    private static void runStartedService(ShadowApplication shadowApp, String action) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            Intent intent = shadowApp.getNextStartedService();
            if (intent == null) {
                Thread.sleep(50);
            } else if (action.equals(intent.getAction())) {
                Robolectric.buildIntentService(PushConnStatusChangedHandleService.class, intent).create().handleIntent();
                return;
            }
        }
        throw new AssertionError("no " + action);
    }
}
