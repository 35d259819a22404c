package com.brirevan.watch.service.operationpopup.impl;

import android.app.Application;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An operation popup that has not been shown yet has its banner fetched through the cloud
 * service (ICloudservice) into the cloud download folder, and the popup event carries the banner;
 * a banner that can't be fetched still gives the event, without a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationPopupServiceImplTest {

    /** A 1x1 PNG. */
    private static final byte[] BANNER = {
            (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89, 0, 0, 0, 0x0D,
            'I', 'D', 'A', 'T', 0x78, (byte) 0x9C, 0x63, (byte) 0xF8, (byte) 0xCF, (byte) 0xC0, (byte) 0xF0,
            0x1F, 0, 0x05, 0x00, 0x01, (byte) 0xFF, (byte) 0x89, (byte) 0x99, 0x3D, 0x1D, 0, 0, 0, 0,
            'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    private Application app;
    private HttpServer server;
    private String baseUrl;
    private final CountDownLatch posted = new CountDownLatch(1);
    private volatile OperationPopupEvent event;

    @Subscribe
    public void onEvent(OperationPopupEvent event) {
        this.event = event;
        posted.countDown();
    }

    @Before
    public void setUp() throws IOException {
        app = AppHost.prepare();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/popup/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, BANNER.length);
                OutputStream out = exchange.getResponseBody();
                out.write(BANNER);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private static OperationPopupBean popup(String id, String bannerUrl) {
        OperationPopupBean.TitleBean title = new OperationPopupBean.TitleBean();
        title.setAndroidUrl(Collections.singletonList(bannerUrl));
        OperationPopupBean bean = new OperationPopupBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    @Test
    public void theBannerIsFetchedAndHandedToThePopup() throws Exception {
        OperationPopupBean bean = popup("p1", baseUrl + "/popup/banner1.png");

        OperationPopupServiceImpl.getInstance(app).dealWithOnePopupBean(bean);

        assertTrue(posted.await(10, TimeUnit.SECONDS));
        assertSame(bean, event.getOperationPopupBean());
        assertNotNull(event.getBannerBitmap());
        File banner = new File(PhoneFolderManager.getQiNiuDownloadDir() + "operation_popup", "banner1");
        assertArrayEquals(BANNER, Files.readAllBytes(banner.toPath()));
    }

    @Test
    public void aBannerThatCannotBeFetchedGivesThePopupWithoutPicture() throws Exception {
        HttpServer closed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + closed.getAddress().getPort() + "/popup/banner2.png";
        closed.start();
        closed.stop(0);
        OperationPopupBean bean = popup("p2", url);

        OperationPopupServiceImpl.getInstance(app).dealWithOnePopupBean(bean);

        assertTrue(posted.await(10, TimeUnit.SECONDS));
        assertSame(bean, event.getOperationPopupBean());
        assertNull(event.getBannerBitmap());
    }
}
