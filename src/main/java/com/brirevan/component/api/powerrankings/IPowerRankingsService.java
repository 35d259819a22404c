package com.brirevan.component.api.powerrankings;

import android.content.Context;

/**
 * 耗电排行服务: the watch's power consumption rankings.
 */
public interface IPowerRankingsService {

    void startPowerConsumptionRankingsActivity(Context context);

    void clickEvent(Context context,String key);
}

