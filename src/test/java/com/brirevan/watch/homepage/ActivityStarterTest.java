package com.brirevan.watch.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.watch.contact.relation.ContactForChange;
import com.brirevan.watch.location.LocationHistoryActivity;
import com.brirevan.watch.location.LocationMainActivity;
import com.brirevan.watch.menu.msgrecord.MessageRecordActivity;
import com.brirevan.watch.menu.setting.comproblem.ComProblemMainActivity;
import com.brirevan.watch.menu.setting.main.MainSetting;
import com.brirevan.watch.menu.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;
import com.brirevan.watch.weichat.main.ChatMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home's buttons and side menus open their screens through ActivityStarter: each starter
 * opens its own old screen, sliding in with the app's enter animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStarterTest {

    @Test
    public void eachStarterOpensItsOldScreenWithTheEnterAnimation() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        ActivityStarter.startWeiChatActivity(home);
        assertOpened(shadow, ChatMainScreen.class);
        assertEquals(R.anim.activity_in_effect, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_none_effect, shadow.getPendingTransitionExitAnimationResourceId());
        ActivityStarter.startLocationActivity(home);
        assertOpened(shadow, LocationMainActivity.class);
        ActivityStarter.startSchoolGuardActivity(home);
        assertOpened(shadow, SchoolGuardMainActivity.class);
        ActivityStarter.startMsgRecordActivity(home);
        assertOpened(shadow, MessageRecordActivity.class);
        ActivityStarter.startContactActivity(home);
        assertOpened(shadow, ContactForChange.class);
        ActivityStarter.startCheckBillActivity(home);
        assertOpened(shadow, TelinqMessageActivity.class);
        ActivityStarter.startSettingsActivity(home);
        assertOpened(shadow, MainSetting.class);
        ActivityStarter.startFeedbackActivity(home);
        assertOpened(shadow, ComProblemMainActivity.class);
        ActivityStarter.startHistoryTrack(home);
        assertOpened(shadow, LocationHistoryActivity.class);
    }

    private static void assertOpened(ShadowActivity shadow, Class<?> screen) {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
