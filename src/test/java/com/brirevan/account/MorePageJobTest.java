package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A new user registers, binds the watch, taps "start" on the agree screen and opens the More tab
 * of the home: it lists its entries for the bound watch, and each entry down to the list's end
 * opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MorePageJobTest {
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
    public void theMoreTabListsAndOpensItsEntriesWithAWatchBound() throws Exception {
        jobs.putWatch();
        Activity agreed = jobs.bindAsAdmin(jobs.registerNew("13800138151"));
        assertEquals(ApplyAgreeActivity.class, agreed.getClass());
        Button start = (Button) agreed.findViewById(R.id.tv_apply_agree_start);
        assertEquals(agreed.getString(R.string.fit_apply_agree_start), start.getText().toString());
        start.performClick();
        Activity home = AppHost.follow(agreed, 20000);
        assertEquals(XtcHomeActivity.class, home.getClass());

        home.findViewById(R.id.ctv_more).performClick();
        RecyclerView list = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
            if (list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 0);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.more_fun_baby_info)));

        // Down to the list's end: each entry row (the space rows aside) is as tall as its content
        // and opens its screen.
        int entries = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            HomeStart.settle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i, row);
            assertTrue("row " + i, row.itemView.getHeight() < list.getHeight() / 3);
            TextView title = row.itemView.findViewById(R.id.tv_title);
            if (title == null) {
                continue;
            }
            row.itemView.performClick();
            HomeStart.settle(300);
            assertNotNull(title.getText() + " opens nothing", shadowOf(home).getNextStartedActivity());
            entries++;
        }
        assertTrue(entries > 25);
    }
}
