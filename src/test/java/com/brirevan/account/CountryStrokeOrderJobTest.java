package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Under Traditional Chinese the country or region list is shown by the stroke count of each
 * name's first character (read from the app's stroke table), fewest strokes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class CountryStrokeOrderJobTest {
    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void theListIsInStrokeOrder() throws Exception {
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);
        click(welcome, R.id.welcome_login);
        Activity login = AppHost.follow(welcome, 5000);
        click(login, R.id.login_area_tv);
        Activity choose = AppHost.follow(login, 5000);
        assertEquals(ChooseCountryOrRegionActivity.class, choose.getClass());
        ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null
                || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            AppHost.follow(choose, 100);
        }

        assertTrue(list.getAdapter().getCount() > 200);
        int previous = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountryOrRegion region = (CountryOrRegion) list.getAdapter().getItem(i);
            int strokes = region.getStrokeCount();
            assertTrue(region.getName() + " has no stroke count", strokes > 0);
            assertTrue(region.getName() + " after " + previous + " strokes", strokes >= previous);
            previous = strokes;
            if ("CN".equals(region.getCountryCode())) {
                assertEquals("中國", region.getName());
                assertEquals(4, strokes);
            }
        }
    }
}
