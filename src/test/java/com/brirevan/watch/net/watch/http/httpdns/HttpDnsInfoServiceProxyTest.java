package com.brirevan.watch.net.watch.http.httpdns;

import android.app.Application;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The watch layer's httpdns call goes to the base address that the app's HTTP settings hold and
 * its answer envelope is parsed into the HttpDnsInfo bean; twenty calls to it within a minute are
 * reported by the request monitoring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsInfoServiceProxyTest {

    private HttpServer server;
    private volatile String requestedPath;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestedPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                byte[] bytes = ("{\"code\":\"000001\",\"desc\":\"ok\",\"data\":"
                        + "{\"cacheTime\":600,\"dnsSwitch\":1,\"ip\":\"127.0.0.1\",\"ttl\":60}}")
                        .getBytes(Charset.forName("UTF-8"));
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void httpDnsInfoIsFetchedAndParsed() {
        HttpDnsInfo info = new HttpDnsInfoServiceProxy(RuntimeEnvironment.getApplication())
                .getHttpDnsInfo().toBlocking().single();

        assertEquals("GET /smartwatch/httpdns/info", requestedPath);
        assertEquals(600, info.getCacheTime());
        assertEquals(1, info.getDnsSwitch());
        assertEquals("127.0.0.1", info.getIp());
        assertEquals(60, info.getTtl());
    }

    @Test
    public void twentyCallsToOneAddressInAMinuteAreReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BehaviorUtil.init(new BehaviorCollector.Builder(app)
                .setHostAppId("com.brirevan.watch")
                .setDeviceType("phone")
                .build());
        try {
            for (int i = 0; i < 20; i++) {
                new HttpDnsInfoServiceProxy(app).getHttpDnsInfo().toBlocking().single();
            }
        } finally {
            BehaviorUtil.init(null);
        }

        // Other events (the app's own start, earlier tests) may share the store: look for ours.
        String extend = null;
        for (int i = 0; i < 50 && extend == null; i++) {
            Thread.sleep(100);
            for (DbRecord record : ReportDao.getInstance().queryReportByStatus(DbRecord.STATUS_NEW, 10000)) {
                if ("One_Minute_Single_Url_Request".equals(record.getFunctionName())
                        && record.getExtend() != null && record.getExtend().contains("httpdns")) {
                    extend = record.getExtend();
                }
            }
        }
        assertTrue(String.valueOf(extend), extend != null && extend.contains("\"times\":\"20\""));
    }
}
