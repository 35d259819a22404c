package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.share.IShareService;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppHost;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Share, the component registered at start: a screen shares the app. The share board offers the
 * platforms; WeChat is not on this phone, so that share fails to the screen; the phone's text
 * messaging app gets the shared page's text and address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void shareTheAppFromAScreen() throws Exception {
        Activity screen = AppHost.follow(AppHost.launch(), 20000);
        final List<String> results = new ArrayList<>();
        // The share component is registered on demand, as the about screen does it.
        Router.reRegisterComponent(IShareComponent.class, IAppSettingComponent.class, screen);
        ShareClient client = Router.getService(IShareService.class).initShareClient(screen);
        client.setShareListener(new OnShareResultListener() {
            @Override
            public void onShareSuccess(SHARE_MEDIA media, String sharePlatform) {
                results.add("shared " + media);
            }

            @Override
            public void onShareCancel(SHARE_MEDIA media, String sharePlatform) {
                results.add("cancelled " + media);
            }

            @Override
            public boolean onShareFailure(SHARE_MEDIA media, String sharePlatform) {
                results.add("failed " + media);
                return true;
            }
        });
        client.initDefaultShareData("about_activity", "Y03");

        client.showDefaultShareBoard();
        AccountJobs.clickInDialog(screen.getString(R.string.umeng_socialize_text_weixin_key));
        assertEquals("failed WEIXIN", results.get(0));

        installMessagingApp();
        ShareInfo page = new ShareInfo();
        page.setTitle("Lily's watch");
        page.setContent("Come and see Lily's steps");
        page.setShareUrl("https://watch.example/share/steps");
        client.startShareMedia(page, SHARE_MEDIA.SMS.ordinal());
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("Come and see Lily's steps https://watch.example/share/steps", sms.getStringExtra("sms_body"));
        assertEquals("shared SMS", results.get(1));
    }

    /** The phone's text messaging app, which takes smsto: addresses. */
    private static void installMessagingApp() {
        ResolveInfo messaging = new ResolveInfo();
        messaging.activityInfo = new ActivityInfo();
        messaging.activityInfo.packageName = "com.android.messaging";
        messaging.activityInfo.name = "com.android.messaging.ComposeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), messaging);
    }
}
