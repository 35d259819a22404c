package com.brirevan.settings;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.watch.view.home.task.delaytask.SafeCheckTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signature check, the last of the home's start-up tasks, stays in force: its native library
 * is not on this host, so the check fails and ends the app; nothing passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void theSignatureCheckIsNotPassed() throws Exception {
        Activity home = start.home("13800138108");
        try {
            new SafeCheckTask(home).run();
            fail("the signature check passed");
        } catch (UnsatisfiedLinkError expected) {
            // the check's natives are missing: the app ends
        }
    }
}
