package com.brirevan.powerrankings.service;

import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import java.util.List;

import rx.Observable;

/**
 * 耗电排行 business service: the server's detail and its cache in the database.
 */
public interface IPowerConsumptionRankingsService {

    Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId);

    void cachePowerConsumptionRankingsDetailsToDB(List<DbPowerConsumptionRankingsDetailsBean> list, String watchId);

    Observable<List<DbPowerConsumptionRankingsDetailsBean>> loadPowerConsumptionRankingsDetailsListFromDB(String watchId);
}
