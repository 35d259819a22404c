/*
 * Keeps a local table of H5 site entries in step with the server and answers lookups from it. Full
 * and incremental fetches through H5HttpServiceProxy store every returned DbH5Site with an
 * update-then-insert and record the first entry's version in H5Config. The shop-mall fetch gathers
 * account, watch, device and location values into an H5ShopMallBean, stores the single site
 * returned and reports the network outcome to the OnH5EventListener. The getters read straight
 * from H5SiteDao, so they return whatever the last successful fetch stored.
 */
package com.brirevan.h5.service.impl;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.h5.bean.H5ShopMallBean;
import com.brirevan.h5.dao.H5SiteDao;
import com.brirevan.h5.net.H5HttpServiceProxy;
import com.brirevan.h5.service.H5GrayService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 灰度服务
 */
public class H5GrayServiceImpl implements H5GrayService {

    private static final String TAG = "H5GrayServiceImpl";
    /**
     * The proxy and the DAO are both built from the application context in the constructor and are
     * shared by every fetch and lookup.
     */
    private H5HttpServiceProxy httpProxy;
    /**
     * May be null; every use checks it before calling.
     */
    private OnH5EventListener listener;

    private Context applicationContext;
    private H5SiteDao siteDao;


    public H5GrayServiceImpl(Context context, OnH5EventListener listener) {
        // Only the application context is kept, so the long-lived DAO and proxy do not hold on to
        // an Activity.
        applicationContext = context.getApplicationContext();
        siteDao = new H5SiteDao(applicationContext);
        httpProxy = new H5HttpServiceProxy(applicationContext);
        this.listener = listener;
    }

    @Override
    public void getAllH5UrlFromServer() {
        httpProxy.getH5GrayUrl()
                .subscribe(new HttpSubscriber<List<DbH5Site>>() {
                    @Override
                    public void onNext(List<DbH5Site> h5UrlList) {
                        // A null or empty list leaves both the stored sites and the recorded
                        // version untouched.
                        if (h5UrlList != null && h5UrlList.size() > 0) {
                            // Only the first entry's version is recorded, even if later entries
                            // carry different versions.
                            H5Config.setUrlVersion(h5UrlList.get(0).getVersion());
                            // countSaved runs inside the log message's string concatenation, so
                            // the sites are saved here; deleting this log line would also stop the
                            // save.
                            LogUtil.d(TAG, "更新h5地址数量：" + countSaved(h5UrlList));
                            for (int i = 0; i < h5UrlList.size(); i++) {
                                LogUtil.d(TAG, "h5UrlList i：" + h5UrlList.get(i));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        // Failures are only logged; unlike the shop-mall fetch, the listener is
                        // not told.
                        LogUtil.w(TAG, "getAllH5UrlFromServer failed:" + code, exception);
                    }
                });
    }

    @Override
    public void getIncrH5Url(String version) {
        // Follows the same store-and-record flow as the full fetch, but the current version string
        // is passed to the proxy.
        httpProxy.getIncrH5Url(version)
                .subscribe(new HttpSubscriber<List<DbH5Site>>() {
                    @Override
                    public void onNext(List<DbH5Site> h5UrlList) {
                        if (h5UrlList != null && h5UrlList.size() > 0) {
                            H5Config.setUrlVersion(h5UrlList.get(0).getVersion());
                            // As in the full fetch, the saving happens inside this log call.
                            LogUtil.d(TAG, "增量更新h5地址数量：" + countSaved(h5UrlList));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        LogUtil.w(TAG, "getIncrH5Url failed:" + code, exception);
                    }
                });
    }

    @Override
    public void getH5ShopMallUrlFromServer() {
        LogUtil.d("getH5ShopMallUrlFromServer");
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(applicationContext);
        H5ShopMallBean h5ShopMallBean = new H5ShopMallBean();
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(applicationContext);
        // Without a mobile account nothing is requested and the listener is never called.
        if (mobileAccount == null) {
            return;
        }
        // Concatenating with an empty string turns the auth id into the String the bean expects.
        h5ShopMallBean.setAccountId(mobileAccount.getAuthId() + "");
        // The active time is the current time in milliseconds, written as a decimal string.
        h5ShopMallBean.setActiveTime(SystemDateUtil.getCurrentDate().getTime() + "");
        // The age falls back to 0 when there is no current watch or it has no birthday.
        if (currentWatch != null && currentWatch.getBirthday() != null) {
            h5ShopMallBean.setAge(TimeUtils.getAge(String.valueOf(currentWatch.getBirthday())));
        } else {
            h5ShopMallBean.setAge(0);
        }
        h5ShopMallBean.setAppRole(AccountInfoApi.getCurrentRelationShip(applicationContext));
        h5ShopMallBean.setAppVersion(VersionUtil.getFormatVersionName());
        h5ShopMallBean.setCity(PositionUtil.getCurrentMobileCity(applicationContext));
        // The county field receives the app language value from DeviceUtil.
        h5ShopMallBean.setCounty(DeviceUtil.getAppLanguage());
        h5ShopMallBean.setPhone(AccountInfoApi.getCurrentMobileNum(applicationContext));
        h5ShopMallBean.setProvince(PositionUtil.getCurrentMobileProvince(applicationContext));
        // The system version is the fixed string "Android", not an OS version number.
        h5ShopMallBean.setSystemVersion("Android");
        h5ShopMallBean.setTelecom(DeviceUtil.getProvidersName(applicationContext));
        h5ShopMallBean.setWatchModule(AccountInfoApi.getCurrentWatchInnerModel(applicationContext));
        h5ShopMallBean.setWatchVersion(AccountInfoApi.getCurrentWatchFireware(applicationContext));
        LogUtil.d(TAG, "h5ShopMallBean:" + h5ShopMallBean);

        httpProxy.getShopMallH5Url(h5ShopMallBean)
                .subscribe(new HttpSubscriber<DbH5Site>() {
                    @Override
                    public void onNext(DbH5Site dbH5Site) {
                        handleSite(dbH5Site);
                    }

                    // The listener gets true whenever the request succeeds, even if saveSite
                    // returned false; only the network outcome is reported.
                    private void handleSite(DbH5Site dbH5Site) {
                        LogUtil.d("getH5ShopMallUrlFromServer suc:" + dbH5Site);
                        boolean result = saveSite(dbH5Site);
                        LogUtil.d("update result:" + result);
                        if (listener != null) {
                            listener.onH5NetWorkResult(true);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        // A failed request leaves the stored site unchanged and reports false to
                        // the listener.
                        LogUtil.e("getH5ShopMallUrlFromServer failed:" + code);
                        if (listener != null) {
                            listener.onH5NetWorkResult(false);
                        }
                    }
                });
    }



    /**
     * 数据库中存在，则更新；不存在，则保存
     *
     * @param h5UrlList
     * @return 保存数量
     */
    private int countSaved(List<DbH5Site> h5UrlList) {
        int count = 0;
        // A site counts only when either the update or the insert reports success; for example,
        // with three sites where one fails both steps, the method returns 2.
        for (DbH5Site server : h5UrlList) {
            boolean saveSuc = saveSite(server);
            if (saveSuc) {
                count++;
            }
        }
        return count;
    }

    private boolean saveSite(DbH5Site dbH5Site) {
        // Because of short-circuit evaluation, the insert is attempted only when the update
        // returns false, so an existing row is not inserted a second time.
        return siteDao.updateSite(dbH5Site) || siteDao.insertSite(dbH5Site);
    }

    @Override
    public String getUrlByType(int type) {
        // The lookups never touch the network; they return what the DAO holds for the given type.
        return siteDao.queryUrlByType(type);
    }

    @Override
    public String getContentByType(int type) {
        return siteDao.queryContentByType(type);
    }

    @Override
    public String queryVersionByType(int type) {
        return siteDao.queryVersionByType(type);
    }

}
