package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A registered user leaves his account from the bind screen and logs in again: a wrong password is
 * refused, the right one lets him in, and so does a code texted to his number; the login screen
 * starts from the country he last logged in with (Hong Kong, picked from the country list).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String NUMBER = "13800138001";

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
    public void logInWithThePasswordAndWithACode() throws Exception {
        Activity bind = jobs.registerNew(NUMBER);

        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD + "x");
        click(login, R.id.login_btn);
        assertNull(AppHost.follow(login, 3000));
        assertEquals("China +86", areaOf(login));
        // he logs in as in Hong Kong, picked from the country list
        click(login, R.id.login_area_tv);
        Activity choose = AppHost.follow(login, 5000);
        ListView countries = (ListView) choose.findViewById(R.id.country_lvcountry);
        for (long end = System.currentTimeMillis() + 10000; (countries.getAdapter() == null
                || countries.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            AppHost.follow(choose, 100);
        }
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if ("HK".equals(((CountryOrRegion) countries.getAdapter().getItem(i)).getCountryCode())) {
                countries.performItemClick(countries.getAdapter().getView(i, null, countries), i, i);
            }
        }
        shadowOf(login).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity afterPasswordLogin = AppHost.follow(login, 20000);
        assertEquals(NeedBindActivity.class, afterPasswordLogin.getClass());

        click(afterPasswordLogin, R.id.tv_switch_account);
        Activity codeLogin = AppHost.follow(afterPasswordLogin, 5000);
        // the login screen shows the country he last logged in with
        assertEquals("Hong Kong SAR China +852", areaOf(codeLogin));
        type(codeLogin, R.id.login_number_et, NUMBER);
        click(codeLogin, R.id.login_mode_tv);
        click(codeLogin, R.id.login_get_code_btn);
        assertNull(AppHost.follow(codeLogin, 3000));
        type(codeLogin, R.id.login_code_et, jobs.cloud.randCodeFor(NUMBER));
        click(codeLogin, R.id.login_btn);
        assertEquals(NeedBindActivity.class, AppHost.follow(codeLogin, 20000).getClass());
    }

    private static String areaOf(Activity login) {
        return ((TextView) login.findViewById(R.id.login_area_tv)).getText().toString();
    }
}
