package com.brirevan.msgrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.weichat.activity.member.AddToChatActivity;
import com.brirevan.watch.view.weichat.javascript.AddToJoinFamily;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message record that invites to the family chat, opened from the message records (the More
 * page's message entry), opens the join-family page, whose script then asks for the selected
 * watch (its name and gender; the cloud's watch names no gender).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinFamilyRecordJobTest {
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
    public void theJoinFamilyRecordOpensItsPage() throws Exception {
        Activity home = start.home("13800138162");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("msgId", "msg-join-1");
        record.put("mobileId", MobileServiceImpl.getInstance(home).getMobileId());
        record.put("watchId", HomeStart.WATCH_ID);
        record.put("type", 1);
        record.put("content", "Join Lily's family chat");
        record.put("pushNotice", "{\"androidVcName\":\"AddToChatActivity\"}");
        record.put("createTime", System.currentTimeMillis());
        Map<String, Object> updates = new LinkedHashMap<>();
        updates.put("watchId", HomeStart.WATCH_ID);
        updates.put("lastAccessTime", System.currentTimeMillis());
        updates.put("newList", Collections.singletonList(record));
        start.cloud.putRecord("notice", updates);

        AccountJobs.click(home, R.id.ctv_more);
        HomeStart.settle(500);
        AccountJobs.click(home, R.id.mv_left_msg_circle);
        Activity records = AppHost.follow(home, 10000);
        HomeStart.settle(500);
        while (shadowOf(records).getNextStartedActivity() != null) {
            // what the screen asked for before
        }
        tapRow(records, "Join Lily's family chat");
        Activity page = AppHost.follow(records, 10000);
        assertEquals(AddToChatActivity.class, page.getClass());

        // the page's script asks for the selected watch
        String watch = AddToJoinFamily.getSelectedWacth(new WebView(page));
        assertTrue(watch, watch.contains(HomeStart.WATCH_ID) && watch.contains("Lily"));
    }

    /** Taps the row of the records list that shows the text (the row's whole-item area). */
    private static void tapRow(Activity records, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_watch_msg);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; HomeStart.settle(100)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView content = (TextView) row.findViewById(R.id.tv_msg);
                if (content != null && text.contentEquals(content.getText())) {
                    row.findViewById(R.id.ll_whole_adapter).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no record shows \"" + text + "\": " + AppHost.visibleTexts(records));
    }
}
