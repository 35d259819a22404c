/*
 * Serves share info from two sources: remote requests delegated to UmengHttpServiceProxy, and
 * local storage in SharedTool under a key made by joining shareName and appType. Saving stores
 * umengShareInfo.toString(). Reading parses that string back with JSONUtil.fromJSON, so a round
 * trip works only when toString emits JSON the parser accepts. The async local variants reuse the
 * same key logic and run it on the RxJava io scheduler.
 */
package com.brirevan.watch.service.umeng.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.http.umeng.UmengHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UmengServiceImpl extends BusinessService implements UmengService {

    /**
     * Created once in the constructor from the context held by BusinessService; both remote
     * methods go through it.
     */
    private UmengHttpServiceProxy umengHttpServiceProxy;

    private UmengServiceImpl(Context context) {
        super(context);
        umengHttpServiceProxy = new UmengHttpServiceProxy(this.context);
    }

    /**
     * Obtains the instance through ServiceFactory, keyed by this class, rather than through the
     * private constructor, and casts it to the interface.
     */
    public static UmengService getInstance(Context context){
        return (UmengService) ServiceFactory.getBusinessService(context, UmengServiceImpl.class);
    }


    /********************************************Async******************************************************/
    @Override
    public Observable<List<UmengShareInfoKV>> getUmengShareInfoAsync(Context context) {
        // The context argument is not used here; the proxy was bound to the service's own context
        // at construction.
        return umengHttpServiceProxy.getUmengShareInfo();
    }

    @Override
    public Observable<UmengShareInfoWithModel> getUmengShareInfoByWatchModelAsync(String watchModel) {
        return umengHttpServiceProxy.getUmengShareInfoByWatchModelAsync(watchModel);
    }

    /************************************************************************************************/



    /**
     * 普通同步/阻塞方法分组
     ************************************************************************************************/
    @Override
    public UmengShareInfo getLocalUmengShareInfo(Context context, String shareName, String appType) {
        // The key is plain concatenation. For example, shareName "share" with appType "2" gives
        // "share2", and "shar" with "e2" reaches the same entry.
        String content = SharedTool.getInstance(context).getString(shareName+appType);
        // A missing or empty stored string yields null without a parse attempt.
        return (content==null||content.isEmpty()) ? null : JSONUtil.fromJSON(content,UmengShareInfo.class);
    }

    @Override
    public boolean saveUmengShareInfo(Context context, UmengShareInfo umengShareInfo, String shareName, String appType) {
        // A null umengShareInfo throws NullPointerException here, because toString() is called on
        // it.
        return SharedTool.getInstance(context).saveString(shareName+appType,umengShareInfo.toString());
    }

    /************************************************************************************************/

    @Override
    public Observable<UmengShareInfo> getLocalUmengShareInfoAsync(final Context context, final String shareName, final String appType) {
        // shareName is only a seed value. The map ignores it and reuses the captured arguments,
        // and subscribeOn moves the read onto the io scheduler when subscribed.
        return Observable.just(shareName)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, UmengShareInfo>() {
                    @Override
                    public UmengShareInfo call(String s) {
                        return getLocalUmengShareInfo(context,shareName,appType);
                    }
                });
    }


    @Override
    public Observable<Boolean> saveUmengShareInfoAsync(final Context context, final UmengShareInfo umengShareInfo, final String shareName, final String appType) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Emits the single Boolean from saveString and then completes; the write repeats
                // on each subscription, on an io thread.
                subscriber.onNext(SharedTool.getInstance(context).saveString(shareName+appType,umengShareInfo.toString()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }


}
