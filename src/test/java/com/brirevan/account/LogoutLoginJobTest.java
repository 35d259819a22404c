package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.morepage.adapter.FunMoreAdapter;
import com.brirevan.morepage.functionitem.AppSettingFunctionItem;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * A new user looks through the country list on the login screen, registers, binds the watch, logs
 * out from Settings (opened from the More tab) and logs in again: the login and register screens
 * show the country with its own calling code throughout, and in the new home the More tab's
 * Settings row opens the settings again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutLoginJobTest {
    private static final String NUMBER = "13800138171";
    private static final String CHINA = "China +86";

    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
        // the user lets the app know where the phone is, as the home asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void logOutAndInAgain() throws Exception {
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);
        click(welcome, R.id.welcome_login);
        Activity firstLogin = AppHost.follow(welcome, 5000);
        assertEquals(CHINA, areaOf(firstLogin));
        // the user looks through the country list, which the app loads, and leaves it
        click(firstLogin, R.id.login_area_tv);
        Activity choose = AppHost.follow(firstLogin, 5000);
        ListView countries = (ListView) choose.findViewById(R.id.country_lvcountry);
        for (long end = System.currentTimeMillis() + 10000; (countries.getAdapter() == null
                || countries.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; ) {
            AppHost.follow(choose, 100);
        }
        choose.onBackPressed();
        click(firstLogin, R.id.login_register_tv);
        Activity numberScreen = AppHost.follow(firstLogin, 5000);
        assertEquals(CHINA, ((TextView) numberScreen.findViewById(R.id.register_area_tv)).getText().toString());
        jobs.putWatch();
        Activity agreed = jobs.bindAsAdmin(jobs.register(numberScreen, NUMBER));
        click(agreed, R.id.tv_apply_agree_start);
        Activity home = AppHost.follow(agreed, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());

        Activity settings = openSettings(home);
        click(settings, R.id.tv_app_setting_item_logout);
        HomeStart.clickInDialog(settings.getString(R.string.app_setting_ensure));
        Activity login = AppHost.follow(settings, 10000);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(CHINA, areaOf(login));

        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity again = AppHost.follow(login, 20000);
        assertEquals(XtcHomeActivity.class, again.getClass());
        // the first home, finished at the logout, is gone only after the new one shows its More tab
        again.findViewById(R.id.ctv_more).performClick();
        AppHost.destroyFinished();
        openSettings(again);
    }

    private static String areaOf(Activity login) {
        return ((TextView) login.findViewById(R.id.login_area_tv)).getText().toString();
    }

    /**
     * Taps Settings in the More tab once: the settings screen. The list takes no taps while it
     * loads a watch's items (a moment after the home shows), so the tap waits for that.
     */
    private static Activity openSettings(Activity home) throws Exception {
        home.findViewById(R.id.ctv_more).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
        assertNotNull("the More tab shows no list", list);
        for (long end = System.currentTimeMillis() + 10000; ((FunMoreAdapter) list.getAdapter()).isInactive()
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
        }
        Activity settings = HomeStart.openMoreRow(home, AppSettingFunctionItem.class);
        assertNotNull("Settings opens nothing", settings);
        assertEquals(AppSettingActivity.class, settings.getClass());
        return settings;
    }
}
