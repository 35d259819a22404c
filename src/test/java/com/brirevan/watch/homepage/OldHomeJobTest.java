package com.brirevan.watch.homepage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccDao;
import com.brirevan.watch.account.service.AccountDao;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.account.service.WatchDao;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.SafeZoneUtil;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.contact.relation.ContactForChange;
import com.brirevan.watch.init.NeedBindActivity;
import com.brirevan.watch.location.LocationHistoryActivity;
import com.brirevan.watch.location.LocationMainActivity;
import com.brirevan.watch.menu.msgrecord.MessageRecordActivity;
import com.brirevan.watch.menu.setting.comproblem.ComProblemMainActivity;
import com.brirevan.watch.menu.setting.main.MainSetting;
import com.brirevan.watch.menu.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;
import com.brirevan.watch.weichat.main.ChatMainScreen;
import com.lannolor.net.NetConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home of a parent whose watch is bound: at the first start its guide takes the first
 * taps; then the head opens the left menu, whose buttons open the old screens, the baby button
 * opens the right menu, and back closes them; the bottom buttons open the chat and the location
 * and call the watch, but not in class time while the watch's school mute is on. A school guard
 * alert is notified and shown on the home. Once its last watch is unbound, the home gives way to
 * the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeJobTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theHomeOfABoundWatch() {
        Application app = AppHost.prepare();
        signedInWithAWatch(app);
        shadowOf(app).getNextStartedActivity(); // the app's own start, before the home is shown
        ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = screen.get();
        ShadowActivity shadow = shadowOf(home);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        View guide = home.findViewById(R.id.first_hint);
        assertEquals(View.VISIBLE, home.findViewById(R.id.first_watchhint_img).getVisibility());
        home.findViewById(R.id.head_view_).performClick();
        assertFalse(home.getHomeSideMenu().isLeftMenuOpen());
        tap(guide);
        assertEquals(View.VISIBLE, home.findViewById(R.id.first_apphint_img).getVisibility());
        tap(guide);
        assertEquals(View.GONE, home.findViewById(R.id.first_apphint_img).getVisibility());
        tap(guide); // the next tap on the home ends the guide

        home.findViewById(R.id.head_view_).performClick();
        assertTrue(home.getHomeSideMenu().isLeftMenuOpen());
        assertOpens(home, R.id.link_man_btn, ContactForChange.class);
        assertOpens(home, R.id.msg_record_btn, MessageRecordActivity.class);
        assertOpens(home, R.id.check_bill_btn, TelinqMessageActivity.class);
        assertOpens(home, R.id.hsitory_track_btn, LocationHistoryActivity.class);
        assertOpens(home, R.id.advice_btn, ComProblemMainActivity.class);
        assertOpens(home, R.id.settings_btn, MainSetting.class);
        home.onBackPressed();
        assertFalse(home.getHomeSideMenu().isLeftMenuOpen());
        home.findViewById(R.id.right_menu_btn).performClick();
        assertTrue(home.getHomeSideMenu().isRightMenuOpen());
        home.onBackPressed();
        assertFalse(home.getHomeSideMenu().isRightMenuOpen());
        assertFalse(home.isFinishing());

        assertOpens(home, R.id.chat_btn, ChatMainScreen.class);
        assertOpens(home, R.id.home_location_btn, LocationMainActivity.class);
        home.findViewById(R.id.phone_btn).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13700137031", dial.getDataString());
        assertEquals(R.anim.activity_in_effect, shadow.getPendingTransitionEnterAnimationResourceId());

        // a school guard alert of the watch while the home is away: it is notified, and shown on
        // the home when the parent comes back
        screen.pause();
        NotifitionHandler.handleSchoolGuard(app, "{\"type\":28,"
                + "\"data\":\"{\\\"watchId\\\":\\\"w-31\\\",\\\"content\\\":\\\"left the school zone\\\"}\","
                + "\"extra\":\"{\\\"title\\\":\\\"Tom\\\",\\\"alert\\\":\\\"Tom left school at 16:05\\\"}\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Tom", shadowOf(alert).getContentTitle().toString());
        assertEquals(SchoolGuardMainActivity.class.getName(),
                shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
        screen.resume();
        assertEquals("Tom left school at 16:05",
                ((TextView) home.findViewById(R.id.simple_address_view)).getText().toString());

        // in class time, with the watch's school mute on, the phone button only warns
        inClassNow(app);
        home.findViewById(R.id.phone_btn).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the watch unbound from the phone: with no watch left the home leaves for the bind screen
        ContactDeal.dealUnbindSync(app, "m-31", "w-31");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NeedBindActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The watch's school mute switched on, and a school period that holds the present minute. */
    private static void inClassNow(Application app) {
        WatchDao watches = new WatchDao(app);
        WatchAccount watch = watches.getWatchById("w-31");
        watch.setSchoolMuteSwitch(1);
        watches.insertWatch(watch);
        Calendar now = Calendar.getInstance();
        now.setTime(SystemDateUtil.getCurrentDate());
        int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND);
        Zone school = new Zone();
        school.setId("z-31");
        school.setWatchId("w-31");
        school.setType(0);
        school.setShape(0);
        school.setPeriod("{\"week\":127,\"morningStart\":\"" + clock(second - 60)
                + "\",\"morningEnd\":\"" + clock(second + 60)
                + "\",\"afternoonStart\":\"00:00:00\",\"afternoonEnd\":\"00:00:00\"}");
        assertTrue(SafeZoneUtil.updateSafeDatebase(app, school));
    }

    private static String clock(int second) {
        int s = Math.max(0, Math.min(86399, second));
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static void assertOpens(HomePageActivity home, int button, Class<?> screen) {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /** What the old login leaves: the number logged in with, its account, its watch and binding. */
    private static void signedInWithAWatch(Application app) {
        InitailAccount login = new InitailAccount();
        login.setAccountId("13800138031");
        login.setLastdate("2026-12-14 01:00:00");
        new AccDao(app).insertAcc(login);
        MobileAccount account = new MobileAccount();
        account.setId("m-31");
        account.setNumber("13800138031");
        account.setAuthId(1);
        new AccountDao(app).insertAccount(account);
        WatchAccount watch = new WatchAccount();
        watch.setId("w-31");
        watch.setName("Tom");
        watch.setNumber("13700137031");
        new WatchDao(app).insertWatch(watch);
        MobileWatch binding = new MobileWatch();
        binding.setMobileWatchId("b-31");
        binding.setMobileId("m-31");
        binding.setWatchId("w-31");
        binding.setRelation("dad");
        binding.setBindType(0);
        new MobileWatchDao(app).insertMobileWatch(binding);
    }
}
