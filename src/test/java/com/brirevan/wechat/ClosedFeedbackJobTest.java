package com.brirevan.wechat;

import android.app.Application;

import com.brirevan.http.HttpManager;
import com.brirevan.watch.AppHost;
import com.brirevan.wechat.bean.net.ClosedFeedbackReq;
import com.brirevan.wechat.service.impl.ClosedFeedbackServeImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;

/**
 * Feedback submitted through the feedback service that the service factory hands out reaches
 * the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedFeedbackJobTest {
    private CloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        app = AppHost.prepare();
        HttpManager.getInstance(app).setBaseUrl(cloud.baseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void feedbackIsSubmittedToTheCloud() {
        ClosedFeedbackReq req = new ClosedFeedbackReq();
        req.setMobileId("mobile-feedback");
        req.setContent("The watch did not ring");
        ClosedFeedbackServeImpl.getFeedbackService(app).submitFeedback(req).toBlocking().first();
        List<Map<String, Object>> kept = cloud.recordsOf("feedback");
        assertEquals(1, kept.size());
        assertEquals("The watch did not ring", kept.get(0).get("content"));
    }
}
