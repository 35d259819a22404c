package com.brirevan.http;

import android.app.Application;
import android.os.Looper;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.http.business.AccountInfoListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's HTTP client sends to the base address its settings give, with the common headers and
 * the gzip body, and maps the answer envelope: data on success, HttpBusinessException otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    interface EchoService {
        @POST("echo")
        Observable<HttpResponse<String>> echo(@Body Map<String, String> body);

        @POST("echo")
        Observable<HttpResponse<String>> ping();

        @POST("often")
        Observable<HttpResponse<String>> often(@Body Map<String, String> body);

        @POST("daily")
        Observable<HttpResponse<String>> daily(@Body Map<String, String> body);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private volatile String answer;
    private volatile String receivedBody;
    private volatile String receivedParam;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                        && !"0".equals(exchange.getRequestHeaders().getFirst("Content-Length"))) {
                    in = new GZIPInputStream(in);
                }
                receivedBody = new String(readAll(in), UTF8);
                receivedParam = exchange.getRequestHeaders().getFirst("Base-Request-Param");
                byte[] bytes = answer.getBytes(UTF8);
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        HttpConfig config = new HttpConfig();
        config.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        config.setAppVersion("1.0");
        config.setAppBrand("brand");
        config.setAppLanguage("zh-CN");
        config.setApkType("xtc");
        HttpManager manager = HttpManager.getInstance(app);
        manager.configure(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                return null;
            }
        });
        AccountInfo info = new AccountInfo();
        info.setToken("token-1");
        info.setMobileId("mobile-1");
        manager.setAccountInfo(info);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Observable<String> echo() {
        EchoService service = HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .createService(EchoService.class);
        return service.echo(Collections.singletonMap("ping", "1")).map(new HttpRxJavaCallback<String>());
    }

    @Test
    public void successfulAnswerHandsOutItsData() {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"pong\"}";

        assertEquals("pong", echo().toBlocking().single());
        assertEquals("{\"ping\":\"1\"}", receivedBody);
        assertTrue(receivedParam, receivedParam.contains("\"token\":\"token-1\""));
    }

    @Test
    public void businessErrorCodeBecomesHttpBusinessException() {
        answer = "{\"code\":\"000005\",\"desc\":\"no such resource\"}";

        try {
            echo().toBlocking().single();
            fail("an error code must not pass as data");
        } catch (HttpBusinessException e) {
            assertEquals("000005", e.getFailedHttpResponse().getCode());
            assertTrue(e.isHttpStatusCodeSuccessful());
        }
    }

    @Test
    public void postWithoutBodyIsSent() {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"pong\"}";
        EchoService service = HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .createService(EchoService.class);

        assertEquals("pong", service.ping().map(new HttpRxJavaCallback<String>()).toBlocking().single());
        assertEquals("", receivedBody);
    }

    @Test
    public void aCallPastTheFrequencyLimitGetsTheRejection() {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"pong\"}";
        RuntimeException rejection = null;
        for (int i = 0; i < 40 && rejection == null; i++) {
            try {
                HttpManager.getInstance(RuntimeEnvironment.getApplication()).createService(EchoService.class)
                        .often(Collections.singletonMap("ping", "1")).toBlocking().single();
            } catch (RuntimeException e) {
                rejection = e;
            }
        }

        assertTrue(String.valueOf(rejection), rejection instanceof HttpException);
        assertEquals(429, ((HttpException) rejection).code());
    }

    @Test
    public void theThousandthCallOfADayOffTheMainThreadGetsTheRejectionAndTheToast() throws Exception {
        answer = "{\"code\":\"000001\",\"desc\":\"ok\",\"data\":\"pong\"}";
        final EchoService service = HttpManager.getInstance(RuntimeEnvironment.getApplication())
                .createService(EchoService.class);
        final Throwable[] last = new Throwable[1];
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000; i++) {
                    try {
                        last[0] = null;
                        service.daily(Collections.singletonMap("ping", "1")).toBlocking().single();
                    } catch (Throwable e) {
                        last[0] = e;
                    }
                }
            }
        });
        caller.start();
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(last[0]), last[0] instanceof HttpException);
        assertEquals(429, ((HttpException) last[0]).code());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("too frequency"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
