package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the login screen the user opens the country or region list, which the app loads from the
 * sign-on server and shows by name in alphabetical order, and picks one: the screen hands its
 * calling code and region back to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryJobTest {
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
    public void chooseTheCountryOrRegion() throws Exception {
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);
        click(welcome, R.id.welcome_login);
        Activity login = AppHost.follow(welcome, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        click(login, R.id.login_area_tv);
        Activity choose = AppHost.follow(login, 5000);
        assertEquals(ChooseCountryOrRegionActivity.class, choose.getClass());

        ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null
                || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            AppHost.follow(choose, 100);
        }
        int hongKong = -1;
        String previous = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountryOrRegion region = (CountryOrRegion) list.getAdapter().getItem(i);
            assertTrue(previous + " before " + region.getName(), previous.compareToIgnoreCase(region.getName()) <= 0);
            previous = region.getName();
            if ("HK".equals(region.getCountryCode())) {
                hongKong = i;
            }
        }
        assertTrue(list.getAdapter().getCount() > 200);
        assertEquals("Hong Kong SAR China", ((CountryOrRegion) list.getAdapter().getItem(hongKong)).getName());

        list.performItemClick(list.getAdapter().getView(hongKong, null, list), hongKong, hongKong);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("852", shadowOf(choose).getResultIntent().getStringExtra("extra.name.area.code"));
        assertEquals("HK", shadowOf(choose).getResultIntent().getStringExtra("extra.name.country.or.region.code"));
    }
}
