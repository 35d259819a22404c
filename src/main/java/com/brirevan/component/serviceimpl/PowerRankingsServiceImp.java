/*
 * Exposes the power-consumption ranking module: one method opens its ranking screen without adding
 * intent flags, and the other passes a click key to PowerRankingsBehavior to be recorded.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.powerrankings.IPowerRankingsService;
import com.brirevan.powerrankings.PowerConsumptionRankingsActivity;
import com.brirevan.powerrankings.PowerRankingsBehavior;

/**
 * <p>功能描述</p>电量排行子模块暴露给外面的接口
 */
public class PowerRankingsServiceImp implements IPowerRankingsService {
    @Override
    public void startPowerConsumptionRankingsActivity(Context context) {
        context.startActivity(new Intent(context, PowerConsumptionRankingsActivity.class));
    }

    @Override
    public void clickEvent(Context context,String key){
        PowerRankingsBehavior.recordClickEvent(context, key);
    }

}
