/*
 * Forwards each request for a watch's power ranking details to the service from
 * PowerConsumptionRankingsServiceImp.getService, covering the network fetch, writing the local
 * cache and reading that cache back.
 */
package com.brirevan.powerrankings.model;

import android.content.Context;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;
import com.brirevan.powerrankings.service.impl.PowerConsumptionRankingsServiceImp;

import java.util.List;

import rx.Observable;

/**
 * FileName: PowerConsumptionRankingsModel.java
 * <p> 用电排行详情model
 *
 */

public class PowerConsumptionRankingsModel {

    /**
     * Returns the service's Observable as is; no scheduler is set here.
     */
    public Observable<PowerConsumptionRankingsBean> loadDetailsFromNet(Context context, String watchId) {
        return PowerConsumptionRankingsServiceImp.getService(context).getBatteryDetailFromNet(watchId);
    }

    /**
     * Returns nothing, so callers cannot see whether the cache write succeeded.
     */
    public void cacheDetails(Context context, List<DbPowerConsumptionRankingsDetailsBean> powerConsumptionRankingsDetailList, String watchId) {
        PowerConsumptionRankingsServiceImp.getService(context).cachePowerConsumptionRankingsDetailsToDB(powerConsumptionRankingsDetailList, watchId);
    }

    /**
     * Reads back the rows cached for this watchId.
     */
    public Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadDetailsFromDb(Context context, String watchId) {
        return PowerConsumptionRankingsServiceImp.getService(context).loadPowerConsumptionRankingsDetailsListFromDB(watchId);
    }
}
