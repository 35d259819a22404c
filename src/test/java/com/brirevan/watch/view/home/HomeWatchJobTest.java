package com.brirevan.watch.view.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brirevan.account.HomeStart;
import com.brirevan.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home with a bound watch: its circle tab shows the circle page (the page read its host
 * activity before the activity was handed to it, and the home swallowed the failure).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWatchJobTest {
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
    public void theCircleTabShowsItsPage() throws Exception {
        FragmentActivity home = (FragmentActivity) start.home("13800138101");
        home.findViewById(R.id.ctv_find_message_fragment).performClick();
        HomeStart.settle(1000);

        Fragment circle = home.getSupportFragmentManager().findFragmentByTag("circle");
        assertNotNull(circle);
        assertTrue(circle.isVisible());
    }
}
