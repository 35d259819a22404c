package com.brirevan.timedreminder;

import android.app.Application;

import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.service.TimedReminderService;
import com.brirevan.timedreminder.service.impl.TimedReminderServiceImpl;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The timed reminders of a watch: stored and updated in the app's database by their id, listed
 * per watch, their on/off state summed up for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedReminderJobsTest {

    @Test
    public void remindersAreStoredUpdatedAndDeletedPerWatch() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        TimedReminderService service = TimedReminderServiceImpl.obtain(app);

        TimedReminder reminder = new TimedReminder();
        reminder.setId("core_tr_1");
        reminder.setWatchId("core_watch");
        reminder.setTitle("Homework");
        reminder.setHours(19);
        reminder.setMinutes(30);
        reminder.setWeeks(31);
        reminder.setStatus(0);
        reminder.setDisplay(1);
        assertTrue(service.insertOrUpdateTr(reminder));
        reminder.setTitle("Reading");
        reminder.setStatus(1);
        assertTrue(service.insertOrUpdateTr(reminder));

        List<TimedReminder> stored = service.getTrFromDb("core_watch");
        assertEquals(1, stored.size());
        assertEquals("Reading", stored.get(0).getTitle());
        assertEquals(Integer.valueOf(1), stored.get(0).getDisplay());
        assertEquals(TimedReminderUtil.STATUS_ENABLED, TimedReminderUtil.getReminderListStatus(stored));
        stored.get(0).setStatus(0);
        assertEquals(TimedReminderUtil.STATUS_ZERO, TimedReminderUtil.getReminderListStatus(stored));

        assertTrue(service.deleteOneTrFromDb("core_watch", "core_tr_1"));
        assertTrue(service.getTrFromDb("core_watch").isEmpty());
    }
}
