package com.brirevan.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.watch.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud component registered at start: a file that the cloud's file store serves (a watch's
 * head picture) is downloaded into the folder the caller names, and the caller is told when it is
 * there; an address that the store does not know is an error to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDownloadJobTest {
    private static final byte[] PICTURE = "a watch head picture".getBytes(StandardCharsets.UTF_8);

    private AccountJobs jobs;

    private HttpServer fileStore;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
        fileStore = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fileStore.createContext("/heads/lily.jpg", exchange -> {
            exchange.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PICTURE);
            }
        });
        fileStore.start();
    }

    @After
    public void tearDown() {
        fileStore.stop(0);
        jobs.stop();
    }

    @Test
    public void downloadAFileIntoAFolder() throws Exception {
        AppHost.follow(AppHost.launch(), 20000);
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getCacheDir(), "heads");
        String store = "http://" + fileStore.getAddress().getAddress().getHostAddress() + ":"
                + fileStore.getAddress().getPort();

        Result found = download(app, store + "/heads/lily.jpg", folder, "lily_head");
        assertNull(found.error);
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(folder, "lily_head").toPath()));

        Result missing = download(app, store + "/heads/nobody.jpg", folder, "nobody_head");
        assertEquals("1502 connect fail,404", missing.error);
    }

    private static Result download(Application app, String url, File folder, String name) throws InterruptedException {
        final Result result = new Result();
        ICloudApi.downLoadForFile(app, url, folder.getAbsolutePath(), name, new OnDownLoadListener() {
            @Override
            public void onProgress(long completed, long total) {
            }

            @Override
            public void onFinish(byte[] fileContent) {
                result.done.countDown();
            }

            @Override
            public void onError(int errorCode, String error) {
                result.error = errorCode + " " + error;
                result.done.countDown();
            }
        });
        assertTrue("no answer from the download", result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static final class Result {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String error;
    }
}
