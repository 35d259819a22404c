/*
 * Drives the watch's 4G firmware-upgrade requests: reading and changing the upgrade authorization
 * switches, checking for a newer version, and fetching release details and tips. It also reports
 * the watch's current version to the server. Request parameters are built from locally stored
 * account data, namely the watch's firmware and the current mobile ID. Each request goes through
 * WatchVersionServiceImpl, and the raw Object responses are converted to beans by serializing them
 * to JSON and parsing them back. Most chains end by switching to the main thread, so subscribers
 * can update the UI directly. The composite flows run in a fixed order: first the authorization
 * state or the switch sync, then a fresh version query.
 */
package com.brirevan.watchversion.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionDetailBean;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.Watch4GVersionTipsBean;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerTipsParam;
import com.brirevan.watchversion.bean.WatchVersionParam;
import com.brirevan.watchversion.service.impl.WatchVersionServiceImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手表4G版本升级Controller
 *
 */
public class WatchVersion4GControl {
    /**
     * Holds the application context, taken in the constructor, so the long-lived singleton never
     * keeps an Activity alive.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static WatchVersion4GControl instance;

    /**
     * Uses double-checked locking. Only the first call's context is used, and later calls ignore
     * their argument.
     */
    public static WatchVersion4GControl getInstance(Context context) {
        if (instance == null) {
            synchronized (WatchVersion4GControl.class) {
                if (instance == null) {
                    instance = new WatchVersion4GControl(context);
                }
            }
        }
        return instance;
    }

    private WatchVersion4GControl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 获取4G升级权限
     */
    public Observable<Watch4GVersionBean> get4GAutoAuthorizeState(final String watchId, final GetWatch4GAuthorizeStateListener listener) {
        // First reads the authorization state and hands it to the listener on the main thread.
        // Then, on an IO thread, it builds the version parameters and runs a follow-up version
        // query. The result arrives on the main thread as a Watch4GVersionBean.
        LogUtil.i("get4GAutoAuthorizeState = " + watchId);
        WatchAccountParam watchAccountParam = new WatchAccountParam();
        // An empty or null watchId sends a null parameter to the service rather than one with an
        // empty ID.
        if (TextUtils.isEmpty(watchId)) {
            watchAccountParam = null;
        } else {
            watchAccountParam.setWatchId(watchId);
        }
        // The first observeOn puts listener.onSuccess on the UI thread. The switch back to
        // Schedulers.io keeps the account lookups in buildVersionParam and the next request off
        // the main thread.
        return WatchVersionServiceImpl.getService(mContext).get4GAuthorizeState(watchAccountParam)
                .observeOn(AndroidSchedulers.mainThread())
                .map(createAuthorizeCallback(listener))
                .observeOn(Schedulers.io())
                .map(createVersionParamFunc(watchId))
                .flatMap(createQueryVersionFunc())
                .map(createVersionBeanFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Watch4GVersionBean> get4GWatchVersion(final String watchId) {
        // An empty watchId, or a failed account lookup inside buildVersionParam, leaves
        // versionParam null.
        WatchVersionParam versionParam = TextUtils.isEmpty(watchId) ? null : buildVersionParam(watchId);
        return WatchVersionServiceImpl.getService(mContext).get4GWatchVersion(versionParam)
                .map(createVersionBeanFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改4G升级权限
     *  @param enable 开启4G升级
     * @param autoUpgrade 自动升级
     */
    public Observable<Boolean> switch4GAuthorizeState(final String watchId, boolean enable, boolean autoUpgrade) {

        // Default is disabled: authorizeSwitch 0 with downChannelSwitch 1. For example,
        // enable=false gives 0/1 whatever autoUpgrade is.
        int authorizeSwitch = 0;
        int downChannelSwitch = 1;

        // enable=true sets authorizeSwitch 1, and downChannelSwitch becomes 2 with autoUpgrade or
        // 1 without it. For example, true/true gives 1/2 and true/false gives 1/1.
        if (enable) {
            authorizeSwitch = 1;
            downChannelSwitch = autoUpgrade ? 2 : 1;
        }

        // All three switch methods send autoFlag 2.
        int autoFlag = 2;
        final Watch4GSwitchAuthorizeStateParam switchParam = buildSwitchParam(watchId,  authorizeSwitch,  downChannelSwitch, autoFlag);

        // The switch is uploaded only when the WiFi check emits true. The Observable's Boolean is
        // that check's result, not the outcome of the upload.
        return WatchWiFiApi.hasUseWiFi(mContext, watchId)
                .map(createSwitchResultFunc(switchParam))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Passes the WiFi-usage check through unchanged, only moving delivery to the main thread.
     */
    public Observable<Boolean> hasUseWiFi(String watchId) {
        return WatchWiFiApi.hasUseWiFi(mContext, watchId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same switch mapping as switch4GAuthorizeState but uploads unconditionally, and
     * emits the raw server response.
     */
    public Observable<Object> sync4GSwitchAuthorizeState(String watchId, boolean enable, boolean autoUpgrade) {

        int authorizeSwitch = 0;
        int downChannelSwitch = 1;

        if (enable) {
            authorizeSwitch = 1;
            downChannelSwitch = autoUpgrade ? 2 : 1;
        }

        int autoFlag = 2;
        Watch4GSwitchAuthorizeStateParam switchParam = buildSwitchParam(watchId,  authorizeSwitch,  downChannelSwitch, autoFlag);
        return WatchVersionServiceImpl.getService(mContext).sync4GSwitchAuthorizeState(switchParam).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Syncs the switches, then queries the version. The sync response is discarded, and its
     * arrival only triggers the query.
     */
    public Observable<Watch4GVersionBean> switch4GAuthorizeStateAndQueryVersion(String watchId, boolean enable, boolean autoUpgrade) {
        int authorizeSwitch = 0;
        int downChannelSwitch = 1;
        if (enable) {
            authorizeSwitch = 1;
            downChannelSwitch = autoUpgrade ? 2 : 1;
        }
        int autoFlag = 2;
        Watch4GSwitchAuthorizeStateParam switchParam = buildSwitchParam(watchId, authorizeSwitch, downChannelSwitch, autoFlag);
        // There is no observeOn before the flatMap, so the version query is subscribed on whatever
        // thread delivered the sync response.
        return WatchVersionServiceImpl.getService(mContext)
                .sync4GSwitchAuthorizeState(switchParam)
                .map(createVersionParamFunc(watchId))
                .flatMap(createQueryVersionFunc())
                .map(createVersionBeanFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传手表当前版本信息
     */
    public void syncCurrentVersion(String watchId, int type, int loopUpgrade, String curVersion, String buildTime) {
        // loopUpgrade becomes the param's downChannel, and curVersion is passed on as the new
        // version.
        Watch4GCurrentVersionUpdataParam versionUpdataParam = buildCurrentVersionParam(mContext,
                watchId, type, loopUpgrade, curVersion, buildTime);
        // Fire-and-forget: the method returns right away, and both the response and any HTTP error
        // are only logged. The param may be null if the account data is missing.
        WatchVersionServiceImpl.getService(mContext).sync4GCurrentVersionUpdata(versionUpdataParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.i("object = " + o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.i("codeWapper = " + codeWapper);
            }
        });

    }

    /**
     * 获取参数
     */
    private static Watch4GCurrentVersionUpdataParam buildCurrentVersionParam(Context context, String watchId, int type,
                                                                             int downChannel, String watchVerType, String buildTime) {

        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        // Both the watch record and the current mobile record must exist locally, otherwise there
        // is nothing to report.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        MobileWatch watchMobile = AccountInfoApi.getCurrentMobileWatch(context);
        if (watchAccount == null || watchMobile == null) {
            LogUtil.i("watchAccount or mobAccount=null");
            return null;
        }

        // The firmware stored in the account is sent as the "current" version, separately from the
        // version the caller reports.
        String oldVersion = watchAccount.getFirmware();
        String mobileId = watchMobile.getMobileId();
        if (oldVersion == null || watchId == null || mobileId == null) {
            LogUtil.i("WatchId or getMobileId or firmware=null");
            return null;
        }

        // Argument order differs from this method's own parameters: watchVerType goes in as
        // version, and downChannel is last.
        return createCurrentVersionParam(watchId, mobileId, oldVersion, watchVerType, buildTime, type, downChannel);
    }

    /**
     * 创建手表当前版本信息
     *
     * @param watchId    手表ID
     * @param mobileId   手机ID
     * @param oldVersion 手表当前的固件版本号
     * @param version    固件版本号
     * @param buildTime  固件编译时间
     *
     * @return 手表当前版本信息
     */
    private static Watch4GCurrentVersionUpdataParam createCurrentVersionParam(String watchId, String mobileId, String oldVersion,
                                                                              String version, String buildTime, int type, int downChannel) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = new Watch4GCurrentVersionUpdataParam();
        param.setWatchId(watchId);
        param.setMobileId(mobileId);
        // oldVersion, taken from the stored account, fills curVersion, and the caller-supplied
        // version fills version.
        param.setCurVersion(oldVersion);
        param.setVersion(version);
        param.setBuildTime(buildTime);
        param.setType(type);
        param.setDownChannel(downChannel);
        LogUtil.i("Param = " + param);
        return param;
    }


    /**
     * 手表使用过WiFi时才上传开关信息到服务器
     */
    private Func1<Boolean, Boolean> createSwitchResultFunc(final Watch4GSwitchAuthorizeStateParam switchParam) {
        // Runs in the map step of switch4GAuthorizeState on the thread that delivered the WiFi
        // check.
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean dealIsNeedConfirm) {
                LogUtil.i("dealIsNeedConfirm = " + dealIsNeedConfirm);
                // When true, a separate subscription uploads switchParam. It is not chained into
                // the returned stream, so this call returns true before the upload finishes, and
                // upload errors never reach the caller.
                if (dealIsNeedConfirm) {
                    LogUtil.i("dealIsNeedConfirm = " + String.valueOf(switchParam));
                    WatchVersionServiceImpl.getService(mContext).sync4GSwitchAuthorizeState(switchParam)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object aVoid) {
                            super.onNext(aVoid);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                        }
                    });
                } else {
                    // false means no upload happens, and the caller sees false.
                    return false;
                }
                return dealIsNeedConfirm;
            }
        };
    }

    /**
     * 获取4G固件升级详情
     */
    public Observable<Watch4GVersionDetailBean> get4GVersionDetail(String watchId) {
        LogUtil.i("get4GVersionDetail = " + watchId);
        // Unlike get4GWatchVersion, this calls buildVersionParam even for an empty watchId. A
        // missing account still yields a null param.
        WatchVersionParam versionParam = buildVersionParam(watchId);
        return WatchVersionServiceImpl.getService(mContext).getWatchVersionDetail(versionParam).
                map(createVersionDetailFunc()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 该版本的升级提示是否已在本地：提示不在本地保存，每次展示详情都重新向服务器获取
     */
    public boolean isVersionTipsCached(String watchId, String version, String buildTime) {
        LogUtil.i("isVersionTipsCached watchId:" + watchId + " version:" + version + " buildTime:" + buildTime);
        return false;
    }

    /**
     * 获取4G升级提示（释放说明）
     */
    public Observable<Watch4GVersionTipsBean> getVersionTips(String mobileId, String watchId,
                                                             String versionId, int language) {
        // Takes its IDs directly from the caller instead of looking them up in the stored account
        // data.
        WatchVerTipsParam watchVerTipsParam = new WatchVerTipsParam();
        watchVerTipsParam.setMobileId(mobileId);
        watchVerTipsParam.setWatchId(watchId);
        watchVerTipsParam.setVersionId(versionId);
        watchVerTipsParam.setSize(language);
        watchVerTipsParam.setLanguage(0);
        return WatchVersionServiceImpl.getService(mContext).get4GVersionTips(watchVerTipsParam).
                map(createVersionTipsFunc()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts the untyped response by a JSON round-trip: the Object is serialized and then parsed
     * as Watch4GVersionTipsBean.
     */
    private Func1<Object, Watch4GVersionTipsBean> createVersionTipsFunc() {
        return new Func1<Object, Watch4GVersionTipsBean>() {
            @Override
            public Watch4GVersionTipsBean call(Object object) {
                Watch4GVersionTipsBean watch4GVersionTipsBean;
                watch4GVersionTipsBean = toVersionTips(object);
                return watch4GVersionTipsBean;
            }

            public Watch4GVersionTipsBean toVersionTips(Object object) {
                String json = JSONUtil.toJSON(object);
                return JSONUtil.fromJSON(json, Watch4GVersionTipsBean.class);
            }
        };
    }


    /**
     * 返回检测是否有版本更新结果
     */
    private Func1<WatchVersionParam, Observable<Object>> createQueryVersionFunc() {
        // Used in flatMap, so the version request replaces the upstream item and its response
        // becomes the next item in the chain.
        return new Func1<WatchVersionParam, Observable<Object>>() {
            @Override
            public Observable<Object> call(WatchVersionParam watchVersionParam) {
                Observable<Object> objectObservable;
                objectObservable = queryWatchVersion(watchVersionParam);
                return objectObservable;
            }

            public Observable<Object> queryWatchVersion(WatchVersionParam watchVersionParam) {
                return WatchVersionServiceImpl.getService(mContext).get4GWatchVersion(watchVersionParam);
            }
        };

    }

    /**
     * 4G版本信息
     */
    private Func1<Object, Watch4GVersionBean> createVersionBeanFunc() {
        // Parses the response into Watch4GVersionBean, then parses its releaseNote string, itself
        // JSON, into a detail bean attached to it.
        return new Func1<Object, Watch4GVersionBean>() {
            @Override
            public Watch4GVersionBean call(Object object) {
                return toVersionBean(object);
            }

            public Watch4GVersionBean toVersionBean(Object object) {
                LogUtil.i("object = " + object);
                // A null response stays null and skips both parses. RxJava 1 lets map emit null,
                // so subscribers must handle a null bean.
                Watch4GVersionBean bean = null;
                if (object != null) {
                    String json = JSONUtil.toJSON(object);
                    bean = JSONUtil.fromJSON(json, Watch4GVersionBean.class);
                    // The release note arrives as an embedded JSON string, so it needs a second
                    // parse after the outer bean is built.
                    Watch4GVersionDetailBean detailBean = JSONUtil.fromJSON(bean.getReleaseNote(), Watch4GVersionDetailBean.class);
                    bean.setReleaseNoteDetail(detailBean);
                }
                return bean;
            }
        };
    }

    /**
     * 4G固件升级详情
     */
    private Func1<Object, Watch4GVersionDetailBean> createVersionDetailFunc() {
        // Same JSON round-trip as the tips conversion, targeting Watch4GVersionDetailBean, with no
        // null check.
        return new Func1<Object, Watch4GVersionDetailBean>() {
            @Override
            public Watch4GVersionDetailBean call(Object object) {
                return toVersionDetail(object);
            }

            public Watch4GVersionDetailBean toVersionDetail(Object object) {
                LogUtil.i("object = " + object);
                String json = JSONUtil.toJSON(object);
                return JSONUtil.fromJSON(json, Watch4GVersionDetailBean.class);
            }
        };
    }

    /**
     * 4G固件升级权限
     */
    private Func1<Watch4GAutoAuthorizeStateBean, Object> createAuthorizeCallback(final GetWatch4GAuthorizeStateListener listener) {
        // Runs on the main thread in get4GAutoAuthorizeState. It notifies the listener and then
        // emits a placeholder so the chain can continue to the version query.
        return new Func1<Watch4GAutoAuthorizeStateBean, Object>() {
            @Override
            public Object call(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeStateBean) {
                return handleAuthorizeState(watch4GAutoAuthorizeStateBean);
            }

            public Object handleAuthorizeState(Watch4GAutoAuthorizeStateBean bean) {
                if (null != listener) {
                    listener.onSuccess(bean);
                }
                // The emitted true is only logged downstream. createVersionParamFunc ignores it
                // and rebuilds the parameters from watchId.
                return true;
            }
        };
    }

    /**
     * 返回 WatchVersionParam
     */
    private Func1<Object, WatchVersionParam> createVersionParamFunc(final String watchId) {
        // Ignores the upstream value and always builds parameters from the captured watchId. This
        // lets any preceding request act purely as a trigger for the version query.
        return new Func1<Object, WatchVersionParam>() {
            @Override
            public WatchVersionParam call(Object object) {
                return toVersionParam(object);
            }

            public WatchVersionParam toVersionParam(Object object) {
                LogUtil.i("object = " + object);
                return buildVersionParam(watchId);
            }
        };
    }

    /**
     * 构建查询版本信息的参数
     *
     */
    public WatchVersionParam buildVersionParam(String watchId) {
        // Reads the local account store, so this runs on an IO thread when called from
        // get4GAutoAuthorizeState.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        MobileWatch watchMobile = AccountInfoApi.getCurrentMobileWatch(mContext);
        if (watchAccount == null || watchMobile == null) {
            LogUtil.i("watchAccount or mobAccount = null");
            return null;
        }
        String firmware = watchAccount.getFirmware();
        String mobileId = watchMobile.getMobileId();
        // Returns null instead of throwing when any field is missing. Callers pass that null
        // straight on to the service.
        if (firmware == null || watchId == null || mobileId == null) {
            LogUtil.i("watchId or mobileId or firmware is null");
            return null;
        }
        WatchVersionParam watchVersionParam = createVersionParam(firmware, watchId, mobileId);
        LogUtil.i("watchVersionParam = " + watchVersionParam);
        return watchVersionParam;
    }

    /**
     * Puts the stored firmware in version, so the server compares against what the watch is
     * recorded as running. The device type is fixed at "W".
     */
    private WatchVersionParam createVersionParam(String firmware, String watchId, String mobileId) {
        WatchVersionParam param = new WatchVersionParam();
        param.setDevice("W");
        param.setMobileId(mobileId);
        param.setVersion(firmware);
        param.setWatchId(watchId);
        return param;
    }

    /**
     * 切换4G升级权限
     */
    private Watch4GSwitchAuthorizeStateParam buildSwitchParam(String watchId,  int authorizeSwitch, int downChannelSwitch,int autoFlag) {
        LogUtil.i("Watch4GSwitchAuthorizeStateParam");
        // The current mobile record supplies mobileId for the switch request.
        MobileWatch watchMobile = AccountInfoApi.getCurrentMobileWatch(mContext);
        // An empty watchId returns null before the mobile record is checked, so the switch methods
        // then send a null param.
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        if (watchMobile == null) {
            return null;
        }
        String mobileId = watchMobile.getMobileId();
        if (watchId == null || mobileId == null ) {
            return null;
        }

        return createSwitchParam(mobileId, watchId, authorizeSwitch, downChannelSwitch,autoFlag);
    }

    /**
     * Copies the already-mapped switch values into the request bean without further checks.
     */
    private static Watch4GSwitchAuthorizeStateParam createSwitchParam(String mobileId, String watchId, int authorizeSwitch, int downChannelSwitch,int autoFlag) {
        Watch4GSwitchAuthorizeStateParam param = new Watch4GSwitchAuthorizeStateParam();
        param.setMobileId(mobileId);
        param.setWatchId(watchId);
        param.setAuthorizeSwitch(authorizeSwitch);
        param.setDownChannelSwitch(downChannelSwitch);
        param.setAutoFlag(autoFlag);
        LogUtil.i("param = " + param);
        return param;
    }

    /**
     * Callback for get4GAutoAuthorizeState. onSuccess is called on the main thread with the raw
     * authorization state, before the version query starts.
     */
    public interface GetWatch4GAuthorizeStateListener {
        /**
         * 成功获取
         */
        void onSuccess(Watch4GAutoAuthorizeStateBean object);


        /**
         * 获取失败(网络错误、异常)
         */
        void onFail(int watchId);
    }


    public boolean hasNewVersionStrict(String cVersion, String vIVersion, String latestVersion){
        return false;
    }

    public boolean hasNewVersion(String cVersion, String vIVersion, String latestVersion){
        return false;
    }

}
