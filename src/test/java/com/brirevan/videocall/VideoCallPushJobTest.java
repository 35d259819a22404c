package com.brirevan.videocall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.videocall.IVideoCallComponent;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A watch calls this phone: the incoming-call push (IM type 470) that the push service hands to
 * the video call component opens the call screen with the room, caller and engine of the push;
 * the watch's hang-up push (type 473) for that room and caller closes the screen and the call
 * is no longer running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCallPushJobTest {

    @Test
    public void incomingCallOpensTheCallScreenAndTheWatchsHangUpEndsIt() throws Exception {
        // the app names its package type at start, before any setting is read
        AppFunSupportUtil.setApkType("xtc");
        Application app = AppHost.prepare();
        PhoneFolderManager.init(app, AppFunSupportUtil.getApkType());
        ToastUtil.init(app);
        Fresco.initialize(app);
        // the display draws animation frames as the clock runs, it does not run the clock ahead
        ShadowChoreographer.setPaused(true);
        // the signed-in account's database, where the watch's module switches are read
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the phone is on silent: the call rings without a sound
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the start registers the component and the router configures it
        Router.registerComponent(IVideoCallComponent.class);
        Router.init(app, System.currentTimeMillis());

        VideoCallApi.dealVideoChatPassiveCalls(app, push(470, new JSONObject()
                .put("channelName", "room-1").put("uid", 7).put("token", "token-1")
                .put("providers", 2).put("callerId", "watch-1").put("callerNetStatus", 1)));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(VideoChatActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("action_key_is_in_calling", false));
        assertEquals("room-1", opened.getStringExtra("action_key_channel_name"));
        assertEquals(2, opened.getIntExtra("action_key_providers_type", -1));
        assertEquals("watch-1", VideoChatStateManager.getInstance().getCallerId());

        ActivityController<VideoChatActivity> screen = Robolectric.buildActivity(VideoChatActivity.class, opened).setup();
        VideoChatActivity activity = screen.get();
        assertFalse(activity.isFinishing());
        assertTrue(VideoCallApi.inVideoCall());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avchat_refuse_receive_layout).getVisibility());

        // a hang-up of another room leaves the call alone
        VideoCallApi.dealVideoChatCallsHangUp(app, push(473, new JSONObject()
                .put("channelName", "room-2").put("callerId", "watch-1").put("type", 1)));
        assertFalse(activity.isFinishing());

        VideoCallApi.dealVideoChatCallsHangUp(app, push(473, new JSONObject()
                .put("channelName", "room-1").put("callerId", "watch-1").put("type", 1)));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        assertFalse(VideoCallApi.inVideoCall());
        assertFalse(VideoCallApi.isDuringChat());
    }

    private static ImMessage push(int type, JSONObject content) {
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setWatchId("watch-1");
        message.setTimestamp(SystemDateUtil.getCurrentDate().getTime());
        message.setContent(content.toString());
        return message;
    }
}
