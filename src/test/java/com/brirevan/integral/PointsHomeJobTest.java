package com.brirevan.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.integral.activity.IntegralHomeActivity;
import com.brirevan.integral.activity.IntegralHomeAdapter;
import com.brirevan.morepage.functionitem.IntegralFunctionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The points screen, opened from the More tab, shows the watch's score and its daily tasks as the cloud keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PointsHomeJobTest {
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
    public void theScoreAndTheTasksAreShown() throws Exception {
        Activity home = start.home("13800138117");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("integral", 37);
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("continuousDays", 2);
        Map<String, Object> score = new LinkedHashMap<>();
        score.put("watchId", HomeStart.WATCH_ID);
        score.put("scoreAccountInfo", account);
        score.put("signInfo", sign);
        start.cloud.putRecord("score", score);
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("name", "Tidy the desk");
        task.put("code", 7);
        task.put("type", IntegralHomeAdapter.TODAY_TASK_TYPE);
        task.put("integral", "5");
        Map<String, Object> tasks = new LinkedHashMap<>();
        tasks.put("accountId", HomeStart.WATCH_ID);
        tasks.put("taskListDaily", Collections.singletonList(task));
        start.cloud.putRecord("paradiseTask", tasks);

        Activity points = HomeStart.openMoreRow(home, IntegralFunctionItem.class);
        assertEquals(IntegralHomeActivity.class, points.getClass());
        TextView total = (TextView) points.findViewById(R.id.tv_integral_home_total_score);
        ListView list = (ListView) points.findViewById(R.id.integral_home_task_lv);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !("37".contentEquals(total.getText()) && taskRows(list) == 1); ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals("37", String.valueOf(total.getText()));
        assertEquals(1, taskRows(list));
    }

    private static int taskRows(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += list.getAdapter().getItem(i) instanceof WatchIntegralTask ? 1 : 0;
        }
        return rows;
    }
}
