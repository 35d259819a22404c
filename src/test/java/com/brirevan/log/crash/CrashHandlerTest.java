package com.brirevan.log.crash;

import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An exception that no thread catches reaches the app's crash listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {

    @After
    public void tearDown() {
        CrashHandler.setCrashListener(null);
    }

    @Test
    public void uncaughtExceptionReachesTheListener() throws Exception {
        final AtomicReference<Throwable> caught = new AtomicReference<>();
        CrashHandler.setCrashListener(new CrashListener() {
            @Override
            public void onUncaughtException(Thread thread, Throwable ex) {
                caught.set(ex);
            }
        });
        final IllegalStateException crash = new IllegalStateException("boom");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw crash;
            }
        });
        thread.start();
        thread.join();
        assertSame(crash, caught.get());
    }
}
