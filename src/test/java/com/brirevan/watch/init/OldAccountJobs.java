package com.brirevan.watch.init;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.lannolor.net.NetConstants;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.FirstActivity;
import com.brirevan.watch.R;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the old account screens' job tests share: the cloud stand-in that the sign-on server and
 * the old request layer are pointed at, and the user's steps from the old start.
 */
final class OldAccountJobs {
    static final String PASSWORD = "watch2024";

    final CloudStandIn cloud;

    private OldAccountJobs(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    static OldAccountJobs start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
        RequestParamsFactory.applySsoDomain(cloud.ssoDomain());
        // At its creation the app asked for its launcher (MainActivity) itself: these jobs start
        // from the old generation's start instead.
        shadowOf(AppHost.prepare()).getNextStartedActivity();
        return new OldAccountJobs(cloud);
    }

    void stop() {
        cloud.stop();
    }

    /** Registers the number from the old start's welcome page on; the login screen it lands on. */
    Activity register(String number) throws Exception {
        Activity welcome = AppHost.follow(Robolectric.buildActivity(FirstActivity.class).setup().get(), 5000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        welcome.findViewById(R.id.welcome_bt0).performClick();
        Activity numberScreen = AppHost.follow(welcome, 5000);
        type(numberScreen, R.id.register0_user_edit, number);
        numberScreen.findViewById(R.id.register0_next).performClick();

        Activity verify = AppHost.follow(numberScreen, 10000);
        assertEquals(RegisterVerifyActivity.class, verify.getClass());
        type(verify, R.id.register2_verifycode1, textedCode(number));
        verify.findViewById(R.id.register2_next).performClick();

        Activity password = AppHost.follow(verify, 10000);
        assertEquals(RegisterPasswordActivity.class, password.getClass());
        type(password, R.id.register1_psd_edit, PASSWORD);
        password.findViewById(R.id.register1_next).performClick();
        Activity login = AppHost.follow(password, 20000);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** The code the stand-in texted to the number, once the screen that asked for it has its key. */
    String textedCode(String number) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; cloud.randCodeFor(number) == null
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("no code texted to " + number, cloud.randCodeFor(number));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return cloud.randCodeFor(number);
    }

    static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }
}
