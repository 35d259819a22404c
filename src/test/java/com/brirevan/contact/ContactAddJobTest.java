package com.brirevan.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.activity.ContactAddRelationSelectActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.morepage.functionitem.ContactFunctionItem;
import com.brirevan.watch.AppHost;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The parent opens the watch's contacts from the More tab, taps add, picks a relation and types
 * the number: the contact is sent to the cloud, gets the id the cloud gives it and is stored in
 * the watch's contact list. A phone's application to bind the watch waits at the top of the list
 * under the name the applicant gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddJobTest {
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
    public void anAddedContactIsSentAndStored() throws Exception {
        Activity home = start.home("13800138191");
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("mobileId", "applicant-mobile");
        apply.put("watchId", HomeStart.WATCH_ID);
        apply.put("mobileNumber", "13900003333");
        apply.put("salutation", "\u5c0f\u660e\u7684\u5916\u5a46");
        apply.put("type", 3);
        start.cloud.putRecord("mobilewatch", apply);
        Activity contacts = HomeStart.openMoreRow(home, ContactFunctionItem.class);
        assertEquals(ContactNewActivity.class, contacts.getClass());
        // the window manager gives the new screen's window focus, as a device does
        contacts.onWindowFocusChanged(true);
        HomeStart.settle(3000);
        View applyRow = ((RecyclerView) contacts.findViewById(R.id.contact_lv)).getChildAt(1);
        assertEquals("13900003333", ((TextView) applyRow.findViewById(R.id.tv_item_contact_remove_tel)).getText().toString());
        assertEquals("\u5c0f\u660e\u7684\u5916\u5a46", ((TextView) applyRow.findViewById(R.id.tv_item_contact_remove_name)).getText().toString());
        contacts.findViewById(R.id.contact_add_btn).performClick();
        Activity phone = AppHost.follow(contacts, 5000);
        assertEquals(ContactPhoneActivity.class, phone.getClass());

        phone.findViewById(R.id.rl_contact_select_name).performClick();
        Activity relations = AppHost.follow(phone, 5000);
        assertEquals(ContactAddRelationSelectActivity.class, relations.getClass());
        GridView grid = (GridView) relations.findViewById(R.id.contact_relation_gv);
        HomeStart.settle(500);
        String relation = String.valueOf(grid.getAdapter().getItem(0));
        // a relation is picked by its picture
        grid.getChildAt(0).findViewById(R.id.ss_head_iv).performClick();
        HomeStart.settle(500);
        shadowOf(phone).receiveResult(relations.getIntent(), shadowOf(relations).getResultCode(),
                shadowOf(relations).getResultIntent());
        ((GlobalEditListItem) phone.findViewById(R.id.rl_contact_number)).getBasicsEdit().getEdit().setText("13900001111");
        phone.findViewById(R.id.phone_ok_tv).performClick();

        Map<String, Object> sent = null;
        for (long end = System.currentTimeMillis() + 20000; sent == null && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
            for (Map<String, Object> contact : start.cloud.recordsOf("contact")) {
                sent = "13900001111".equals(contact.get("mobileNumber")) ? contact : sent;
            }
        }
        assertNotNull("the cloud got no contact", sent);
        assertEquals(relation, sent.get("salutation"));
        final String contactId = String.valueOf(sent.get("id"));
        HomeStart.settle(1000);

        // the contact table is read off the main thread, as the app reads it
        final ContactDao dao = new ContactDao(home);
        ExecutorService io = Executors.newSingleThreadExecutor();
        DbContact stored = io.submit(new Callable<DbContact>() {
            @Override
            public DbContact call() {
                return dao.queryByContactId(contactId);
            }
        }).get();
        io.shutdown();
        assertNotNull(stored);
        assertEquals(HomeStart.WATCH_ID, stored.getWatchId());
        assertEquals("13900001111", stored.getLongNumber());
        assertEquals(relation, stored.getSalutation());
    }
}
