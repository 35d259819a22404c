package com.brirevan.watch.menu.msgrecord;

import android.app.Application;

import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The time a message record shows: a message from before the day before yesterday shows its date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgUtilsTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aMessageFromThreeDaysAgoShowsItsDate() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8:00"));
        Calendar late = Calendar.getInstance();
        late.set(Calendar.HOUR_OF_DAY, 0);
        late.set(Calendar.MINUTE, 0);
        late.set(Calendar.SECOND, 0);
        late.set(Calendar.MILLISECOND, 0);
        late.add(Calendar.MINUTE, -2 * 24 * 60 - 1);

        String listed = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(late.getTime());

        assertEquals(new SimpleDateFormat("MM月dd日").format(late.getTime()), MsgUtils.fetchDate2(listed));
    }
}
