package com.brirevan.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.WatchHttpSetting;
import com.brirevan.watch.view.appconfig.bean.AppDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudStandIn;

/**
 * A contact added for the watch is sent to the cloud, gets the id the cloud gives it and is
 * stored in the watch's contact list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddJobTest {
    private static final String WATCH_ID = "watch-contact";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void addedContactIsSentAndStored() throws Exception {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        AppDomain domain = new AppDomain();
        domain.setWatchDomain(cloud.baseUrl());
        WatchHttpSetting.init(app, domain);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("mobile-contact");
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);

        DbContact grandpa = new DbContact();
        grandpa.setWatchId(WATCH_ID);
        grandpa.setLongNumber("13900001111");
        grandpa.setSalutation("Grandpa");
        grandpa.setStatus(0);
        grandpa.setContactType(ContactService.ContactType.UN_CALL_AUTO);
        final AtomicReference<DbContact> added = new AtomicReference<>();
        final AtomicReference<CodeWapper> failed = new AtomicReference<>();
        ContactServiceImpl.getInstance(app).createContactAsync(grandpa, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact contact) {
                added.set(contact);
            }

            @Override
            public void onFail(CodeWapper error) {
                failed.set(error);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (added.get() == null && failed.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("the cloud took the contact", added.get());
        final String contactId = added.get().getContactId();
        assertNotNull(contactId);

        // the contact table is read off the main thread, as the app reads it
        final ContactDao dao = new ContactDao(app);
        ExecutorService io = Executors.newSingleThreadExecutor();
        DbContact stored = io.submit(new Callable<DbContact>() {
            @Override
            public DbContact call() {
                return dao.queryByContactId(contactId);
            }
        }).get();
        io.shutdown();
        assertNotNull(stored);
        assertEquals(WATCH_ID, stored.getWatchId());
        assertEquals("13900001111", stored.getLongNumber());
        assertEquals("Grandpa", stored.getSalutation());
    }
}
