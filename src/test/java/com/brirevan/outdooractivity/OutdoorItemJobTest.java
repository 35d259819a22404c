package com.brirevan.outdooractivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.OutdoorActivityFunctionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The More page's outdoor activity item registers the outdoor component, which the start leaves
 * out, under the component that depends on it, and opens the outdoor screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorItemJobTest {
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
    public void theMorePageItemOpensTheOutdoorScreen() throws Exception {
        Activity home = start.home("13800138104");
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home asked for before
        }

        new OutdoorActivityFunctionItem(home).onItemClick(null);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OutdoorMainActivity.class.getName(), started.getComponent().getClassName());
    }
}
