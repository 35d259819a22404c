package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.AppHost;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On the login screen the user opens the country or region list, which the app loads from the
 * sign-on server and shows by name in alphabetical order, and picks one: the screen hands its
 * calling code and region back to the login. While the server cannot be reached, the screen says
 * that the list failed to load and leaves its loading spinner.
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

        // while the sign-on server cannot be reached, the list fails to load: the screen says so
        // and leaves the loading spinner, and the user goes back
        RequestParamsFactory.applySsoDomain("127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login_area_tv);
        Activity unreached = AppHost.follow(login, 5000);
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == toasts
                && System.currentTimeMillis() < end; ) {
            AppHost.follow(unreached, 100);
        }
        AccountJobs.assertToast(R.string.choose_country_or_region_logining_error);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        unreached.onBackPressed();
        assertTrue(unreached.isFinishing());
        RequestParamsFactory.applySsoDomain(jobs.cloud.ssoDomain());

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
