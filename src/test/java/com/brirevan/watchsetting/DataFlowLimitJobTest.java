package com.brirevan.watchsetting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brirevan.account.HomeStart;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.im.ImJobs;
import com.brirevan.babyinfo.R;
import com.brirevan.morepage.functionitem.WatchSettingFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.watchsetting.activity.DataFlowLimitActivity;
import com.brirevan.watchsetting.activity.WatchSettingForI11Activity;
import com.brirevan.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watchsetting.widget.DividerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A watch setting, the watch's monthly data limit: chosen on its screen, opened from the watch
 * settings of the More tab, it is sent to the cloud and kept; the screen opened again reads the
 * chosen limit back from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFlowLimitJobTest {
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
    public void chosenLimitIsSentAndReadBack() throws Exception {
        // a 4G watch, whose settings show the data limit as the cloud's module switch says
        Activity home = jobs.homeWithModules("Z6", "IB", 61);
        Activity settings = HomeStart.openMoreRow(home, WatchSettingFunctionItem.class);
        assertEquals(WatchSettingForI11Activity.class, settings.getClass());
        View limitRow = settings.findViewById(R.id.ll_flow_control_layout);
        for (long end = System.currentTimeMillis() + 10000; !limitRow.isShown() && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        assertTrue(limitRow.isShown());
        settings.findViewById(R.id.ll_flow_control_layout).performClick();
        Activity limits = AppHost.follow(settings, 10000);
        assertEquals(DataFlowLimitActivity.class, limits.getClass());
        HomeStart.settle(1000);
        // the third choice: 500 M a month
        RecyclerView list = (RecyclerView) limits.findViewById(R.id.rv_flow_list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        for (long end = System.currentTimeMillis() + 10000; !limits.isFinishing() && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        assertTrue(limits.isFinishing());
        assertEquals(500, ShareToolManger.getDefaultInstance(home).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey));
        AppHost.destroyFinished();

        ShareToolManger.getDefaultInstance(home).saveInt(DataFlowLimitPresenter.lastDataFlowLimitKey, 0);
        settings.findViewById(R.id.ll_flow_control_layout).performClick();
        assertEquals(DataFlowLimitActivity.class, AppHost.follow(settings, 10000).getClass());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && ShareToolManger.getDefaultInstance(home).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey) != 500; ) {
            HomeStart.settle(100);
        }
        assertEquals(500, ShareToolManger.getDefaultInstance(home).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey));
    }

    @Test
    public void aRowAddedWithLinearParamsKeepsItsMarginAndWeight() {
        // the settings' divided group, given a row in code as a LinearLayout takes it
        DividerLayout group = new DividerLayout(RuntimeEnvironment.getApplication());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 40, 1f);
        params.leftMargin = 12;
        View row = new View(RuntimeEnvironment.getApplication());
        group.addView(row, params);
        LinearLayout.LayoutParams kept = (LinearLayout.LayoutParams) row.getLayoutParams();
        assertEquals(12, kept.leftMargin);
        assertEquals(1f, kept.weight, 0f);
    }
}
