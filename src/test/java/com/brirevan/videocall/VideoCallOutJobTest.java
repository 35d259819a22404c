package com.brirevan.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.im.ImJobs;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The parent calls the watch from the family chat's "Video call": the call screen opens, the
 * cloud names the call's channel and engine, and the call engine joins that channel.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallOutJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void aCallFromTheChatJoinsTheChannelTheCloudNames() throws Exception {
        Activity chat = ImJobs.openFamilyChat(jobs.homeWithWatch());
        Application app = RuntimeEnvironment.getApplication();
        // the network permissions, granted at install as a device does, and the call's at its prompt
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the phone is on silent: the call sounds without a sound
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        findMore(chat.getWindow().getDecorView()).performClick();
        AccountJobs.clickText(chat, chat.getString(R.string.chat_dialog_video_call));
        Intent call = null;
        for (long end = System.currentTimeMillis() + 10000; call == null && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            call = shadowOf(app).getNextStartedActivity();
            call = call != null && VideoChatActivity.class.getName().equals(call.getComponent().getClassName()) ? call : null;
        }
        assertNotNull("no call screen", call);
        Activity screen = Robolectric.buildActivity(VideoChatActivity.class, call).setup().get();
        // the phone is on mobile data: the parent goes on at the call's prompt
        HomeStart.clickInDialog(screen.getString(R.string.avchat_phone_using_mobile_net_ensure));

        for (long end = System.currentTimeMillis() + 30000; !VideoChatStateManager.getInstance().isJoinedChannel2()
                && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
        }
        assertTrue("the call engine joined no channel; shown: " + AppHost.visibleTexts(screen),
                VideoChatStateManager.getInstance().isJoinedChannel2());
        List<Map<String, Object>> calls = jobs.account.cloud.recordsOf("videocall");
        assertEquals(1, calls.size());
        assertEquals(calls.get(0).get("channelName"), VideoChatStateManager.getInstance().getChannelName());
        assertEquals(AccountJobs.WATCH_ID, calls.get(0).get("watchId"));
    }

    /** The chat input's "more" button, which opens its functions. */
    private static View findMore(View view) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_chat_input_more) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMore(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
