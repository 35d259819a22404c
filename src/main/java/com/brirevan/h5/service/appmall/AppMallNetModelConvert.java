/*
 * Copies values field by field between the network beans and the database entities, in both
 * directions, for the two record kinds: the per-watch app-mall settings and the per-watch
 * installed-app entries. AppMallServiceImpl calls it through null-guarded wrappers, converting
 * before DAO writes and after DAO reads. Each method builds a fresh target object and passes every
 * getter value straight to the matching setter, with no checks or defaults.
 */
package com.brirevan.h5.service.appmall;

import com.brirevan.component.api.h5.bean.appmall.AppDataBean;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.component.api.h5.bean.appmall.DbAppData;
import com.brirevan.component.api.h5.bean.appmall.DbAppMall;

public class AppMallNetModelConvert {

    /**
     * Carries five fields: the three switches, watchId and accountId. A field added to the bean
     * and entity must be added here and in toAppMallBean, or it is lost on a save-and-reload round
     * trip.
     */
    public static DbAppMall toDbAppMall(AppMallBean appMallBean) {
        DbAppMall dbAppMall = new DbAppMall();
        dbAppMall.setAutoUpdateSwitch(appMallBean.getAutoUpdateSwitch());
        dbAppMall.setDownChannelSwitch(appMallBean.getDownChannelSwitch());
        dbAppMall.setWatchId(appMallBean.getWatchId());
        dbAppMall.setAccountId(appMallBean.getAccountId());
        dbAppMall.setWatchAllowSwitch(appMallBean.getWatchAllowSwitch());
        return dbAppMall;
    }


    /**
     * Reverse of toDbAppMall over the same five fields. A null argument throws
     * NullPointerException at the first getter, so the caller must screen out a missing database
     * row first.
     */
    public static AppMallBean toAppMallBean(DbAppMall dbAppMall) {
        AppMallBean appMallBean = new AppMallBean();
        appMallBean.setAutoUpdateSwitch(dbAppMall.getAutoUpdateSwitch());
        appMallBean.setDownChannelSwitch(dbAppMall.getDownChannelSwitch());
        appMallBean.setWatchId(dbAppMall.getWatchId());
        appMallBean.setAccountId(dbAppMall.getAccountId());
        appMallBean.setWatchAllowSwitch(dbAppMall.getWatchAllowSwitch());
        return appMallBean;
    }


    /**
     * Carries eleven fields per installed app, including watchId, packageName, the version codes,
     * the dates, appId and shardId. One entry converts one app, and list conversion is left to the
     * caller.
     */
    public static DbAppData toDbAppData(AppDataBean appDataBean) {
        DbAppData dbAppData = new DbAppData();
        dbAppData.setWatchId(appDataBean.getWatchId());
        dbAppData.setPackageName(appDataBean.getPackageName());
        dbAppData.setVersionCode(appDataBean.getVersionCode());
        dbAppData.setStatus(appDataBean.getStatus());
        dbAppData.setPushVersionCode(appDataBean.getPushVersionCode());
        dbAppData.setDownType(appDataBean.getDownType());
        dbAppData.setAllowOperate(appDataBean.getAllowOperate());
        dbAppData.setUpdateDate(appDataBean.getUpdateDate());
        dbAppData.setInstallDate(appDataBean.getInstallDate());
        dbAppData.setAppId(appDataBean.getAppId());
        dbAppData.setShardId(appDataBean.getShardId());
        return dbAppData;
    }


    /**
     * Mirror of toDbAppData over the same eleven fields. The two methods must stay symmetric so
     * that a list read back from the database matches the list the server sent.
     */
    public static AppDataBean toAppDataBean(DbAppData dbAppData) {
        AppDataBean appDataBean = new AppDataBean();
        appDataBean.setWatchId(dbAppData.getWatchId());
        appDataBean.setPackageName(dbAppData.getPackageName());
        appDataBean.setVersionCode(dbAppData.getVersionCode());
        appDataBean.setStatus(dbAppData.getStatus());
        appDataBean.setPushVersionCode(dbAppData.getPushVersionCode());
        appDataBean.setDownType(dbAppData.getDownType());
        appDataBean.setAllowOperate(dbAppData.getAllowOperate());
        appDataBean.setUpdateDate(dbAppData.getUpdateDate());
        appDataBean.setInstallDate(dbAppData.getInstallDate());
        appDataBean.setAppId(dbAppData.getAppId());
        appDataBean.setShardId(dbAppData.getShardId());
        return appDataBean;
    }
}
