/*
 * Implements the data-migration service by passing each call straight to an HTTP proxy. Submitting
 * a migration request and reading a watch's migration records both return the proxy's Observable
 * unchanged, so threading, errors and emission all come from the proxy. The proxy is created once
 * in the private constructor from the context held by the BusinessService base. Callers get an
 * instance through getInstance, which delegates to ServiceFactory.
 */
package com.brirevan.watch.service.datamigration.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.http.datamigration.DataMigrationHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.datamigration.DataMigrationService;
import com.brirevan.watch.view.datamigration.bean.DataMigration;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;

import java.util.List;

import rx.Observable;

public class DataMigrationServiceImpl extends BusinessService implements DataMigrationService {

    private DataMigrationHttpServiceProxy mDataMigrationHttpServiceProxy;

    private DataMigrationServiceImpl(Context context) {
        super(context);
        mDataMigrationHttpServiceProxy = new DataMigrationHttpServiceProxy(this.context);
    }

    public static DataMigrationService getInstance(Context context) {
        return (DataMigrationService) ServiceFactory.getBusinessService(context, DataMigrationServiceImpl.class);
    }
    @Override
    public Observable<String> dataMigrationAsync(DataMigration dataMigration) {
        return mDataMigrationHttpServiceProxy.datamigration(dataMigration);
    }

    @Override
    public Observable<List<WatchDataMigrate>> getWatchMigrateAsync(String watchId) {
        return mDataMigrationHttpServiceProxy.getWatchDatamigration(watchId);
    }
}
