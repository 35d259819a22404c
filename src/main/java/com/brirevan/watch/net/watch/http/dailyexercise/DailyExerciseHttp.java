/*
 * Saves and reads daily exercise targets and likes on a separate sport host. Every call passes the
 * static baseUrl to BaseHttp, so a change made through setBaseUrl moves all later requests from
 * every instance. The target write and read share the "/sportweather/sport/i6/" path: the write is
 * a PUT, and the read appends the watch id.
 */
package com.brirevan.watch.net.watch.http.dailyexercise;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;

/**
 * @description 每日运动业务接口
 */
public class DailyExerciseHttp extends BaseHttp {
    /**
     * Static and mutable, so all instances share one host, and it is read again on each call.
     */
    private static String baseUrl = "http://sport.watch.vendor.example";

    public DailyExerciseHttp(Context context) {
        super(context);
    }

    public static void setBaseUrl(String baseUrl) {
        DailyExerciseHttp.baseUrl = baseUrl;
    }

    public RequestHandle saveDailyExerciseTarget(DailyExerciseTarget target, BaseResultListener listener) {
        // PUT to the collection path, which ends in a slash; getDailyExercise reads the same path
        // with the watch id appended.
        return super.put(baseUrl, "/sportweather/sport/i6/", target, listener);
    }

    public RequestHandle thumbUpSport(SportThumbUp sportThumbUp, BaseResultListener listener) {
        return super.post(baseUrl, "/sportweather/thumbup/sportThumbUp", sportThumbUp, listener);
    }

    public RequestHandle getDailyExercise(String watchId, BaseResultListener listener) {
        return super.get(baseUrl, "/sportweather/sport/i6/" + watchId, listener);
    }

    public RequestHandle getSportThumbUpInfo(String watchId, BaseResultListener listener) {
        // Like status uses the thumbup path, separate from the i6 target path, on the same host.
        return super.get(baseUrl, "/sportweather/thumbup/getSportThumbupInfo/" + watchId, listener);
    }
}
