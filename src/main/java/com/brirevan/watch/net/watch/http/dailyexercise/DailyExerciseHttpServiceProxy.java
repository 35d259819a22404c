/*
 * Wraps DailyExerciseHttpService so callers get plain payload Observables. Each method builds the
 * service against a base address from DomainManager, calls one endpoint, maps the HttpResponse
 * envelope to its payload with HttpRxJavaCallback, and subscribes on the IO scheduler. No request
 * is sent until the returned Observable is subscribed, and results arrive on an IO thread unless
 * the caller adds observeOn.
 */
package com.brirevan.watch.net.watch.http.dailyexercise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.NetExerciseDatas;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DailyExerciseHttpServiceProxy extends HttpServiceProxy {

    public DailyExerciseHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetExerciseDatas> getDailyExercise(String watchId) {
        return httpClient.request(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExercise(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * The target is sent as the PUT body, and the Observable emits the String payload taken from
     * the server's envelope.
     */
    public Observable<String> updateExerciseTarget(DailyExerciseTarget exerciseTarget) {
        return httpClient.request(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .updateExerciseTarget(exerciseTarget).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other methods here, this uses the integral address rather than the sport address,
     * so the step reward rules come from a different host.
     */
    public Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral() {
        return httpClient.request(DomainManager.getIntegralAddr(), DailyExerciseHttpService.class)
                .getExerciseStepAwardIntegral().map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
    public Observable<String> sportThumbUp(SportThumbUp sportThumbUp){
        return httpClient.request(DomainManager.getSportAddr(),DailyExerciseHttpService.class)
                .sportThumbUp(sportThumbUp).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
    public Observable<SportThumbUpInfo> getSportThumbupInfo(String watchId){
        return httpClient.request(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getSportThumbupInfo(watchId).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * type is written as its decimal value in the last path segment, e.g. 0 gives
     * /sportweather/sport/i6/{watchId}/0, so this hits a different endpoint from getDailyExercise.
     */
    public Observable<NetExerciseDatas> getDailyExerciseAuto(String watchId,int type) {
        return httpClient.request(DomainManager.getSportAddr(), DailyExerciseHttpService.class)
                .getDailyExerciseAuto(watchId,type).map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
