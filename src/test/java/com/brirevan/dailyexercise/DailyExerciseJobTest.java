package com.brirevan.dailyexercise;

import android.app.Application;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.dailyexercise.net.DailyExerciseHttpServiceProxy;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.net.watch.DomainManager;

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

/**
 * A daily step goal set for the watch (as the goal screen saves it) is sent to the cloud and
 * stored on the phone; watching the goal sees the new value.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyExerciseJobTest {
    private static final String WATCH_ID = "watch-exercise";
    private static final String MOBILE_ID = "mobile-exercise";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(0);
        DomainManager.setSportAddr(cloud.baseUrl());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void goalIsSentAndStored() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId(MOBILE_ID);
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId(WATCH_ID);
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch(WATCH_ID);
        final DailyExerciseService service = DailyExerciseServiceImpl.getInstance(app);

        onWorker(new Callable<String>() {
            @Override
            public String call() {
                return service.updateDailyExerciseTargetAsync(
                        new DailyExerciseTarget(WATCH_ID, 12000, MOBILE_ID)).toBlocking().first();
            }
        });

        DailyExerciseTarget stored = onWorker(new Callable<DailyExerciseTarget>() {
            @Override
            public DailyExerciseTarget call() {
                return service.getLocalGoal(WATCH_ID);
            }
        });
        assertEquals(12000, stored.getDayGoal());
        DailyExerciseTarget observed = onWorker(new Callable<DailyExerciseTarget>() {
            @Override
            public DailyExerciseTarget call() {
                return service.observeDailyExercise(WATCH_ID).toBlocking().first();
            }
        });
        assertEquals(12000, observed.getDayGoal());
        NetExerciseDatas onCloud = new DailyExerciseHttpServiceProxy(app).getDailyExercise(WATCH_ID)
                .toBlocking().first();
        assertEquals(12000, onCloud.getDayGoal());
    }

    /** The goal tables are not read on the main thread; the screens use io threads too. */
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
