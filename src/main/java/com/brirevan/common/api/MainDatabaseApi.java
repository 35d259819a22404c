/*
 * Looks up IMainDatabaseService through the Router on each call and returns its CommonDatabase
 * instance. If that service is not registered, it logs the error and returns null.
 */
package com.brirevan.common.api;

import com.brirevan.component.api.watch.IMainDatabaseService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.CommonDatabase;
import com.brirevan.log.LogUtil;

public class MainDatabaseApi {

    public static CommonDatabase getMainDatabase(){
        CommonDatabase database = null;
        try {
            database = Router.getService(IMainDatabaseService.class).getDatabaseInstance();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        return database;
    }

}
