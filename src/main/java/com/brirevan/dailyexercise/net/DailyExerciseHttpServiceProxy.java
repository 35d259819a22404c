/*
 * Wraps DailyExerciseHttpService so that callers receive the bare payload instead of the
 * HttpResponse envelope. Each method builds a service against a base address from DomainManager,
 * calls one endpoint, and maps the emitted response through HttpRxJavaCallback. The request is
 * made when the returned Observable is subscribed, and createService is called again on every
 * request instead of being held in a field.
 */
package com.brirevan.dailyexercise.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.dailyexercise.bean.SportThumbUp;
import com.brirevan.dailyexercise.bean.SportThumbUpInfo;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

public class DailyExerciseHttpServiceProxy extends HttpServiceProxy {

    /**
     * The context is handed to HttpServiceProxy, which supplies the httpClient field that every
     * method below uses.
     */
    public DailyExerciseHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取正常模式运动数据
     */
    public Observable<NetExerciseDatas> getDailyExercise(String watchId) {
        // The map step swaps each HttpResponse for whatever HttpRxJavaCallback returns for it, so
        // subscribers see NetExerciseDatas and not the envelope.
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExercise(watchId)
                .map(new HttpRxJavaCallback<NetExerciseDatas>());
    }

    /**
     * 设置运动目标
     */
    public Observable<String> updateExerciseTarget(DailyExerciseTarget dailyExerciseTarget) {
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .updateExerciseTarget(dailyExerciseTarget)
                .map(new HttpRxJavaCallback<String>());
    }

    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral() {
        // This is the only method here that targets DomainManager.getIntegralAddr(), which matches
        // the /operation path used for reward rules. Every other method uses the sport address.
        return httpClient.createService(DomainManager.getIntegralAddr(), DailyExerciseHttpService.class)
                .getExerciseStepAwardIntegral()
                .map(new HttpRxJavaCallback<List<SportAwardIntegralEntity>>());
    }

    /**
     * 运动点赞
     */
    public Observable<String> sportThumbUp(SportThumbUp sportThumbUp) {
        // The SportThumbUp object is passed through unchanged as the request body, and the
        // subscriber gets the string payload.
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .sportThumbUp(sportThumbUp)
                .map(new HttpRxJavaCallback<String>());
    }

    /**
     * 获取点赞信息
     */
    public Observable<SportThumbUpInfo> getSportThumbupInfo(String watchId) {
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getSportThumbupInfo(watchId)
                .map(new HttpRxJavaCallback<SportThumbUpInfo>());
    }

    /**
     * 按类型获取运动数据
     */
    public Observable<NetExerciseDatas> getDailyExerciseAuto(String watchId,int type) {
        // Both arguments go straight into the URL path. Any range check on type is left to the
        // server.
        return httpClient.createService(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExerciseAuto(watchId,type)
                .map(new HttpRxJavaCallback<NetExerciseDatas>());
    }
}
