package com.brirevan.watch.schoolguard;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.morepage.functionitem.SchoolGuardFunctionItem;
import com.brirevan.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.bean.InitailAccount;
import com.lannolor.net.NetConstants;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old school guard screen's main switch: for the current watch, opening it sends a PUT of
 * zone/mainswitch/&lt;watch&gt;/1 and reading it a GET of zone/mainswitch/&lt;watch&gt; to the
 * cloud, and the answer's code reaches the screen's callback. The guard's setting, opened from
 * the app's start, reads the switch that the cloud keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolGuardSwitchJobTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String WATCH = "w-7";

    private HttpServer server;
    private volatile String requested;
    private volatile String body;
    private HomeStart start;

    private void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    read.write(buffer, 0, n);
                }
                body = new String(read.toByteArray(), UTF8);
                byte[] bytes = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"1\"}".getBytes(UTF8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        NetConstants.setUrl("http://127.0.0.1:" + server.getAddress().getPort());
        logIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (start != null) {
            start.stop();
        }
    }

    /** The old login's stores: the number logged in with, its account and one bound watch. */
    private static void logIn(Application app) {
        AccountManager accounts = AccountManager.getManager(app);
        InitailAccount login = new InitailAccount();
        login.setAccountId("13800000000");
        login.setLastdate("2026-12-14 08:00:00");
        accounts.insertAcc(login);
        MobileAccount me = new MobileAccount();
        me.setId("m-1");
        me.setNumber("13800000000");
        me.setAuthId(1);
        accounts.insertAccount(me);
        WatchAccount watch = new WatchAccount();
        watch.setId(WATCH);
        WatchManager.getManager(app).insertWatch(watch);
        MobileWatch binding = new MobileWatch();
        binding.setMobileWatchId("bind-1");
        binding.setMobileId("m-1");
        binding.setWatchId(WATCH);
        binding.setBindType(0);
        accounts.insertMobileWatch(binding);
    }

    @Test
    @Config(application = Application.class)
    public void theMainSwitchIsOpenedAndReadForTheCurrentWatch() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<BaseResult> opened = new AtomicReference<>();
        SchoolGuardController.getInstance().openSwitch(app, new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                opened.set(result);
            }
        });
        waitFor(opened);
        assertEquals("PUT /smartwatch/zone/mainswitch/" + WATCH + "/1", requested);
        assertEquals("nulldata", body);
        assertEquals("000001", opened.get().code);

        final AtomicReference<BaseResult> state = new AtomicReference<>();
        SchoolGuardController.getInstance().getSwitchState(app, new BaseCallBack() {
            @Override
            public void result_back(BaseResult result) {
                state.set(result);
            }
        });
        waitFor(state);
        assertEquals("GET /smartwatch/zone/mainswitch/" + WATCH, requested);
        assertEquals("1", state.get().data);
    }

    /**
     * The guard turned on for the watch by another of its phones, once its school is set: its
     * More entry opens the setting, which finds the guard on and leaves for today's records.
     */
    @Test
    public void theSettingFindsTheGuardTurnedOnElsewhere() throws Exception {
        start = HomeStart.start();
        Activity home = start.home("13800138165");
        Map<String, Object> school = new LinkedHashMap<>();
        school.put("watchId", HomeStart.WATCH_ID);
        school.put("type", 0);
        school.put("describe", "Sunny School");
        start.cloud.putRecord("zone", school);
        HttpURLConnection put = (HttpURLConnection) new URL(start.cloud.baseUrl() + "/zone/mainswitch/"
                + HomeStart.WATCH_ID + "/1").openConnection();
        put.setRequestMethod("PUT");
        assertEquals(200, put.getResponseCode());
        put.disconnect();
        Activity guard = HomeStart.openMoreRow(home, SchoolGuardFunctionItem.class);
        assertEquals(SchoolGuardActivity.class, guard.getClass());
        assertEquals(SchoolGuardRecordActivity.class, AppHost.follow(guard, 20000).getClass());
    }

    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (done.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer in time", done.get());
    }
}
