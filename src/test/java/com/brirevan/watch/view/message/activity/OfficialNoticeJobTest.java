package com.brirevan.watch.view.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.msgrecord.view.activity.MsgActivityStarte;
import com.brirevan.watch.util.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * An official notice in the message centre opens its page: the notice is fetched from the cloud
 * by its activity id, and its address (with the watch's model) loads; a notice whose fetch
 * failed is fetched again when the failure view is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialNoticeJobTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aNoticeRecordOpensTheNoticePage() throws Exception {
        Activity home = start.home("13800138106");
        String mobileId = AccountUtil.getMobileId(home);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("mobileId", mobileId);
        notice.put("activityId", "act-0001");
        notice.put("url", "https://notice.example/act-0001?from=app");
        start.cloud.putRecord("activity", notice);

        MsgRecord record = new MsgRecord();
        record.setMobileId(mobileId);
        record.setWatchId(HomeStart.WATCH_ID);
        record.setType(12);
        record.setTitle("Summer camp");
        record.setActivityId("act-0001");
        MsgActivityStarte.dispatchRecord(record, home);
        OfficialNoticeActivity page = awaitPage(home);
        assertEquals("https://notice.example/act-0001?from=app&model=" + AccountUtil.getCurrentWatchInnerModel(home), awaitLoaded(page));

        // a notice that the cloud does not hold yet fails; a tap on the failure view fetches it again
        record.setActivityId("act-0002");
        MsgActivityStarte.dispatchRecord(record, home);
        page = awaitPage(home);
        for (long end = System.currentTimeMillis() + 60000; page.loadFailView.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        assertEquals("no failure view", View.VISIBLE, page.loadFailView.getVisibility());
        notice.put("activityId", "act-0002");
        notice.put("url", "https://notice.example/act-0002?from=app");
        start.cloud.putRecord("activity", notice);
        page.loadFailView.performClick();
        assertEquals("https://notice.example/act-0002?from=app&model=" + AccountUtil.getCurrentWatchInnerModel(home), awaitLoaded(page));
    }

    private static OfficialNoticeActivity awaitPage(Activity home) throws Exception {
        OfficialNoticeActivity page = null;
        for (long end = System.currentTimeMillis() + 60000; page == null && System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(OfficialNoticeActivity.class.getName())) {
                page = Robolectric.buildActivity(OfficialNoticeActivity.class, next).setup().get();
            }
            HomeStart.settle(100);
        }
        assertNotNull("no notice page opened", page);
        return page;
    }

    private static String awaitLoaded(OfficialNoticeActivity page) throws Exception {
        String loaded = null;
        for (long end = System.currentTimeMillis() + 60000; loaded == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            loaded = shadowOf(page.webView).getLastLoadedUrl();
            Thread.sleep(20);
        }
        return loaded;
    }
}
