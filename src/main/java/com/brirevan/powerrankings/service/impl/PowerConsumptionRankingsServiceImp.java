/*
 * Backs power-ranking data for a watch. Network requests go straight to
 * PowerConsumptionRankingsHttpServiceProxy, while cached details are read and written through
 * DBPowerConsumptionRankingsDao, keyed by watchId. Caching replaces a watch's records by deleting
 * them asynchronously and inserting the new batch only if the delete reports success. Instances
 * are obtained through getService, which asks ServiceFactory for this class.
 */
package com.brirevan.powerrankings.service.impl;

import android.content.Context;
import android.util.Log;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.dao.DBPowerConsumptionRankingsDao;
import com.brirevan.powerrankings.net.PowerConsumptionRankingsHttpServiceProxy;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.service.IPowerConsumptionRankingsService;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PowerConsumptionRankingsServiceImp extends BusinessService implements IPowerConsumptionRankingsService {

    /**
     * Both collaborators are built once in the constructor from the same Context and reused for
     * every call.
     */
    private final PowerConsumptionRankingsHttpServiceProxy httpServiceProxy;
    private DBPowerConsumptionRankingsDao dao;

    /**
     * The constructor is private, so callers go through ServiceFactory with this class; the
     * returned business service is cast to the interface.
     */
    public static IPowerConsumptionRankingsService getService(Context context) {
        return (IPowerConsumptionRankingsService) ServiceFactory.getBusinessService(context,
                PowerConsumptionRankingsServiceImp.class);
    }

    private PowerConsumptionRankingsServiceImp(Context context) {
        super(context);
        httpServiceProxy = new PowerConsumptionRankingsHttpServiceProxy(context);
        dao = new DBPowerConsumptionRankingsDao(context);
    }

    /**
     * 服务器电量详情接口调用
     */
    @Override
    public Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId) {
        return httpServiceProxy.getBatteryDetailFromNet(watchId);
    }


    /**
     * 缓存 耗电排行_详情 数据库表
     */
    @Override
    public void cachePowerConsumptionRankingsDetailsToDB(final List<DbPowerConsumptionRankingsDetailsBean> dbPowerConsumptionRankingsDetailsBeanList, final String watchId) {
        // Delete and insert are chained so the old rows for this watchId are removed before the
        // new ones are written; the method returns nothing, so callers cannot observe when it
        // finishes.
        dao.deleteByWatchIdAsync(watchId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean result) {
                        // insertForBatch runs inside map on whichever thread delivers the delete
                        // result, since subscribeOn only sets where the delete is subscribed. A
                        // false delete result skips the insert and emits false.
                        if (result) {
                            LogUtil.d("cachePowerConsumptionRankingsDetailsToDB() 删除指定watchId " + watchId + " 的数据 成功, 现在 插入新的数据 ");
                            return dao.insertForBatch(dbPowerConsumptionRankingsDetailsBeanList);
                        } else {
                            LogUtil.w("cachePowerConsumptionRankingsDetailsToDB() 删除指定watchId " + watchId + " 的数据 失败，不在 插入新的数据 ");
                            return false;
                        }
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        LogUtil.d("cachePowerConsumptionRankingsDetailsToDB() 删除指定watchId " + watchId + " 成功，插入新的数据 成功！");
                    }
                }, new Action1<Throwable>() {
                    // Exceptions from the delete or from insertForBatch inside map arrive here and
                    // are only logged.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("cachePowerConsumptionRankingsDetailsToDB() 删除指定watchId " + watchId + " 的数据或者插入新数据 出现异常！" + Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * 加载 耗电排行_详情 列表 从数据库，返回的是一个集合
     */
    @Override
    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadPowerConsumptionRankingsDetailsListFromDB(String watchId) {
        // Returns the DAO's observable unchanged, so threading and empty results are decided by
        // the DAO.
        return dao.queryByWatchIdAsync(watchId);
    }

}
