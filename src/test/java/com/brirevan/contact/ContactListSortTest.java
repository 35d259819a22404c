package com.brirevan.contact;

import android.app.Application;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.helper.ContactSortUtil;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A watch's contacts are stored in the contact table and listed per watch; without sort numbers
 * the list reads admin, guardians, ordinary contacts by name, little friends, school page last;
 * once a sort number is set, a pending bind application leads and the sort numbers decide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactListSortTest {

    private static DbContact binding(String mobileWatchId, Integer type, String salutation) {
        DbContact contact = new DbContact();
        contact.setWatchId("w1");
        contact.setMobileWatchId(mobileWatchId);
        contact.setMobileWatchType(type);
        contact.setSalutation(salutation);
        return contact;
    }

    private static DbContact contact(String watchId, String contactId, String salutation, Integer contactType) {
        DbContact contact = new DbContact();
        contact.setWatchId(watchId);
        contact.setContactId(contactId);
        contact.setSalutation(salutation);
        contact.setLongNumber("1380000" + contactId.length());
        contact.setContactType(contactType);
        return contact;
    }

    private static List<String> names(List<DbContact> contacts) {
        List<String> names = new ArrayList<>();
        for (DbContact contact : contacts) {
            names.add(contact.getSalutation());
        }
        return names;
    }

    @Test
    public void storedContactsAreListedPerWatchInTheContactOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        final ContactDao dao = new ContactDao(app);

        DbContact friend = contact("w1", "c-friend", "Buddy", ContactService.ContactType.LITTLE_FRIEND);
        friend.setFriendWatchId("friend-watch");
        final List<DbContact> answer = Arrays.asList(
                contact("w1", "c-school", "Class teacher", ContactService.ContactType.SCHOOL_PAGE),
                contact("w1", "c-zed", "Zed", ContactService.ContactType.CALL_AUTO),
                friend,
                binding("mw-dad", RelationType.GUARDIAN, "Dad"),
                contact("w1", "c-amy", "Amy", ContactService.ContactType.CALL_AUTO),
                binding("mw-mom", RelationType.ADMIN, "Mom"),
                contact("w2", "c-other", "Other watch", ContactService.ContactType.CALL_AUTO));

        // The DAO runs on io, as the app's callers run it.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            assertTrue(io.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dao.saveContactsFunc().call(answer);
                }
            }).get());
            List<DbContact> listed = io.submit(new Callable<List<DbContact>>() {
                @Override
                public List<DbContact> call() {
                    return dao.queryByWatchId("w1");
                }
            }).get();

            assertEquals(6, listed.size());
            new ContactSortUtil(listed).sort();
            assertEquals(Arrays.asList("Mom", "Dad", "Amy", "Zed", "Buddy", "Class teacher"), names(listed));

            for (DbContact contact : listed) {
                if ("Zed".equals(contact.getSalutation())) {
                    contact.setSortSn(1);
                } else if ("Amy".equals(contact.getSalutation())) {
                    contact.setSortSn(2);
                } else if ("Dad".equals(contact.getSalutation())) {
                    contact.setMobileWatchType(RelationType.APPLY);
                }
            }
            new ContactSortUtil(listed).sort();
            assertEquals(Arrays.asList("Dad", "Zed", "Amy"), names(listed).subList(0, 3));
            assertEquals("Class teacher", listed.get(listed.size() - 1).getSalutation());
        } finally {
            io.shutdown();
        }
    }
}
