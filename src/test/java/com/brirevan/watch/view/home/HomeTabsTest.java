package com.brirevan.watch.view.home;

import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.morepage.MorePageApi;
import com.brirevan.h5.view.CirclePageFragment;
import com.brirevan.morepage.view.MorePageFragment;
import com.brirevan.msgrecord.view.fragment.WatchMsgFragment;
import com.brirevan.watch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The home (XtcHomeActivity) builds its circle, message and "more" tabs through the component
 * facades: the start registers the H5, message record and more page components, so each facade
 * hands out its module's fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void startTheApp() throws Exception {
        AppHost.prepare();
        AppHost.launch();
    }

    @Test
    public void theHomeTabsComeFromTheirModules() {
        assertTrue(H5Api.h5CircleFragment() instanceof CirclePageFragment);
        assertTrue(MsgRecordApi.newWatchMsgFragment() instanceof WatchMsgFragment);
        assertTrue(MorePageApi.newMorePageFragment() instanceof MorePageFragment);
    }
}
