package com.brirevan.flowhelp;

import android.app.Application;

import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.service.FlowHelpImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;

/**
 * The watch's monthly data threshold: a threshold set for the watch is sent to the cloud, kept
 * for the watch on the phone, and what the cloud then reads back for the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowThresholdJobTest {
    private static final String WATCH_ID = "watch-flowhelp-0001";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void thresholdSetForTheWatchIsSentAndKept() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        FlowHelpImpl flowHelp = new FlowHelpImpl(app);

        PostFlowControlBean threshold = new PostFlowControlBean();
        threshold.setWatchId(WATCH_ID);
        threshold.setThreshold(300);
        flowHelp.updateWatchFlowControl(threshold).toBlocking().first();

        GetFlowControlBean kept = flowHelp.getLocalFlowControlMessage(WATCH_ID).toBlocking().first();
        assertEquals(WATCH_ID, kept.getWatchId());
        assertEquals(300, kept.getThreshold());
        assertEquals(300, flowHelp.getWatchFlowControlMessage(WATCH_ID).toBlocking().first().getThreshold());
    }
}
