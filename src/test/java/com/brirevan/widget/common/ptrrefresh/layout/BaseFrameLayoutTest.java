package com.brirevan.widget.common.ptrrefresh.layout;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevan.widget.common.ptrrefresh.header.checker.DefaultRefreshChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFrameLayoutTest {

    private final AtomicInteger refreshes = new AtomicInteger();

    private PullRefreshFrameLayout layout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshFrameLayout layout = new PullRefreshFrameLayout(activity);
        layout.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        layout.setCheckRefHelper(new DefaultRefreshChecker() {
            @Override
            public void onRefreshBegin(BaseFrameLayout frame) {
                refreshes.incrementAndGet();
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    private static void pull(ViewGroup layout, float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPullPastTheHeaderRefreshesAndAShortPullSpringsBack() {
        PullRefreshFrameLayout layout = layout();
        int offset = layout.getOffsetToRefresh();

        pull(layout, offset * 0.5f);
        assertEquals(0, refreshes.get());
        assertEquals(BaseFrameLayout.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, layout.getIndicator().getCurrentPosY());

        pull(layout, offset * 3f);
        assertEquals(1, refreshes.get());
        assertEquals(BaseFrameLayout.PTR_STATUS_LOADING, layout.getStatus());

        layout.refreshComplete(true);
        ShadowLooper.idleMainLooper();
        assertEquals(BaseFrameLayout.PTR_STATUS_INIT, layout.getStatus());
        assertEquals(0, layout.getIndicator().getCurrentPosY());
    }

    @Test
    public void aTapOnTheContentWhileRefreshingIsAClick() {
        PullRefreshFrameLayout layout = layout();
        pull(layout, layout.getOffsetToRefresh() * 3f);
        assertEquals(BaseFrameLayout.PTR_STATUS_LOADING, layout.getStatus());
        final AtomicInteger clicks = new AtomicInteger();
        layout.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.incrementAndGet();
            }
        });

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(1, clicks.get());
        assertEquals(BaseFrameLayout.PTR_STATUS_LOADING, layout.getStatus());
    }
}
