package com.brirevan.photodial;

import android.app.Application;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.serviceimpl.PhotoDialOutServiceImpl;
import com.brirevan.photodial.service.PhotoDialService;
import com.brirevan.photodial.service.impl.PhotoDialServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;
import com.brirevan.watch.view.photodial.photodialutils.PhotoDialConvertUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Photo dials of a watch: a dial sent to the cloud for the watch comes back into the phone's dial
 * list from the cloud (stored for the watch, not yet on it), and the watch's push that it has the
 * dial marks it synced.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialJobTest {
    private static final String WATCH_ID = "watch-photodial";
    private static final String MOBILE_ID = "mobile-photodial";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        DomainManager.setPhotodialAddr(cloud.baseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void sentDialIsListedForTheWatchAndMarkedSyncedByItsPush() {
        final Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);
        final PhotoDialService service = PhotoDialServiceImpl.getService(app);

        AddDialToWatchBean sent = new AddDialToWatchBean();
        sent.setPhotoId("dial-1");
        sent.setName("Beach");
        sent.setSource("dial-1-key");
        sent.setWatchId(WATCH_ID);
        sent.setMobileId(MOBILE_ID);
        service.addPhotoDialNet(sent).toBlocking().first();

        DbPhotoDial listed = onWorker(new Callable<DbPhotoDial>() {
            @Override
            public DbPhotoDial call() throws InterruptedException {
                service.getPhotoDialListNet(WATCH_ID, MOBILE_ID);
                DbPhotoDial stored = service.getPhotoDialFromDB("dial-1");
                for (int i = 0; i < 100 && stored == null; i++) {
                    Thread.sleep(50);
                    stored = service.getPhotoDialFromDB("dial-1");
                }
                return stored;
            }
        });
        assertNotNull(listed);
        assertEquals("Beach", listed.getName());
        assertEquals(WATCH_ID, listed.getWatchId());
        assertEquals(0, listed.getStatus());

        DbPhotoDial synced = onWorker(new Callable<DbPhotoDial>() {
            @Override
            public DbPhotoDial call() {
                new PhotoDialOutServiceImpl().dealPhotoDialSyncedPush(app,
                        "{\"themeInfo\":{\"photoId\":\"dial-1\",\"status\":1}}");
                return service.getPhotoDialFromDB("dial-1");
            }
        });
        assertEquals(1, synced.getStatus());

        // a synced dial row of the older dial screen, read back as a dial, stays synced
        com.brirevan.watch.dao.photodial.DbPhotoDial row = new com.brirevan.watch.dao.photodial.DbPhotoDial();
        row.setStatus(1);
        assertEquals(1, PhotoDialConvertUtils.DbBeanListToPhotoDialBeanList(Collections.singletonList(row)).get(0).getSynStatus());
    }

    /** Runs the work off the main thread, as the app's push and sync threads use the dial database. */
    private static <T> T onWorker(final Callable<T> work) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                try {
                    return Observable.just(work.call());
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).toBlocking().first();
    }
}
