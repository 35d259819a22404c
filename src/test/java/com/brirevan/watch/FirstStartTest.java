package com.brirevan.watch;

import android.app.Activity;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * With no account stored, MainActivity waits for the database and the components, finds no
     * login, and sends the new user to the welcome screen; it notes that the app has been used, so
     * that the next start without a login goes to the login screen instead.
     */
    @Test
    public void firstStartWithoutAccountGoesToWelcome() throws Exception {
        AppHost.prepare();
        Activity main = AppHost.launch();
        assertEquals(MainActivity.class, main.getClass());

        Activity next = AppHost.follow(main, 60000);

        assertNotNull("MainActivity started no screen", next);
        assertEquals(WelcomeActivity.class, next.getClass());
        assertTrue(ShareToolManger.getDefaultInstance(next).getBoolean("is.not.first.use.app"));
    }
}
