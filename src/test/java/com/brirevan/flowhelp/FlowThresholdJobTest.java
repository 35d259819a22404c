package com.brirevan.flowhelp;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.service.FlowHelpImpl;
import com.brirevan.im.ImJobs;
import com.brirevan.morepage.functionitem.FlowHelpFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.widget.phone.popupwindow.GuideHelper;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data left this month, as the cloud reads it for the watch, shown in digits on the data
 * help screen (3.96M left reads 4.0). The watch's monthly data threshold, picked on the threshold
 * screen of the More tab's data help: it is sent to the cloud, kept for the watch on the phone,
 * and what the cloud then reads back for the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowThresholdJobTest {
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
    public void thresholdSetForTheWatchIsSentAndKept() throws Exception {
        // a 4G watch whose More tab shows the data help, as the cloud's module switch says
        Activity home = jobs.homeWithModules("Z6", "IB", 71);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("watchId", AccountJobs.WATCH_ID);
        data.put("threshold", 200);
        data.put("restData", 3.96);
        data.put("updateTime", String.valueOf(System.currentTimeMillis()));
        jobs.account.cloud.putRecord("watchData", data);
        Activity flow = HomeStart.openMoreRow(home, FlowHelpFunctionItem.class);
        assertEquals(FlowHelpMainActivity.class, flow.getClass());
        ImageView ones = flow.findViewById(R.id.iv_flow_number_five);
        ImageView tenths = flow.findViewById(R.id.iv_flow_number_point_one);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (tenths.getDrawable() == null || !tenths.isShown()); ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(R.drawable.exercise_ic_number_4, shadowOf(ones.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.exercise_ic_number_0, shadowOf(tenths.getDrawable()).getCreatedFromResId());
        flow.findViewById(R.id.rl_flow_control).performClick();
        Activity thresholds = AppHost.follow(flow, 10000);
        assertEquals(FlowHelpThresholdActivity.class, thresholds.getClass());
        HomeStart.clickText(thresholds, "300M");

        FlowHelpImpl flowHelp = new FlowHelpImpl(home);
        GetFlowControlBean kept = flowHelp.getLocalFlowControlMessage(AccountJobs.WATCH_ID).toBlocking().first();
        for (long end = System.currentTimeMillis() + 20000; kept.getThreshold() != 300 && System.currentTimeMillis() < end;
                kept = flowHelp.getLocalFlowControlMessage(AccountJobs.WATCH_ID).toBlocking().first()) {
            HomeStart.settle(100);
        }
        assertEquals(AccountJobs.WATCH_ID, kept.getWatchId());
        assertEquals(300, kept.getThreshold());
        assertEquals(300, flowHelp.getWatchFlowControlMessage(AccountJobs.WATCH_ID).toBlocking().first().getThreshold());
    }

    @Test
    public void aGuideGivenItsTextAsAStringResourceShowsIt() {
        // the data help's guide bubble, its text given as a string resource
        GuideArrowBean bean = new GuideArrowBean.Builder().resId(R.string.flow_help_tip_one).build();
        PopupWindow guide = new GuideHelper(RuntimeEnvironment.getApplication(), bean).makeGuideText();
        TextView text = guide.getContentView().findViewById(R.id.guide_text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.flow_help_tip_one), text.getText().toString());
    }
}
