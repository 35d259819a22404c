package com.brirevan.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.account.HomeStart;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactSortActivity;
import com.brirevan.contact.adapter.ContactSortRecyclerAdapter;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.morepage.functionitem.ContactFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The parent opens the watch's contacts from the More tab, drags the grandfather above the phone's
 * own entry on the sort screen and saves: every contact sent to the cloud has its id, and the sort
 * screen, opened again, lists them in the order sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactSortJobTest {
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
    public void aNewOrderIsSentWithEveryIdAndKept() throws Exception {
        Activity home = start.home("13800138181");
        Map<String, Object> grandpa = new LinkedHashMap<>();
        grandpa.put("watchId", HomeStart.WATCH_ID);
        grandpa.put("mobileNumber", "13900001111");
        grandpa.put("salutation", "Grandpa");
        grandpa.put("type", 1);
        start.cloud.putRecord("contact", grandpa);
        Map<String, Object> grandma = new LinkedHashMap<>(grandpa);
        grandma.put("mobileNumber", "13900002222");
        grandma.put("salutation", "Grandma");
        start.cloud.putRecord("contact", grandma);

        Activity contacts = HomeStart.openMoreRow(home, ContactFunctionItem.class);
        assertEquals(ContactNewActivity.class, contacts.getClass());
        // the window manager gives the new screen's window focus, as a device does
        contacts.onWindowFocusChanged(true);
        HomeStart.settle(3000);
        contacts.findViewById(R.id.tv_titleBarView_right).performClick();
        Activity sort = AppHost.follow(contacts, 5000);
        assertEquals(ContactSortActivity.class, sort.getClass());
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.contact_rv);
        HomeStart.settle(2000);
        assertEquals(3, list.getAdapter().getItemCount());
        drag(list, 2, 1);
        List<DbContact> dragged = ((ContactSortRecyclerAdapter) list.getAdapter()).getContacts();
        assertEquals(Arrays.asList("Grandpa", "Grandma"),
                Arrays.asList(dragged.get(1).getSalutation(), dragged.get(2).getSalutation()));
        List<String> order = ids(dragged);
        sort.findViewById(R.id.tv_titleBarView_right).performClick();
        HomeStart.settle(3000);

        String[] sent = new String[order.size()];
        for (Map<String, Object> contact : start.cloud.recordsOf("contact")) {
            sent[((Number) contact.get("sn")).intValue()] = String.valueOf(contact.get("id"));
        }
        assertEquals(order, Arrays.asList(sent));
        contacts.findViewById(R.id.tv_titleBarView_right).performClick();
        Activity again = AppHost.follow(contacts, 5000);
        HomeStart.settle(2000);
        RecyclerView kept = (RecyclerView) again.findViewById(R.id.contact_rv);
        assertEquals(order, ids(((ContactSortRecyclerAdapter) kept.getAdapter()).getContacts()));
    }

    private static List<String> ids(List<DbContact> contacts) {
        List<String> ids = new ArrayList<>();
        for (DbContact contact : contacts) {
            ids.add(contact.getContactId());
        }
        return ids;
    }

    /** Drags the row at from by its handle onto the row at to, as a finger does. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.iv_sort_contact_item_handle);
        int[] at = new int[2];
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        float toY = y - (row.getTop() - list.getChildAt(to).getTop()) - row.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x,
                    y + (toY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
