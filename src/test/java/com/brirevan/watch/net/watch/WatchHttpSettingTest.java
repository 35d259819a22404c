package com.brirevan.watch.net.watch;

import android.app.Application;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.http.contact.WatchFriendHttp;
import com.brirevan.watch.net.watch.http.startpage.StartPageHttp;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The domain setting points the old watch HTTP layer (BaseHttp) at the watch domain too: a call of
 * it then reaches that server, and the answer envelope gives the listener its data on "000001"
 * and the app error code of any other answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHttpSettingTest {

    private HttpServer server;
    private volatile String requested;
    private volatile String answer;

    @Before
    public void setUp() throws IOException {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                byte[] bytes = answer.getBytes(Charset.forName("UTF-8"));
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        AppDomain domain = new AppDomain();
        domain.setWatchDomain("http://127.0.0.1:" + server.getAddress().getPort());
        WatchHttpSetting.init(app, domain);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Calls the start-page request off the main thread, where the old layer answers at once. */
    private void callStartPage(final AtomicReference<Object> data, final AtomicReference<CodeWapper> error)
            throws InterruptedException {
        Thread call = new Thread(new Runnable() {
            @Override
            public void run() {
                new StartPageHttp(RuntimeEnvironment.getApplication()).getStartPageParams(new BaseHttp.BaseResultListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        data.set(obj);
                    }

                    @Override
                    public void onFailure(CodeWapper codeWapper) {
                        error.set(codeWapper);
                    }
                });
            }
        });
        call.start();
        call.join(10000);
    }

    @Test
    public void oldLayerCallReachesTheWatchDomainAndGetsItsData() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":{\"startPageParams\":[{\"v\":\"{\\\"id\\\":7}\"}]}}";
        AtomicReference<Object> data = new AtomicReference<>();
        AtomicReference<CodeWapper> error = new AtomicReference<>();

        callStartPage(data, error);

        assertEquals("GET /smartwatch/constant/getStartPageParams", requested);
        assertNull(error.get());
        assertTrue(data.get() instanceof Map);
        List<?> params = (List<?>) ((Map<?, ?>) data.get()).get("startPageParams");
        assertEquals("{\"id\":7}", ((Map<?, ?>) params.get(0)).get("v"));
    }

    @Test
    public void anErrorAnswerGivesTheAppErrorCode() throws Exception {
        answer = "{\"code\":\"000005\",\"desc\":\"no such resource\",\"data\":null}";
        AtomicReference<Object> data = new AtomicReference<>();
        AtomicReference<CodeWapper> error = new AtomicReference<>();

        callStartPage(data, error);

        assertNull(data.get());
        assertEquals(1104, error.get().code);
        assertEquals("000005", error.get().serverCode);
    }

    /** Sends one call of the old layer on the main thread and waits until the server has it. */
    private String send(Runnable call) throws InterruptedException {
        requested = null;
        call.run();
        for (int i = 0; i < 100 && requested == null; i++) {
            Thread.sleep(100);
        }
        return requested;
    }

    private static final BaseHttp.BaseResultListener IGNORED = new BaseHttp.BaseResultListener() {
        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onFailure(CodeWapper codeWapper) {
        }
    };

    @Test
    public void callsWithTheirOwnTimeoutKeepTheirMethod() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":null}";
        final BaseHttp http = new StartPageHttp(RuntimeEnvironment.getApplication());

        assertEquals("GET /smartwatch/token/upload/1", send(new Runnable() {
            @Override
            public void run() {
                http.get(5000, "/smartwatch/token/upload/1", IGNORED);
            }
        }));
        assertEquals("PUT /smartwatch/zone/mainswitch/w-7/1", send(new Runnable() {
            @Override
            public void run() {
                http.put(BaseHttp.getBaseUrl(), "/smartwatch/zone/mainswitch/w-7/1", 5000, IGNORED);
            }
        }));
    }

    @Test
    public void deletingAWatchFriendSendsADelete() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":null}";
        final WatchFriendHttp http = new WatchFriendHttp(RuntimeEnvironment.getApplication());

        assertEquals("DELETE /watchfriend/id/f-7", send(new Runnable() {
            @Override
            public void run() {
                http.deleteWatchFriend("f-7", IGNORED);
            }
        }));
    }

    @Test
    public void aCallGivenItsOwnBaseUrlGoesThere() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":null}";
        final BaseHttp http = new StartPageHttp(RuntimeEnvironment.getApplication());
        final String sport = BaseHttp.getBaseUrl() + "/sport";

        assertEquals("GET /sport/sportweather/sport/i3/w-7", send(new Runnable() {
            @Override
            public void run() {
                http.get(sport, "/sportweather/sport/i3/w-7", IGNORED);
            }
        }));
    }
}
