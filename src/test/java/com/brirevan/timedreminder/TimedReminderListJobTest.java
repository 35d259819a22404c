package com.brirevan.timedreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.morepage.functionitem.LifePlanFunctionItem;
import com.brirevan.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily plan from the More tab: the list shows the watch's reminder as the cloud keeps it,
 * and the add button offers the cloud's reminder themes, a tap on one opening its setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedReminderListJobTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void theListShowsTheRemindersAndTheAddButtonTheThemes() throws Exception {
        Activity home = start.home("13800138171");
        for (String name : new String[]{"Get up", "Homework"}) {
            Map<String, Object> theme = new LinkedHashMap<>();
            theme.put("name", name);
            theme.put("display", 1);
            start.cloud.putRecord("watchalarmtheme", theme);
        }
        Map<String, Object> reminder = new LinkedHashMap<>();
        reminder.put("watchId", HomeStart.WATCH_ID);
        reminder.put("title", "Piano");
        reminder.put("hours", 18);
        reminder.put("minutes", 30);
        reminder.put("weeks", 127);
        reminder.put("status", 1);
        reminder.put("display", 1);
        start.cloud.putRecord("watchalarm", reminder);

        Activity plan = HomeStart.openMoreRow(home, LifePlanFunctionItem.class);
        assertEquals(TimedReminderMainActivity.class, plan.getClass());
        HomeStart.settle(3000);
        ListView rows = (ListView) plan.findViewById(R.id.lv_timed_reminder_right_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof TimedReminder && ((TimedReminder) row).getWeeks() != -1) {
                titles.add(((TimedReminder) row).getTitle());
            }
        }
        assertEquals(Arrays.asList("Piano"), titles);

        plan.findViewById(R.id.iv_add_btn_in_main).performClick();
        HomeStart.settle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no theme pop-up", popup);
        View themes = popup.getContentView();
        themes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        themes.layout(0, 0, themes.getMeasuredWidth(), themes.getMeasuredHeight());
        List<TextView> shown = new ArrayList<>();
        collect(themes, shown);
        List<String> names = new ArrayList<>();
        for (TextView text : shown) {
            names.add(text.getText().toString());
        }
        assertEquals(Arrays.asList("Get up", "Homework"), names);
        ((View) shown.get(0).getParent()).performClick();
        Activity setting = AppHost.follow(plan, 5000);
        assertNotNull(setting);
        assertEquals("Get up", ((TextView) setting.findViewById(R.id.tv_subject_name)).getText().toString());
    }

    /** Scrolls the More tab's list down until it shows the text. */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
