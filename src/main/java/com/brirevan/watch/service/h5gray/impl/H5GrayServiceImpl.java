/*
 * Keeps H5 gray URLs, keyed by type, in a local DAO and refreshes them from an HTTP proxy. A full
 * server fetch sets the static H5Bean.version from the first entry and upserts every entry through
 * insertOrUpdateH5Gray, which uses getUrlByType to choose between insert and update. It then
 * reloads the user-experience page. Synchronous methods run the DAO on the caller's thread, while
 * the Asyn variants wrap DAO functions in Observables subscribed on Schedulers.io().
 */
package com.brirevan.watch.service.h5gray.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.watch.dao.h5gray.H5GrayDao;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.http.h5.H5HttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.h5gray.H5GrayService;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.setting.about.UserExperienceUtil;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @desc h5灰度的实现类
 *
 */

public class H5GrayServiceImpl extends BusinessService implements H5GrayService{

    private H5GrayDao mH5GrayDao;
    private H5HttpServiceProxy h5HttpServiceProxy;

    private H5GrayServiceImpl(Context context) {
        super(context);
        mH5GrayDao = new H5GrayDao(this.context);
        h5HttpServiceProxy  = new H5HttpServiceProxy(this.context);
    }

    public static H5GrayService getInstance(Context context) {
        return (H5GrayService) ServiceFactory.getBusinessService(context, H5GrayServiceImpl.class);
    }

    /**
     * 自动请求h5灰度地址
     */
    @Override
    public void getAllH5UrlFromServer() {
            // The request starts when it is subscribed here. A null or empty list changes nothing,
            // and HTTP errors are only logged, so local data stays as it was.
            h5HttpServiceProxy.getH5GrayUrl().subscribe(new HttpSubscriber<List<DbH5Gray>>() {
                @Override
                public void onNext(List<DbH5Gray> list) {
                    if(list != null && !list.isEmpty()) {
                        // Only the first entry's version is read, so the versions of the other
                        // entries are not kept in H5Bean.
                        H5Bean.version = list.get(0).getVersion();
                        LogUtil.d("从服务器获取的H5GrayUrl是：" + list);
                        insertOrUpdateH5Gray(list);
                        UserExperienceUtil.loadUserExperienceHtml(context, false, null);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                    LogUtil.e("getH5GrayUrl failed:" + wapper);
                }
            });
    }

    @Override
    public Observable<List<DbH5Gray>> getIncrH5Url(String version) {
            return h5HttpServiceProxy.getIncrH5Url(version);
    }

    @Override
    public void insertOrUpdateH5Gray(List<DbH5Gray> h5GrayList) {
            for(DbH5Gray mH5Gray : h5GrayList) {
                // A null URL for the type counts as no row, so the entry is inserted; any other
                // result updates the existing row. The list must not be null, or the loop throws a
                // NullPointerException.
                if(getUrlByType(mH5Gray.getType()) == null) {
                    mH5GrayDao.insert(mH5Gray);           //不存在即创建
                } else {
                    mH5GrayDao.update(mH5Gray);           //若存在则更新
                }
            }
    }

    /**
     * Emits the whole list as a single item; the DAO function runs on the Schedulers.io()
     * scheduler.
     */
    @Override
    public Observable<Boolean> insertH5GrayAsyn(List<DbH5Gray> h5GrayList) {
        // emit the whole list as a single item
        return Observable.<List<DbH5Gray>>just(h5GrayList).map(mH5GrayDao.insetFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public String getUrlByType(int type) {
            return mH5GrayDao.queryUrlByType(type);
    }

    @Override
    public Observable<String> getUrlByTypeAsyn(int type) {
        // Nothing is queried until subscription; the DAO lookup then runs on an io thread and
        // emits the URL for the type.
        return Observable.just(type).map(mH5GrayDao.queryUrlByTypeFunc()).subscribeOn(Schedulers.io());
    }
}
