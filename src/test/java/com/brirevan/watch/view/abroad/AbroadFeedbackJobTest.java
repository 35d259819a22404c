package com.brirevan.watch.view.abroad;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.view.abroad.activity.AbroadFeedbackActivity;
import com.brirevan.watch.view.abroad.activity.AbroadUseActivity;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overseas help screens, driven as their H5 pages drive them through the old JS bridge: the
 * help page opens the feedback screen, whose page submits the feedback through the app's own
 * HTTP client to the cloud; and the bridge's rules for requests it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AbroadFeedbackJobTest {
    private static final String MOBILE_ID = "mobile-abroad";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components (the H5 service that gives the pages' addresses)
        AppHost.launch();
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void helpPageOpensFeedbackWhosePageSubmitsItToTheCloud() throws Exception {
        AbroadUseActivity help = Robolectric.buildActivity(AbroadUseActivity.class).setup().get();
        pageCalls(help, "jumpAbroadFeedback", "{}", null);
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertNotNull("the help page's feedback button opens nothing", opened);
        assertEquals(AbroadFeedbackActivity.class.getName(), opened.getComponent().getClassName());

        AbroadFeedbackActivity feedback =
                Robolectric.buildActivity(AbroadFeedbackActivity.class, opened).setup().get();
        // the page's service number opens the dialer with it, where the user places the call; the
        // phone has a dialer and a call screen
        for (String action : new String[] {Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            ResolveInfo phone = new ResolveInfo();
            phone.activityInfo = new ActivityInfo();
            phone.activityInfo.packageName = "com.android.phone";
            phone.activityInfo.name = action;
            shadowOf(feedback.getPackageManager())
                    .addResolveInfoForIntent(new Intent(action, Uri.parse("tel:4001234567")), phone);
        }
        shadowOf(feedback).clearNextStartedActivities();
        pageCalls(feedback, "openPage", new JSONObject().put("type", 2).put("url", "tel:4001234567").toString(), null);
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        JSONObject request = new JSONObject();
        request.put("type", "1");
        request.put("method", "post");
        request.put("url", cloud.baseUrl() + "/feedback/foreign/add");
        request.put("body", new JSONObject().put("mobileId", MOBILE_ID)
                .put("content", "The watch finds no network abroad").toString());
        pageCalls(feedback, "httpRequest", request.toString(), "cb-1");

        JSONObject answer = answerTo(feedback, "cb-1");
        assertEquals("A000001", answer.getString("code"));
        JSONObject cloudAnswer = new JSONObject(answer.getJSONObject("data").getString("body"));
        assertEquals("000001", cloudAnswer.getString("code"));

        JSONObject stored = new JSONObject(get(cloud.baseUrl() + "/feedback/foreign/add?mobileId=" + MOBILE_ID));
        assertEquals("000001", stored.getString("code"));
        assertEquals("The watch finds no network abroad", stored.getJSONObject("data").getString("content"));

        // a request that names no type is sent the plain way, and the page still gets its answer
        request.remove("type");
        pageCalls(feedback, "httpRequest", request.toString(), "cb-2");
        assertEquals("A000001", answerTo(feedback, "cb-2").getString("code"));

        // a volume key is the system's: the feedback page stays where it is
        feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(feedback.isFinishing());
        assertEquals(0, shadowOf(feedback.webView).getGoBackInvocations());
    }

    @Test
    public void bridgeRefusesBadRequests() throws Exception {
        AbroadUseActivity help = Robolectric.buildActivity(AbroadUseActivity.class).setup().get();

        // The page may read only the account tables, never any other one.
        pageCalls(help, "dbRequest", "{\"sql\":\"select * from watch_integral\"}", "db-1");
        assertEquals("A400000", answerTo(help, "db-1").getString("code"));
        // Nor may it change them: a delete on an account table is refused and the row stays.
        pageCalls(help, "dbRequest", "{\"sql\":\"delete from mobile_account\"}", "db-2");
        assertEquals("A400000", answerTo(help, "db-2").getString("code"));
        pageCalls(help, "dbRequest", "{\"sql\":\"select * from mobile_account\"}", "db-3");
        assertTrue(answerTo(help, "db-3").getString("data").contains(MOBILE_ID));

        pageCalls(help, "memory", "{\"watchId\":1}", "memory-1");
        assertEquals("A400001", answerTo(help, "memory-1").getString("code"));

        pageCalls(help, "toast", "", "toast-1");
        assertEquals("A400000", answerTo(help, "toast-1").getString("code"));
    }

    /** What the page's bridge script sends: a yy:// message that the WebView's client takes. */
    private static void pageCalls(H5BaseActivity screen, String handler, String data, String callbackId)
            throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        WebView webView = screen.webView;
        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "yy://message/" + Uri.encode(message.toString()));
    }

    /** The answer the bridge hands back to the page's callback, once the app has sent it. */
    private static JSONObject answerTo(H5BaseActivity screen, String callbackId) throws Exception {
        String marker = "WebViewJavascriptBridge._handleMessageFromNative(";
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            String url = shadowOf(screen.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:" + marker)) {
                String quoted = url.substring(("javascript:" + marker).length(), url.lastIndexOf(");"));
                JSONObject response = new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
                if (callbackId.equals(response.optString("responseId"))) {
                    return new JSONObject(response.getString("responseData"));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the page got no answer to " + callbackId);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
