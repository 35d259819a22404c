package com.lannolor.net;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.UmengServiceImpl;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old request layer: a controller's request goes through NetController to the server set in
 * NetConstants (path "smartwatch/" + the call's path, signed, with the base request parameters),
 * and the answer's envelope comes back parsed into the controller's beans. A POST body goes
 * gzip-compressed; a "logged out" answer (000013) takes the app offline and asks for a relogin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetControllerTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private volatile String answer;
    private volatile String requested;
    private volatile String baseRequestParam;
    private volatile String sign;
    private volatile String body;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                baseRequestParam = exchange.getRequestHeaders().getFirst("Base-Request-Param");
                sign = exchange.getRequestHeaders().getFirst("Gardebex-Sign");
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                body = read(in);
                byte[] bytes = answer.getBytes(UTF8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        NetConstants.setUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aWatchsBindingsComeFromTheServerParsedIntoBeans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":[{\"id\":\"mw-1\",\"mobileId\":\"m-1\","
                + "\"watchId\":\"w-1\",\"type\":0,\"salutation\":\"mum\"},{\"id\":\"mw-2\","
                + "\"mobileId\":\"m-2\",\"watchId\":\"w-1\",\"type\":3,\"salutation\":\"dad\"}]}";
        final AtomicReference<List<MobileWatch>> beans = new AtomicReference<>();
        final AtomicReference<String> code = new AtomicReference<>();

        new MobileWatchController(app).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(List<MobileWatch> list, String c) {
                beans.set(list);
                code.set(c);
            }
        }, "w-1");
        waitFor(code);

        assertEquals("GET /smartwatch/mobilewatch/watch/w-1", requested);
        assertEquals("0", new JSONObject(baseRequestParam).getString("appId"));
        assertNotNull(sign);
        assertEquals("000001", code.get());
        assertEquals(2, beans.get().size());
        MobileWatch admin = beans.get().get(0);
        assertEquals("m-1", admin.getMobileId());
        assertEquals("mw-1", admin.getMobileWatchId());
        assertEquals(Integer.valueOf(0), admin.getBindType());
        assertEquals("mum", admin.getRelation());
        assertEquals(Integer.valueOf(3), beans.get().get(1).getBindType());
    }

    @Test
    public void aPostGoesGzippedAndAnErrorCodeReachesTheCaller() throws Exception {
        answer = "{\"code\":\"010203\",\"desc\":\"no such constant\"}";
        final AtomicReference<BaseResult> result = new AtomicReference<>();

        new UmengServiceImpl().getUmengShareInfo(RuntimeEnvironment.getApplication(), new BaseCallBack() {
            @Override
            public void result_back(BaseResult r) {
                result.set(r);
            }
        });
        waitFor(result);

        assertEquals("POST /smartwatch/constant/multi", requested);
        assertEquals("[\"901\",\"902\",\"903\",\"904\"]", body);
        assertEquals("010203", result.get().code);
        assertEquals("no such constant", result.get().desc);
    }

    @Test
    public void aLoggedOutAnswerTakesTheAppOfflineAndAsksForARelogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StateManager.getStateManager().setOnline(app, true);
        answer = "{\"code\":\"000013\",\"desc\":\"ticket expired\"}";
        final AtomicReference<String> code = new AtomicReference<>();

        new MobileWatchController(app).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(List<MobileWatch> list, String c) {
                code.set(c);
            }
        }, "w-1");
        waitFor(code);

        assertEquals("000013", code.get());
        assertFalse(StateManager.getStateManager().isOnline(app));
        boolean relogin = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            relogin |= "com.brirevan.watch.login.need.relogin".equals(sent.getAction());
        }
        assertTrue(relogin);
    }

    @Test
    public void aPushFailureInAnAnswerIsBroadcastForTheErrorScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answer = "{\"code\":\"000001\",\"data\":[],\"pushError\":{\"code\":3}}";
        final AtomicReference<String> code = new AtomicReference<>();

        new MobileWatchController(app).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(List<MobileWatch> list, String c) {
                code.set(c);
            }
        }, "w-1");
        waitFor(code);

        Intent error = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.brirevan.watch.push.error".equals(sent.getAction())) {
                error = sent;
            }
        }
        assertNotNull(error);
        assertEquals(3, new JSONObject(error.getStringExtra("error")).getInt("code"));
        assertTrue(error.getStringExtra("url").endsWith("/smartwatch/mobilewatch/watch/w-1"));
    }

    /** Lets the request run on its background thread and its callback on the main looper. */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (done.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer in time", done.get());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }
}
