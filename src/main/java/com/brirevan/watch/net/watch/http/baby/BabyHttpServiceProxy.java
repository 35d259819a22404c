package com.brirevan.watch.net.watch.http.baby;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;

import rx.Observable;

/**
 * 手表属性请求接口实现类
 */
public class BabyHttpServiceProxy extends HttpServiceProxy {

    public BabyHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 修改手表时间制 12/24
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateTimeAspect(TimeAspectParam param) {
        // The raw HttpResponse is unwrapped by HttpRxJavaCallback, so callers get only the payload
        // as Object.
        return httpClient.create(BabyHttpService.class)
                .updateTimeAspect(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 修改手表摇一摇配送开关
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateShakeSwitch(ShakeSwitchParam param) {
        // This is the only attribute update sent to the /smartwatch-prefixed path; the others here
        // use /watchaccount directly, so keep the prefix when editing.
        return httpClient.create(BabyHttpService.class)
                .updateShakeSwitch(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * Volte开关
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateVolteSwitch(VolteSwitchParam param){
    	// Volte, network mode, time zone and time format all share one PUT endpoint; the param
    	// type alone decides which attribute the server changes.
    	return httpClient.create(BabyHttpService.class)
    			.updateVolteSwitch(param)
    			.map(new HttpRxJavaCallback<>());
    }
    
    /**
     * 网络模式
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateNetworkMode(NetworkModeParam param){
    	// Errors from the request or from HttpRxJavaCallback reach the subscriber through onError;
    	// nothing is retried here.
    	return httpClient.create(BabyHttpService.class)
    			.updateNetworkMode(param)
    			.map(new HttpRxJavaCallback<>());
    }
    
    /**
     * 修改手表自动时区
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param) {
        return httpClient.create(BabyHttpService.class)
                .updateAutoTimeZoneSwitch(param)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 修改手表手动时区
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateTimeZone(TimeZoneParam param) {
        return httpClient.create(BabyHttpService.class)
                .updateTimeZone(param)
                .map(new HttpRxJavaCallback<>());
    }
    
    /**
     * 修改手表语言
     *
     * @param param 请求参数
     * @return Retrofit Observable<Object> 手表属性更新接口支持自动转成对应的 Observable 泛型不传
     */
    public Observable<Object> updateWatchLanguage(WatchLanguageParam param) {
        // The language update is the one POST in this group, to its own watchLanguage endpoint
        // rather than watchAttribute.
        return httpClient.create(BabyHttpService.class)
                .updateWatchLanguage(param)
                .map(new HttpRxJavaCallback<>());
    }
}
