package com.brirevan.dailyexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.account.HomeStart;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.dailyexercise.net.DailyExerciseHttpServiceProxy;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.dailyexercise.view.activity.DailyExerciseActivity;
import com.brirevan.dailyexercise.view.activity.MovingTargetActivity;
import com.brirevan.morepage.functionitem.MotionFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A daily step goal set for the watch, dragged on the goal ruler of the daily exercise screen
 * (opened from the More tab) and saved, is sent to the cloud and stored on the phone; the daily
 * exercise screen shows the new goal.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyExerciseJobTest {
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
    public void goalIsSentAndStored() throws Exception {
        final Activity home = start.home("13800138195");
        Activity exercise = HomeStart.openMoreRow(home, MotionFunctionItem.class);
        assertEquals(DailyExerciseActivity.class, exercise.getClass());
        HomeStart.settle(1000);
        exercise.findViewById(R.id.tv_daily_exercise_set_goal).performClick();
        Activity goal = AppHost.follow(exercise, 10000);
        assertEquals(MovingTargetActivity.class, goal.getClass());
        HomeStart.settle(2000);

        // the finger drags the ruler slowly: another goal than the 8000 steps it starts at
        View ruler = goal.findViewById(R.id.ruler_seekbar);
        long down = SystemClock.uptimeMillis();
        float y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, y, 0));
        for (int step = 1; step <= 10; step++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 200, MotionEvent.ACTION_MOVE, 200 - step * 10, y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 100, y, 0));
        HomeStart.settle(2000);
        goal.findViewById(R.id.tv_target_save).performClick();
        HomeStart.settle(3000);

        // the goal tables are not read on the main thread, as the screens read them
        ExecutorService io = Executors.newSingleThreadExecutor();
        DailyExerciseTarget stored = io.submit(new Callable<DailyExerciseTarget>() {
            @Override
            public DailyExerciseTarget call() {
                return DailyExerciseServiceImpl.getInstance(home).getLocalGoal(HomeStart.WATCH_ID);
            }
        }).get();
        io.shutdown();
        assertNotNull(stored);
        assertNotEquals(8000, stored.getDayGoal());
        NetExerciseDatas onCloud = new DailyExerciseHttpServiceProxy(home).getDailyExercise(HomeStart.WATCH_ID)
                .toBlocking().first();
        assertEquals(stored.getDayGoal(), onCloud.getDayGoal());
        assertTrue(AppHost.visibleTexts(exercise).toString(),
                AppHost.visibleTexts(exercise).toString().contains(String.valueOf(stored.getDayGoal())));
    }
}
