package com.brirevan.telinq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Base64;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.CheckFareFunctionItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * On the telephone inquiry screen, opened from the More tab's "check balance", the watch's answer
 * (the operator's text message, an IM message of type 24) shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAnswerJobTest {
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
    public void theWatchsAnswerShowsOnTheInquiryScreen() throws Exception {
        Activity home = jobs.homeWithWatch();
        jobs.im.watchOnline(AccountJobs.WATCH_ID, true);
        Activity inquiry = HomeStart.openMoreRow(home, CheckFareFunctionItem.class);
        assertEquals(TelinqMessageActivity.class, inquiry.getClass());

        JSONObject answer = new JSONObject();
        answer.put("id", "tq-0001");
        answer.put("watchId", AccountJobs.WATCH_ID);
        answer.put("mobileId", MobileServiceImpl.getInstance(home).getMobileId());
        answer.put("queryType", 1);
        answer.put("smsContent", Base64.encodeToString(
                "Your balance is 12.50".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        answer.put("watchSN", 1);
        answer.put("status", 0);
        answer.put("createTime", System.currentTimeMillis());
        jobs.im.putPushFromWatch(AccountJobs.WATCH_ID, 24, answer.toString());

        ImJobs.awaitShown(inquiry, "Your balance is 12.50");
    }
}
