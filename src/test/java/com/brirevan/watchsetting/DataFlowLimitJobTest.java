package com.brirevan.watchsetting;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.HttpManager;
import com.brirevan.babyinfo.R;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watchsetting.activity.DataFlowLimitActivity;
import com.brirevan.watchsetting.presenter.DataFlowLimitPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A watch setting, the watch's monthly data limit: chosen on its screen, it is sent to the cloud
 * and kept; the screen opened again reads the chosen limit back from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFlowLimitJobTest {
    private static final String WATCH_ID = "watch-flow-limit-0001";
    private static final String MOBILE_ID = "mobile-flow-limit";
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
    public void chosenLimitIsSentAndReadBack() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        // the app's start registers its components
        AppHost.launch();
        HttpManager.getInstance(app).setBaseUrl(cloud.baseUrl());
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);
        MobileWatch binding = new MobileWatch();
        binding.setMobileWatchId("binding-flow-limit");
        binding.setMobileId(MOBILE_ID);
        binding.setWatchId(WATCH_ID);
        binding.setBindType(1);
        MobileWatchServiceImpl.getInstance(app).createOrUpdate(binding);

        ActivityController<DataFlowLimitActivity> screen = Robolectric.buildActivity(DataFlowLimitActivity.class).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rv_flow_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the third choice: 500 M a month
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        for (int i = 0; i < 200 && !screen.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(screen.get().isFinishing());
        assertEquals(500, ShareToolManger.getDefaultInstance(app).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey));
        screen.pause().stop().destroy();

        ShareToolManger.getDefaultInstance(app).saveInt(DataFlowLimitPresenter.lastDataFlowLimitKey, 0);
        Robolectric.buildActivity(DataFlowLimitActivity.class).setup();
        for (int i = 0; i < 200 && ShareToolManger.getDefaultInstance(app).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey) != 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(500, ShareToolManger.getDefaultInstance(app).getInt(DataFlowLimitPresenter.lastDataFlowLimitKey));
    }
}
