package com.brirevan.account;

import static com.brirevan.account.AccountJobs.click;
import static com.brirevan.account.AccountJobs.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.morepage.switchwatch.SwitchWatchAdapter;
import com.brirevan.morepage.switchwatch.SwitchWatchEntity;
import com.brirevan.morepage.switchwatch.SwitchWatchLayout;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A parent with two watches: the home shows the current watch's name, and switching to the other
 * watch on the More page makes the home show that one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWatchSwitchJobTest {
    private static final String NUMBER = "13800138122";
    private static final String SECOND_WATCH_ID = "watch-0002";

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
    public void theHomeShowsTheWatchSwitchedTo() throws Exception {
        Activity bind = jobs.registerNew(NUMBER);
        String mobileId = MobileServiceImpl.getInstance(bind).getMobileId();
        jobs.putWatch();
        jobs.putBinding(mobileId, "Dad", 0);
        Map<String, Object> second = new LinkedHashMap<>();
        second.put("id", SECOND_WATCH_ID);
        second.put("bindNumber", "C8R3L1");
        second.put("name", "Tom");
        second.put("model", "Y03");
        second.put("innerModel", "I6");
        second.put("firmware", "2.10");
        jobs.cloud.putRecord("watchaccount", second);
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("mobileId", mobileId);
        binding.put("watchId", SECOND_WATCH_ID);
        binding.put("salutation", "Dad");
        binding.put("type", 0);
        jobs.cloud.putRecord("mobilewatch", binding);

        click(bind, R.id.tv_switch_account);
        Activity login = AppHost.follow(bind, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_number_et, NUMBER);
        type(login, R.id.login_password_et, AccountJobs.PASSWORD);
        click(login, R.id.login_btn);
        Activity home = AppHost.follow(login, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());
        assertEquals(AccountJobs.WATCH_ID, AccountInfoApi.getCurrentWatchId(home));

        home.findViewById(R.id.ctv_more).performClick();
        View other = headOf((SwitchWatchLayout) home.findViewById(R.id.switch_watch_layout), SECOND_WATCH_ID);
        other.performClick();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !SECOND_WATCH_ID.equals(AccountInfoApi.getCurrentWatchId(home)); ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals(SECOND_WATCH_ID, AccountInfoApi.getCurrentWatchId(home));
        assertEquals("Tom", AccountInfoApi.getCurrentWatch(home).getName());
    }

    /**
     * The shown head of the watch in the More page's watch switcher, once the switcher has put the
     * current watch's head in its middle (in full).
     */
    private static View headOf(SwitchWatchLayout switcher, String watchId) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            RecyclerView heads = switcher.recyclerView;
            SwitchWatchAdapter adapter = (SwitchWatchAdapter) heads.getAdapter();
            View found = null;
            boolean currentInMiddle = false;
            for (int i = 0; i < heads.getChildCount(); i++) {
                View head = heads.getChildAt(i);
                SwitchWatchEntity entity = adapter.getItem(heads.getChildAdapterPosition(head));
                if (entity != null && watchId.equals(entity.getWatchId()) && head.getAlpha() > 0) {
                    found = head;
                }
                currentInMiddle |= entity != null && AccountJobs.WATCH_ID.equals(entity.getWatchId())
                        && head.getAlpha() == 1f;
            }
            if (found != null && currentInMiddle) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the switcher shows no head of " + watchId);
    }
}
