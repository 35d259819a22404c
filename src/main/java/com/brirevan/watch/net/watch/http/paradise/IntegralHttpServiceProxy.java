/*
 * Wraps every IntegralHttpService endpoint for callers. Each method passes
 * DomainManager.getIntegralAddr() as the base address, calls one endpoint, maps the HttpResponse
 * to its payload through HttpRxJavaCallback and subscribes on the IO scheduler. The address is
 * read on each call, and nothing runs until the Observable is subscribed. Results are delivered on
 * an IO thread unless the caller adds observeOn.
 */
package com.brirevan.watch.net.watch.http.paradise;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.paradise.IntegralChargeBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralExperienceH5NeedBean;
import com.brirevan.watch.net.watch.bean.paradise.IntegralInfo;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRecordBean;
import com.brirevan.integral.entity.IntegralRecordParam;
import com.brirevan.watch.net.watch.bean.paradise.IntegralRulesList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskList;
import com.brirevan.watch.net.watch.bean.paradise.IntegralTaskParam;
import com.brirevan.watch.net.watch.bean.paradise.NewIntegralSignBean;
import com.brirevan.watch.net.watch.bean.paradise.PaperDoneAddIntegralBean;
import com.brirevan.watch.net.watch.bean.paradise.TotalIntegralBean;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IntegralHttpServiceProxy extends HttpServiceProxy {
    public IntegralHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Both ids fill path segments, in mobileId then watchId order, and must be non-null.
     */
    public Observable<IntegralInfo> getAccountIntegral(String mobileId, String watchId) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getAccountIntegral(mobileId, watchId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The signature comes back as an untyped Object whose shape is set by the converter, not by
     * this class.
     */
    public Observable<Object> getH5Sign(String mobileId) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getH5Sign(mobileId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The task list request is a POST that carries IntegralTaskParam as its body rather than as
     * path segments.
     */
    public Observable<IntegralTaskList> findIntegralTask(IntegralTaskParam integralTaskParam) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .findIntegralTask(integralTaskParam)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Spreads the four IntegralRecordParam getters into path segments. A param with watchId w1,
     * operateType 2, pageSize 20 and pageNo 1 requests page 1 of 20 records at
     * .../reward/w1/2/20/1. A null integralRecordParam throws NullPointerException when the
     * getters run, before any Observable exists.
     */
    public Observable<List<IntegralRecordBean>> getIntegralRecord(IntegralRecordParam integralRecordParam) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralRecord(integralRecordParam.getWatchId(), integralRecordParam.getOperateType(), integralRecordParam.getPageSize(),
                        integralRecordParam.getPageNo())
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends no identifiers, only a bare GET to the rule list path.
     */
    public Observable<IntegralRulesList> findIntegralRulesTask() {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .findIntegralRulesTask()
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The typed counterpart of uploadIntegralTaskDeal: both POST to
     * /operation/paradiseTask/perform.
     */
    public Observable<Object> integralShareSucceed(IntegralPerformParam integralPerformParamp) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .integralShareSucceed(integralPerformParamp)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * mgsType is passed on as msgType, and Retrofit places it before operationId in the URL by
     * name.
     */
    public Observable<IntegralChargeBean> getIntegralFailedReason(String operationId, int mgsType) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralFailedReason(operationId, mgsType)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Both ids become path segments in mobileId then watchId order.
     */
    public Observable<IntegralExperienceH5NeedBean> getIntegralExpInstruction(String mobileId, String watchId) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .getIntegralExpInstruction(mobileId, watchId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The map is serialized as the POST body by the client's converter; an empty map still sends a
     * request.
     */
    public Observable<Object> uploadIntegralTaskDeal(HashMap<String, String> params) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .uploadIntegralTaskDeal(params)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the server's String-to-Integer map as is; no key is read here.
     */
    public Observable<HashMap<String,Integer>> newAutoSign(NewIntegralSignBean integralSignBean) {
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .newAutoSign(integralSignBean)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
    /**
     * The only integral call whose path lies outside /operation; it still uses the integral
     * address and emits the returned TotalIntegralBean.
     */
    public Observable<TotalIntegralBean> addIntegral(PaperDoneAddIntegralBean paperDoneAddIntegralBean){
        return httpClient.request(DomainManager.getIntegralAddr(), IntegralHttpService.class)
                .addIntegral(paperDoneAddIntegralBean)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
