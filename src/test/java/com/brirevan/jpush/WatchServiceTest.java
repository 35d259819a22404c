package com.brirevan.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.common.tools.ActivityDispatcher;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.lannolor.net.NetConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old push service: a JPush message reaches the service as a broadcast and is handed by its
 * type to its handler (type 27 to the open screens); while the sync poll runs (the push channel
 * failed) pushes are left to it, and the poll hands each sync record of the server's answer to its
 * handler (contacts changed, safe zone changed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchServiceTest {

    private final List<Object> dispatched = new ArrayList<>();
    private final ActivityDispatcher screen = new ActivityDispatcher() {
        @Override
        public void dispatchUIEvent(Object obj) {
            dispatched.add(obj);
        }
    };
    private HttpServer server;
    private volatile String requested;
    private ServiceController<WatchService> service;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested = exchange.getRequestURI().getPath();
                String answer = "{\"code\":\"000001\",\"data\":{\"rate\":600000,\"mobileSyncs\":["
                        + "{\"type\":2,\"watchId\":\"w-1\"},{\"type\":8,\"watchId\":\"w-2\"}]}}";
                byte[] bytes = answer.getBytes(Charset.forName("UTF-8"));
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        NetConstants.setUrl("http://127.0.0.1:" + server.getAddress().getPort());
        ActivityObserver.getInstance().regist(screen);
        service = Robolectric.buildService(WatchService.class).create();
    }

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SyncController.SYNC_STOP));
        service.destroy();
        ActivityObserver.getInstance().unRegist(screen);
        AccountManager.getManager(RuntimeEnvironment.getApplication()).setCurrentAccount(null);
        server.stop(0);
    }

    @Test
    public void aPushMessageIsHandedToItsHandler() {
        // a message whose extra is no JSON is passed over, and the service goes on
        push("27", "not json", "passed over");
        push("27", "{\"watchId\":\"w-1\"}", "the watch is charging");

        assertEquals(1, dispatched.size());
        String message = (String) dispatched.get(0);
        assertTrue(message, message.contains("\"type\":27"));
        assertTrue(message, message.contains("the watch is charging"));
    }

    @Test
    public void whileTheSyncPollRunsItHandsOnTheServersRecords() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MobileAccount account = new MobileAccount();
        account.setId("m-1");
        AccountManager.getManager(app).setCurrentAccount(account);

        app.sendBroadcast(new Intent(SyncController.JPUSH_ERROR));
        shadowOf(Looper.getMainLooper()).idle();
        push("27", "{\"watchId\":\"w-1\"}", "left to the poll");
        assertTrue(dispatched.isEmpty());

        Intent contacts = null;
        Intent zone = null;
        long deadline = System.currentTimeMillis() + 10000;
        while ((contacts == null || zone == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.brirevan.watch.other.bind".equals(sent.getAction())) {
                    contacts = sent;
                } else if ("com.brirevan.watch.baby.info.change".equals(sent.getAction())) {
                    zone = sent;
                }
            }
        }
        assertEquals("/smartwatch/mobilesync/m-1/0", requested);
        assertEquals("w-1", contacts.getStringExtra("watchId"));
        assertEquals("w-2", zone.getStringExtra("watchId"));
        assertEquals(1, zone.getIntExtra("type", -1));
    }

    private static void push(String type, String extra, String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
