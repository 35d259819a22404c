/*
 * Wraps the parent–watch relationship endpoints of MobileWatchHttpService. These cover lookups in
 * both directions, creating and updating a relationship, handing over the admin role, unbinding,
 * and deleting a family. Every method builds the service through the inherited httpClient, unwraps
 * the HttpResponse with HttpRxJavaCallback, and subscribes on Schedulers.io(). The returned
 * Observables are cold, so a request is sent only when a caller subscribes, and again for each
 * further subscription.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：家长手表关系http代理
 */
public class MobileWatchHttpServiceProxy extends HttpServiceProxy {

    /**
     * The context goes to HttpServiceProxy, which provides httpClient.
     */
    public MobileWatchHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Starts from a parent id and returns the account details of the watches linked to it, not the
     * relationship records (compare getMobileWatchsByMobileId).
     */
    public Observable<List<NetWatchAccount>> getWatchsByMobileId(String mobileId){
        return httpClient.request(MobileWatchHttpService.class)
                .getWatchsByMobileId(mobileId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The reverse lookup: takes a watch id and returns the accounts of the parents bound to it.
     */
    public Observable<List<NetMobileAccount>> getMobilesByWatchId(String watchId){
        return httpClient.request(MobileWatchHttpService.class)
                .getMobilesByWatchId(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Returns the relationship as the server created it, which can differ from the object that was
     * passed in.
     */
    public Observable<NetMobileWatch> create(NetMobileWatch mobileWatch){
        return httpClient.request(MobileWatchHttpService.class)
                .create(mobileWatch)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * This is the only proxy method with the extra .observeOn(AndroidSchedulers.mainThread()) step. Callers that
     * rely on where update emits must not be switched to another method's chain without checking
     * this difference.
     */
    public Observable<Object> update(NetMobileWatch mobileWatch){
        // subscribeOn puts the request on an IO thread. observeOn sits after map, so the
        // unwrapping still runs on the IO thread and only the emissions and terminal events are
        // handed to the main thread.
        return httpClient.request(MobileWatchHttpService.class)
                .update(mobileWatch)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns relationship records, not account details, for one parent id.
     */
    public Observable<List<NetMobileWatch>> getMobileWatchsByMobileId(String mobileId){
        return httpClient.request(MobileWatchHttpService.class)
                .getMobileWatchsByMobileId(mobileId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns relationship records for one watch id.
     */
    public Observable<List<NetMobileWatch>> getMobileWatchsByWatchId(String watchId){
        return httpClient.request(MobileWatchHttpService.class)
                .getMobileWatchsByWatchId(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the ChangeAdmin body to /mobilewatch/changeadmin. The caller's own relationship is
     * left in place.
     */
    public Observable<Object> changeAdmin(ChangeAdmin changeAdmin){
        return httpClient.request(MobileWatchHttpService.class)
                .changeAdmin(changeAdmin)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
    /**
     * Uses the same body type as changeAdmin but posts to the deleteself endpoint, which also
     * removes the caller's relationship.
     */
    public Observable<Object> changeAdminAndDeleteSelf(ChangeAdmin changeAdmin){
        return httpClient.request(MobileWatchHttpService.class)
                .changeAdminAndDeleteSelf(changeAdmin)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
    /**
     * The argument is the id of a relationship record, not a watch or parent id.
     */
    public Observable<Object> unBind(String id){
        return httpClient.request(MobileWatchHttpService.class)
                .unBind(id)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
    /**
     * Works by watch id and targets the whole family of that watch, unlike unBind, which targets a
     * single relationship.
     */
    public Observable<Object> deleteFamily(String watchId){
        return httpClient.request(MobileWatchHttpService.class)
                .deleteFamily(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
