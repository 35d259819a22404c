package com.brirevan.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.babyinfo.BabyInfoActivity;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.timedreminder.activity.TimedReminderSettingActivity;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.service.impl.TimedReminderServiceImpl;
import com.brirevan.timedreminder.util.TimedReminderView;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;
import com.brirevan.wearremind.WearMainActivity;
import com.brirevan.wearremind.WearOpenActivity;
import com.brirevan.widget.phone.dialog.childrenDialog.WheelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

/**
 * Screens whose layouts the code looks its views up in, each doing its job for a bound watch that
 * the cloud stand-in keeps: the child's birthday is saved as picked, the common addresses list
 * home and school, the wearing reminder is turned on from its button, a reminder's row opens its
 * setting, a watch message shows in the message list and the watch's marker is made for the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    private static final String WATCH_ID = "watch-screens";
    private static final String MOBILE_ID = "mobile-screens";
    private CloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        AppHost.launch();
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        Map<String, Object> cloudWatch = new LinkedHashMap<>();
        cloudWatch.put("id", WATCH_ID);
        cloudWatch.put("name", "Lily");
        cloud.putRecord("watchaccount", cloudWatch);
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("mobileId", MOBILE_ID);
        binding.put("watchId", WATCH_ID);
        binding.put("salutation", "Mom");
        binding.put("type", 0);
        cloud.putRecord("mobilewatch", binding);
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        watch.setWatchAccountId(WATCH_ID);
        watch.setName("Lily");
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);
        MobileWatch localBinding = new MobileWatch();
        localBinding.setMobileId(MOBILE_ID);
        localBinding.setWatchId(WATCH_ID);
        localBinding.setBindType(0);
        MobileWatchServiceImpl.getInstance(app).createOrUpdate(localBinding);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void birthdayIsSavedAsPicked() throws Exception {
        ActivityController<BabyInfoActivity> screen = Robolectric.buildActivity(BabyInfoActivity.class).setup();
        screen.get().findViewById(R.id.baby_info_birthday).performClick();
        WheelDialog dialog = (WheelDialog) ShadowDialog.getLatestDialog();
        dialog.getWheel(0).setValue(2016);
        dialog.getWheel(1).setValue(5);
        dialog.getWheel(2).setValue(20);
        clickText(dialog.getWindow().getDecorView(), app.getString(R.string.uikit_dialog_confirm));

        screen.pause();
        Calendar saved = Calendar.getInstance();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            Long birthday = WatchServiceImpl.getWatchService(app).getByWatchId(WATCH_ID).getBirthday();
            if (birthday != null) {
                saved.setTimeInMillis(birthday);
                break;
            }
        }
        assertEquals(2016, saved.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, saved.get(Calendar.MONTH));
        assertEquals(20, saved.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void commonAddressesListHomeAndSchool() throws Exception {
        Activity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        idle();
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.common_address_home)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.common_address_school)));
    }

    @Test
    public void wearingReminderIsTurnedOnFromItsButton() throws Exception {
        Activity screen = Robolectric.buildActivity(WearOpenActivity.class).setup().get();
        TextView operation = (TextView) screen.findViewById(R.id.wear_open_operation);
        assertEquals(app.getString(R.string.fit_wear_open_operation), operation.getText().toString());
        screen.findViewById(R.id.rl_wear_open_operation).performClick();
        Activity next = AppHost.follow(screen, 10000);
        assertNotNull(next);
        assertEquals(WearMainActivity.class, next.getClass());
    }

    @Test
    public void reminderRowOpensItsSetting() throws Exception {
        TimedReminder reminder = new TimedReminder();
        reminder.setId("tr-screens");
        reminder.setWatchId(WATCH_ID);
        reminder.setTitle("Homework");
        reminder.setHours(19);
        reminder.setMinutes(30);
        reminder.setWeeks(127);
        reminder.setStatus(1);
        reminder.setDisplay(1);
        reminder.setWeatherAlarmSwitch(0);
        TimedReminderServiceImpl.obtain(app).insertOrUpdateTr(reminder);
        // the cloud keeps it too: the screen reloads the watch's reminders from there
        Map<String, Object> cloudReminder = new LinkedHashMap<>();
        cloudReminder.put("id", "tr-screens");
        cloudReminder.put("watchId", WATCH_ID);
        cloudReminder.put("title", "Homework");
        cloudReminder.put("hours", 19);
        cloudReminder.put("minutes", 30);
        cloudReminder.put("weeks", 127);
        cloudReminder.put("status", 1);
        cloudReminder.put("display", 1);
        cloudReminder.put("weatherAlarmSwitch", 0);
        cloud.putRecord("watchalarm", cloudReminder);

        TimedReminderMainActivity screen = Robolectric.buildActivity(TimedReminderMainActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that the start opened before
        }
        ListView rows = (ListView) screen.findViewById(R.id.lv_timed_reminder_right_list);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            idle();
        }
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof TimedReminder && "tr-screens".equals(((TimedReminder) item).getId())) {
                position = i;
            }
        }
        assertTrue("rows: " + rows.getAdapter().getCount(), position >= 0);
        View row = rows.getAdapter().getView(position, null, rows);
        assertTrue(row instanceof TimedReminderView);
        rows.performItemClick(row, position, position);
        Intent setting = shadowOf(screen).getNextStartedActivity();
        assertNotNull(setting);
        assertEquals(TimedReminderSettingActivity.class.getName(), setting.getComponent().getClassName());
    }

    @Test
    public void watchMessageShowsInTheMessageList() throws Exception {
        MsgRecord record = new MsgRecord();
        record.setMsgId("msg-screens");
        record.setuMsgId("msg-screens");
        record.setMobileId(MOBILE_ID);
        record.setWatchId(WATCH_ID);
        record.setTitle("Lily");
        record.setContent("Lily got to school");
        record.setCreateTime(System.currentTimeMillis());
        new MsgRecordDao(app).saveRecord(record);

        Activity screen = Robolectric.buildActivity(WatchMsgActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_watch_msg);
        for (long end = System.currentTimeMillis() + 10000; list.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            idle();
        }
        String state = "items " + list.getAdapter().getItemCount() + ", height " + list.getHeight()
                + ", list shown " + list.isShown() + ", finishing " + screen.isFinishing();
        assertTrue(state, list.getHeight() > 0);
        assertTrue(state, list.getChildCount() > 0);
    }

    @Test
    public void watchMarkerIsMadeForTheMap() {
        View marker = new LocationViewController(app).createMainWatchMarker(app, WATCH_ID);
        assertTrue(marker instanceof RelativeLayout);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
