package com.brirevan.common.onlinestatus.checker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The push channel warning comes only after the channel has been down for half an hour, once a
 * day, and not after the channel is up again.
 */
@RunWith(RobolectricTestRunner.class)
// a plain Application: the app's own start (XtcApplication) is not part of this rule
@Config(application = android.app.Application.class)
public class ImAlertCheckerTest {

    @Before
    public void setUp() {
        // the app names its package type at start, before any setting is read
        AppFunSupportUtil.setApkType("xtc");
    }

    @Test
    public void warnsOnceADayAfterHalfAnHourDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();

        ImAlertChecker.setPushDisconnectedTime(activity, now - 5 * 60 * 1000L);
        assertFalse(ImAlertChecker.checkImAlert(activity, true));

        ImAlertChecker.checkAlert(activity);
        ImAlertChecker.setPushDisconnectedTime(activity, now - ImAlertChecker.ALERT_AFTER_MILLIS - 1000L);
        assertTrue(ImAlertChecker.checkImAlert(activity, true));
        assertFalse(ImAlertChecker.checkImAlert(activity, false));
    }

    @Test
    public void noWarningOnceTheChannelIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImAlertChecker.setPushDisconnectedTime(activity, System.currentTimeMillis() - 2 * ImAlertChecker.ALERT_AFTER_MILLIS);
        ImAlertChecker.checkAlert(activity);
        assertFalse(ImAlertChecker.checkImAlert(activity, true));
    }
}
