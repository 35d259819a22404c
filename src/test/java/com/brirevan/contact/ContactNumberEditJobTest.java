package com.brirevan.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.account.AccountJobs;
import com.brirevan.account.HomeStart;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.morepage.functionitem.ContactFunctionItem;
import com.brirevan.watch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A contact's number changed on its detail screen and then typed back as it was shows the number
 * as it was, and leaving the screen keeps that number on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactNumberEditJobTest {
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
    public void aNumberTypedBackIsKept() throws Exception {
        Activity home = start.home("13800138185");
        Map<String, Object> grandpa = new LinkedHashMap<>();
        grandpa.put("watchId", HomeStart.WATCH_ID);
        grandpa.put("mobileNumber", "13900001111");
        grandpa.put("salutation", "Grandpa");
        grandpa.put("type", 1);
        start.cloud.putRecord("contact", grandpa);

        Activity contacts = HomeStart.openMoreRow(home, ContactFunctionItem.class);
        assertEquals(ContactNewActivity.class, contacts.getClass());
        // the window manager gives the new screen's window focus, as a device does
        contacts.onWindowFocusChanged(true);
        HomeStart.settle(3000);
        tap((RecyclerView) contacts.findViewById(R.id.contact_lv), AccountJobs.findText(contacts.getWindow().getDecorView(), "Grandpa"));
        Activity detail = AppHost.follow(contacts, 5000);
        assertEquals(ContactDetailActivity.class, detail.getClass());
        HomeStart.settle(1000);

        for (String number : new String[] {"13900005555", "13900001111"}) {
            detail.findViewById(R.id.contact_detail_phone_number_rl).performClick();
            HomeStart.settle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText edit = findEdit(dialog.getWindow().getDecorView());
            assertNotNull("the number dialog has no field", edit);
            edit.setText(number);
            HomeStart.clickInDialog(detail.getString(R.string.confirm));
            HomeStart.settle(500);
        }
        assertEquals("13900001111",
                ((TextView) detail.findViewById(R.id.contact_detail_phone_number)).getText().toString());

        detail.findViewById(R.id.iv_titleBarView_left).performClick();
        HomeStart.settle(3000);
        for (Map<String, Object> contact : start.cloud.recordsOf("contact")) {
            if ("Grandpa".equals(contact.get("salutation"))) {
                assertEquals("13900001111", contact.get("mobileNumber"));
            }
        }
    }

    /** A finger's tap on the list over the given view of one of its rows. */
    private static void tap(RecyclerView list, View view) {
        assertNotNull("the list shows no such row", view);
        int[] at = new int[2];
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        view.getLocationInWindow(at);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }
}
