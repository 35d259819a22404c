/*
 * Wraps DataMigrationHttpService: each method builds the service with request(Class), with no
 * DomainManager address, calls one endpoint, unwraps the HttpResponse envelope via
 * HttpRxJavaCallback and subscribes on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.datamigration;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.view.datamigration.bean.DataMigration;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @explain DESC:数据迁移
 */
public class DataMigrationHttpServiceProxy extends HttpServiceProxy {

    public DataMigrationHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<String> datamigration(DataMigration dataMigration) {

        return httpClient.request(DataMigrationHttpService.class)
                .datamigration(dataMigration).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * Maps to getWatchDataMigrate on the service and emits the unwrapped list once per
     * subscription.
     */
    public Observable<List<WatchDataMigrate>> getWatchDatamigration(String bindNumber) {

        return httpClient.request(DataMigrationHttpService.class)
                .getWatchDataMigrate(bindNumber).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());

    }

}
