package com.brirevan.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.brirevan.account.AccountJobs;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.im.ImJobs;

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
 * A contact added to the watch elsewhere (by another parent) reaches this phone, on its home, as
 * the cloud's IM push (type 5, action 0) and is kept in the watch's contacts with its long and
 * short numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPushJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void anAddedContactIsKept() throws Exception {
        Activity home = jobs.homeWithWatch();

        Map<String, Object> contact = new LinkedHashMap<String, Object>();
        contact.put("action", 0);
        contact.put("id", "c-push-1");
        contact.put("type", 2);
        contact.put("mobileNumber", "13900002222");
        contact.put("shortNumber", "666");
        contact.put("salutation", "Aunt");
        jobs.im.notifyFamily(AccountJobs.WATCH_ID, 5, contact);

        // the contact table is read off the main thread, as the app reads it
        final ContactDao dao = new ContactDao(home);
        ExecutorService io = Executors.newSingleThreadExecutor();
        Callable<DbContact> read = new Callable<DbContact>() {
            @Override
            public DbContact call() {
                return dao.queryByContactId("c-push-1");
            }
        };
        DbContact stored = null;
        for (long end = System.currentTimeMillis() + 30000; stored == null && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            stored = io.submit(read).get();
        }
        io.shutdown();
        assertNotNull("the pushed contact is not kept", stored);
        assertEquals(AccountJobs.WATCH_ID, stored.getWatchId());
        assertEquals("13900002222", stored.getLongNumber());
        assertEquals("666", stored.getShortNumber());
        assertEquals("Aunt", stored.getSalutation());
    }
}
