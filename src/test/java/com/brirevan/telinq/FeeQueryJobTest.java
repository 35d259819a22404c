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
import java.util.List;
import java.util.Map;

/**
 * On the inquiry screen, opened from the More tab, the fee query is sent to the bound watch through
 * the cloud, which takes the command; so is a query that the user types, and the watch's answer to
 * it shows there.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeQueryJobTest {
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
    public void theQueriesAreTakenByTheCloudAndTheWatchsAnswerShows() throws Exception {
        Activity home = jobs.homeWithWatch();
        jobs.im.watchOnline(AccountJobs.WATCH_ID, true);
        Activity inquiry = HomeStart.openMoreRow(home, CheckFareFunctionItem.class);
        String sent = inquiry.getString(R.string.telinq_default_send_success);

        AccountJobs.click(inquiry, R.id.telinq_query_fee_tv);
        ImJobs.awaitShown(inquiry, String.format(sent, ""));
        List<Map<String, Object>> commands = jobs.account.cloud.recordsOf("mobileoperator");
        assertEquals(1, commands.size());
        assertEquals(AccountJobs.WATCH_ID, commands.get(0).get("watchId"));

        AccountJobs.click(inquiry, R.id.telinq_to_query_type_layout);
        AccountJobs.type(inquiry, R.id.telinq_query_custom_et, "YE");
        AccountJobs.click(inquiry, R.id.telinq_query_custom_send_tv);
        ImJobs.awaitShown(inquiry, String.format(sent, "YE"));
        commands = jobs.account.cloud.recordsOf("mobileoperator");
        assertEquals(2, commands.size());
        assertEquals(AccountJobs.WATCH_ID, commands.get(1).get("watchId"));
        assertEquals("YE", commands.get(1).get("smsContent"));

        // the watch sends the operator's answer back
        JSONObject answer = new JSONObject();
        answer.put("id", "tq-0002");
        answer.put("watchId", AccountJobs.WATCH_ID);
        answer.put("mobileId", MobileServiceImpl.getInstance(home).getMobileId());
        answer.put("queryType", 2);
        answer.put("smsContent", Base64.encodeToString(
                "YE: your balance is 30.00".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        answer.put("watchSN", 2);
        answer.put("status", 0);
        answer.put("createTime", System.currentTimeMillis());
        jobs.im.putPushFromWatch(AccountJobs.WATCH_ID, 24, answer.toString());
        ImJobs.awaitShown(inquiry, "YE: your balance is 30.00");
    }
}
