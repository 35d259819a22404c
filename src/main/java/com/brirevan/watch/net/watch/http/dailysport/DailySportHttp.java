/*
 * Saves and reads daily sport targets, last week's target and likes on the host held in the static
 * baseUrl. Writes go out as PUT or POST with a bean body; reads append the watch id to an
 * "/sportweather/sport/i3/" or thumbup path. setBaseUrl changes the host for every instance and
 * affects only requests made after the call.
 */
package com.brirevan.watch.net.watch.http.dailysport;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportPraise;

/**
 * @description 每日运动业务接口
 */
public class DailySportHttp extends BaseHttp {
    private static String baseUrl = "http://sport.watch.vendor.example";

    public DailySportHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl) {
        DailySportHttp.baseUrl = baseUrl;
    }

    public RequestHandle saveDailySportTarget(DailySportTarget target, BaseResultListener listener) {
        // PUT to the i3 collection path; getDailySport and getLastWeekDailySport read under the
        // same prefix, the latter with "lastWeek/" inserted before the id.
        return super.put(baseUrl, "/sportweather/sport/i3/", target, listener);
    }

    /**
     * 点赞接口
     */
    public RequestHandle praiseSport(SportPraise sportPraise, BaseResultListener listener) {
        // The SportPraise bean is the POST body, and the path keeps a trailing slash after
        // sportThumbUp.
        return super.post(baseUrl, "/sportweather/thumbup/sportThumbUp/", sportPraise, listener);
    }

    public RequestHandle getDailySport(String watchId, BaseResultListener listener) {
        return super.get(baseUrl, "/sportweather/sport/i3/" + watchId, listener);
    }

    /**
     * 获取上周的运动目标
     * @param watchId
     * @param listener
     * @return
     */
    public RequestHandle getLastWeekDailySport(String watchId, BaseResultListener listener) {
        // For watchId "W1" the path is "/sportweather/sport/i3/lastWeek/W1".
        return super.get(baseUrl, "/sportweather/sport/i3/lastWeek/" + watchId, listener);
    }

    /**
     * 点赞用户状态信息
    */
    public RequestHandle getDailySportThumbUpInfo(String watchId, BaseResultListener listener) {
        // Same thumbup info path as DailyExerciseHttp.getSportThumbUpInfo, but it reads this
        // class's own host field, which is set separately.
        return super.get(baseUrl, "/sportweather/thumbup/getSportThumbupInfo/" + watchId, listener);
    }
}
