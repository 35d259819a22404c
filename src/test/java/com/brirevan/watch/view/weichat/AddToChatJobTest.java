package com.brirevan.watch.view.weichat;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.brirevan.common.util.H5Util;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.view.neteasecoludmusic.activity.FlowControlActivity;
import com.brirevan.watch.view.weichat.activity.member.AddToChatActivity;
import com.brirevan.watch.view.weichat.javascript.AddToJoinFamily;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notification that names the join-family page opens its screen; when the page asks to share
 * the invitation (its script calls the screen's "family" interface), the invitation goes to the
 * platform the page picked, here SMS, with the page's text and link.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToChatJobTest {

    @Test
    public void notificationOpensThePageWhoseShareGoesToTheChosenPlatform() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        installMessagingApp(app);

        H5Util.jumpToH5Activity(app, H5Util.checkActivityIsH5View("AddToChatActivity"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(AddToChatActivity.class.getName(), opened.getComponent().getClassName());
        AddToChatActivity screen = Robolectric.buildActivity(AddToChatActivity.class, opened).setup().get();

        JSONObject share = new JSONObject();
        share.put("title", "Join our family chat");
        share.put("content", "Tom invites you to the family chat");
        share.put("url", "http://static.vendor.example/watch/public/chat_share/join.html");
        share.put("type", 3);
        share.put("image", Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP));
        AddToJoinFamily.wechatShare(new WebView(screen), share.toString());

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("Tom invites you to the family chat"));
        assertTrue(body, body.contains("chat_share/join.html"));
    }

    @Test
    public void notificationNamingTheFlowControlPageOpensIt() {
        Application app = AppHost.prepare();
        shadowOf(app).clearNextStartedActivities();

        H5Util.jumpToH5Activity(app, H5Util.checkActivityIsH5View("neteasecoludmusic.activity.FlowControlActivity"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(FlowControlActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The phone's text messaging app, which takes smsto: addresses. */
    private static void installMessagingApp(Application app) {
        ResolveInfo messaging = new ResolveInfo();
        messaging.activityInfo = new ActivityInfo();
        messaging.activityInfo.packageName = "com.android.messaging";
        messaging.activityInfo.name = "com.android.messaging.ComposeActivity";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), messaging);
    }
}
