package com.brirevan.h5.dsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.h5.R;
import com.brirevan.h5.view.CommonThirdH5Activity;
import com.brirevan.watch.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page in the app's H5 screen calls the app through the JS bridge (window._dsbridge, as the
 * bridge script's callHandler does): the call reaches the screen's Java handler (H5ThirdApi), and
 * the answer goes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DsWebviewBridgeTest {

    private static final Pattern ANSWER =
            Pattern.compile("^(\\w+)\\(JSON\\.parse\\(decodeURIComponent\\(\"(.*)\"\\)\\)\\);delete window\\.(\\w+)$");

    private DsWebview webView;

    @Before
    public void openThePage() throws Exception {
        AppHost.prepare();
        AppHost.launch();
        Intent intent = new Intent().putExtra("H5_COMMON_URL", "https://pages.example/third.html");
        Activity screen = Robolectric.buildActivity(CommonThirdH5Activity.class, intent).setup().get();
        webView = (DsWebview) screen.findViewById(R.id.wb_dsbrige_base_h5);
    }

    @Test
    public void aPagesCallReachesItsJavaHandlerAndIsAnswered() throws Exception {
        String returned = callFromThePage("getNetWork", "{\"_dscbstub\":\"dscb0\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // An asynchronous handler's answer goes to the callback, not to the call's return.
        assertEquals("{}", returned);
        Matcher answer = ANSWER.matcher(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(answer.matches());
        assertEquals("dscb0", answer.group(1));
        assertEquals("dscb0", answer.group(3));
        JSONObject response = new JSONObject(URLDecoder.decode(answer.group(2), "UTF-8"));
        assertEquals("000001", response.getString("code"));
        assertNotNull(response.getJSONObject("data").getString("state"));
    }

    /** A handler name the screen's API does not have answers nothing. */
    @Test
    public void aCallOfNoHandlerIsNotAnswered() throws Exception {
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        assertEquals("", callFromThePage("noSuchHandler", "{\"_dscbstub\":\"dscb1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shadowOf(webView).getLastEvaluatedJavascript());
    }

    private String callFromThePage(String handler, String argument) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, handler, argument);
    }
}
