package com.brirevan.watch.menu.setting.notify;

import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.common.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * On the notification settings screen a checked switch means the reminder is off: tapping the
     * sound switch silences message sounds and leaves vibration on; tapping it again turns the
     * sound back on.
     */
    @Test
    public void tappingTheSoundSwitchTurnsTheMessageSoundOffAndOn() {
        AppHost.prepare();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        SwitchButton voice = (SwitchButton) activity.findViewById(R.id.sb_notify_voice);
        assertFalse(voice.isChecked());

        voice.performClick();
        assertFalse(NotifyHelper.isVoiceNotify(activity));
        assertEquals(NotifyType.Vibrate, NotifyHelper.getNotifyType(activity));

        voice.performClick();
        assertTrue(NotifyHelper.isVoiceNotify(activity));
        assertEquals(NotifyType.All, NotifyHelper.getNotifyType(activity));
    }
}
