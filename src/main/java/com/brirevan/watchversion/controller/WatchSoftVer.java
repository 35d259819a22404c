/*
 * Drives watch firmware version checks against the server, along with the local records and
 * notifications that follow from them. Static methods build request parameters from the stored
 * watch and mobile accounts and call WatchVersionServiceImpl. Most calls observe their results on
 * the Android main thread and report through callback interfaces, usually with code 0 when
 * parameters cannot be built and 1 on HTTP errors. Version records are kept through
 * ShareToolManger under per-watch keys, and an in-memory per-watch flag is raised when a higher
 * version is found. For 4G watches, a found version goes through an authorization-state lookup, an
 * optional WiFi check, a saved-version comparison and a tips request before a new-version event is
 * posted.
 */
package com.brirevan.watchversion.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GNewVersionEvent;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.Watch4GVersionTipsBean;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerAuthParam;
import com.brirevan.watchversion.bean.WatchVersionBean;
import com.brirevan.watchversion.bean.WatchVersionParam;
import com.brirevan.watchversion.listener.GetWatch4GAuthorizeStateListener;
import com.brirevan.watchversion.listener.GetWatch4GNewVersionListener;
import com.brirevan.watchversion.listener.SyncWatch4GOneVersionListener;
import com.brirevan.watchversion.listener.VersionEventManager;
import com.brirevan.watchversion.service.impl.WatchVersionServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Every member is static, so the flag map below and the preference keys are shared by all callers
 * in the process rather than held per instance.
 */
public class WatchSoftVer{



    public static final int NONE = 0;

    public static final int OPEN = 1;

    public static final int CLOSE = 2;

    /**
     * 软件版本号获取，成功与失败的回传监听器
     */
    public interface GetWatchVersionListener {
        /**
         * Receives the response converted to WatchVersionBean. checkNewVersion calls it before its
         * own null checks and bookkeeping, so the bean it passes has not been checked for null.
         */
        void onSuccess(WatchVersionBean watchVersion);

        /**
         * Called with 0 when the request parameters cannot be built from the stored accounts, and
         * with 1 when the HTTP call fails.
         */
        void onFail(int errCode);
    }

    /**
     * Callback for getWatchVersionDetail. Success gets the raw response object with no conversion.
     * Failure gets 0 for missing local account data or 1 for an HTTP error.
     */
    public interface GetWatchVersionDetailListener {
        void getDetailSuccess(Object object);

        void getDetailFail(int errCode);
    }


    /**
     * Callback for getHaveSetAutoAuthorize. Success passes the raw response object, and failure
     * carries no code because it is only used for HTTP errors.
     */
    public interface GetAutoAuthorizeListener {
        void onSuccess(Object object);
        void onFail();
    }


    /**
     * Registers the watchId of each non-null account with a false flag and leaves ids already
     * present untouched, so a true flag raised earlier survives a repeated call. A null or empty
     * list does nothing. Registration matters because setWatchFlagTrue ignores ids that are not
     * yet in the map.
     */
    public static void initVersionMap(List<WatchAccount> list){      //初始化
        if(list==null||list.size()<=0){
            return;
        }
        for(int i=0;i<list.size();i++){
            WatchAccount watchAccount=list.get(i);
            if(watchAccount==null)
                continue;
            String key=watchAccount.getWatchId();
            if(!watchVersionMap.containsKey(key)){
                watchVersionMap.put(key, false);
            }

        }
    }




    /**
     * 按watchId保存手表的状态
     * key不存在的话则保存为false
     */

    private static Map<String ,Boolean > watchVersionMap=
            new HashMap<String, Boolean>();


    /**
     * 根据watchid获取该手表的状态值是否为true
     * @param key
     * @return
     */
    public static boolean isWatchFlagSet(String key){

        // An unknown id is registered as false during the lookup, so asking about an id is enough
        // to let a later setWatchFlagTrue take effect for it. Stored values are only ever true or
        // false, so the unboxing of the map value does not meet null.
        boolean hasKey=watchVersionMap.containsKey(key);

        if(hasKey){
            return watchVersionMap.get(key);
        }
        watchVersionMap.put(key,false);
        return false;
    }



    /**
     * 根据watchid设置对象的state都设置为true
     * @param key
     */
    private static void setWatchFlagTrue(String key){
        // Only flips ids already registered by initVersionMap or isWatchFlagSet; for any other id
        // the call is silently ignored. checkNewVersion calls it when a higher version arrives and
        // the caller passed type 1.
        boolean hasKey=watchVersionMap.containsKey(key);

        if(hasKey){
            watchVersionMap.put(key,true);
        }
    }





    //保存版本号信息到本地
    private static void saveNewVersionString(Context context, String watchId, String version) {
        // All four local-record helpers use the same key, new_version_info_ followed by the
        // watchId. So the raw response JSON saved by checkNewVersion and the Watch4GVersionBean
        // JSON saved by the 4G path overwrite each other, and getLocalVersion reads either back as
        // Watch4GVersionBean.
        String saveName = "new_version_info_" + watchId;
        ShareToolManger.getDefaultInstance(context).saveString(saveName, version);
    }


    //保存版本号信息到本地
    private static void saveNewVersionBean(Context context, String watchId, Watch4GVersionBean bean) {
        // Serializes the bean so getLocalVersion can parse it back. checkAndSave4GVersion calls
        // this before the tips request, so the record exists even if that request later fails.
        String json = JSONUtil.toJSON(bean);
        String saveName = "new_version_info_" + watchId;
        ShareToolManger.getDefaultInstance(context).saveString(saveName, json);
    }


    /**
     * Resets the per-watch record by writing an empty string under the same key instead of
     * removing the entry. checkNewVersion writes the same value through saveNewVersionString when
     * a response has no bean or watchId.
     */
    public static void clearNewVersionInfo(Context context, String watchId) {
        String saveName = "new_version_info_" + watchId;
        ShareToolManger.getDefaultInstance(context).saveString(saveName, "");
    }





    /**
     * Parses whatever was last written under the per-watch key. checkNewVersion and
     * checkAndSave4GVersion both treat a null result as having no saved record.
     */
    public static Watch4GVersionBean getLocalVersion(Context context, String watchId) {

        String saveName = "new_version_info_" + watchId;
        String json = ShareToolManger.getDefaultInstance(context).getString(saveName);
        return JSONUtil.fromJSON(json, Watch4GVersionBean.class);
    }




    /**
     * 获取watch版本详情
     * @param context
     * @param watchId
     * @param listener
     */
    public static void getWatchVersionDetail(final Context context,final String watchId,
                                             final GetWatchVersionDetailListener listener){
        // Both listeners are passed as null, so the detail listener is told of an invalid
        // parameter only once, below.
        final WatchVersionParam versionParams=createWatchVersionParam(watchId,null,null,context);
        if (versionParams == null) {
            LogUtil.i("versionParams = null");
            if (listener != null)
                listener.getDetailFail(0);
        }else{
            LogUtil.i("versionParams = " + versionParams.toString());
        }
        // The guard is split from the logging block above so both outcomes are logged; returning
        // here means no request is sent once the listener has had code 0.
        if (versionParams == null) return;



        // The detail response goes to the listener exactly as received: nothing is converted,
        // stored or broadcast on success, and an HTTP failure reports code 1.
        WatchVersionServiceImpl.getService(context).getWatchVersionDetail(versionParams)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(

                new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {

                        LogUtil.i("watchVersion success = " + object);
                        if (listener != null)
                            listener.getDetailSuccess(object);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.i("HttpBusinessException = " + e);
                        LogUtil.i("watchVersion error = " + codeWapper);
                        if (listener != null) {
                            listener.getDetailFail(1);
                        }
                        return;

                    }
                });


    }



    /**
     * 获取服务器上手表版本号
     *
     * @param context
     * @param watchId
     * @param listener
     */
    public static void checkNewVersion(final Context context, final String watchId, int type,
                                       final GetWatchVersionListener listener) {
        // The type argument decides the local side effects. Only type 1 saves the red point,
        // raises the flag, stores the higher version and sends statuses 7 and 8. Any type still
        // compares versions for logging, clears the record on an empty response and sends status 5
        // on failure.
        LogUtil.i("checkYNewVersion");
        final WatchVersionParam watchVersionParam = createWatchVersionParam(watchId, listener, null, context);
        // On null, createWatchVersionParam has already called onFail(0) on the listener, so
        // returning is enough.
        if (watchVersionParam == null) return;
        WatchVersionServiceImpl.getService(context).getWatchVersion(watchVersionParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe
                (
                        new HttpSubscriber<Object>() {
                            @Override
                            public void onNext(Object object) {
                                LogUtil.i("object = " + object);
                                // Round-trips the untyped response through JSON to obtain a
                                // WatchVersionBean. The listener is told of success before the
                                // checks below, even when the bean or its watchId turns out to be
                                // null.
                                WatchVersionBean watchVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON(object),WatchVersionBean.class);
                                LogUtil.i("watchVersionBean = "+watchVersionBean);

                                if (listener != null)
                                    listener.onSuccess(watchVersionBean);

                                else {
                                    LogUtil.i("listener is null");
                                }
                                if (watchVersionBean != null && watchVersionBean.getWatchId() != null) {

                                    String jsonStr = JSONUtil.toJSON(object);
                                    if (type == 1) {   //type为1时才加红点
                                        // For type 1, the red point is stored and status 7 is sent
                                        // for every response that carries a watchId, before and
                                        // regardless of the version comparison below.
                                        saveShowRedPoint(context, watchVersionBean.getWatchId(), true);
                                        //7: 通知显示红点
                                        WatchVersionListenerManager.notifyWatchVersionStatus(watchVersionBean.getWatchId(), 7);
                                    }



                                    String localVersion;
                                    // The baseline is the last saved version record. Only when
                                    // none parses does it fall back to the firmware in the stored
                                    // watch account, and with neither the baseline stays null.
                                    Watch4GVersionBean localBean = getLocalVersion(context, watchVersionBean.getWatchId());
                                    if (localBean != null) {
                                        localVersion = localBean.getVersion();
                                        LogUtil.i("localVersion = " + localVersion);
                                    } else {
                                        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchVersionBean.getWatchId());
                                        if (watchAccount != null) {
                                            localVersion = watchAccount.getFirmware();
                                        } else {
                                            localVersion = null;
                                        }
                                    }

                                    String newVersion = watchVersionBean.getVersion();
                                    LogUtil.i("newVersion = " + newVersion);

                                    LogUtil.d("VersionUtil.compare(newVersion, localVersion) == " + VersionUtil.compare(newVersion, localVersion));
                                    // Only a strictly higher server version passes. A null on
                                    // either side, or a compare result other than 1, takes the
                                    // log-only branch. For example, if compare(1.0.4, 1.0.3)
                                    // returns 1, a saved 1.0.3 against a server 1.0.4 reaches the
                                    // else branch.
                                    if (newVersion == null || localVersion == null || VersionUtil.compare(newVersion, localVersion) != 1) {
                                        LogUtil.i("有新版本,但版本比本地保存的要低,不需要主界面显示对话框 , newVersion == " + newVersion
                                                + " , localVersion == " + localVersion);
                                    } else {
                                        LogUtil.i("有新版本,并且版本号比之前保存在本地的版本号要高 , newVersion == " + newVersion
                                                + " , localVersion == " + localVersion);
                                        if (type == 1) {
                                            // Within this block, the in-memory flag is raised and
                                            // the raw response is stored as the new baseline
                                            // before status 8 is sent. So by the time of that
                                            // notification, both the flag and the stored record
                                            // reflect the new version.
                                            setWatchFlagTrue(watchVersionBean.getWatchId());
                                            LogUtil.i("有新版本,并且版本比本地保存的要高,通知主界面显示对话框");
                                            saveNewVersionString(context, watchVersionBean.getWatchId(), jsonStr);
                                            //8: 通知有新版本
                                            WatchVersionListenerManager.notifyWatchVersionStatus(watchVersionBean.getWatchId(), 8);
                                        }
                                    }

                                } else {
                                    LogUtil.i("bean =null or watchId");
                                    // With no usable bean or watchId in the response, the record
                                    // is cleared under the watchId that was requested, since the
                                    // response supplies none of its own.
                                    saveNewVersionString(context, watchId, "");
                                    return;
                                }


                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                // Besides onFail(1), the failure is broadcast as status 5 for the
                                // requested watchId, whatever the type argument.
                                LogUtil.e("getWatchVersion failed:" + codeWapper);
                                if (listener != null) {
                                    listener.onFail(1);
                                }
                                else {
                                    LogUtil.i("listener is null");
                                }
                                //5: 通知检查版本失败
                                WatchVersionListenerManager.notifyWatchVersionStatus(watchVersionParam.getWatchId(), 5);
                            }

                        });
    }





    /**
     * 为4G新添加的方法.
     *
     * @param context
     * @param listener
     */
    public static void check4GNewVersion(final Context context, final String watchId, final int type,
                                         final GetWatch4GNewVersionListener listener) {

        LogUtil.i("check4GNewVersion watchId:" + watchId);

        // The parameters come from WatchVersion4GControl rather than createWatchVersionParam. A
        // null result reports onFail(0), and no request is sent.
        WatchVersionParam param = WatchVersion4GControl.getInstance(context).buildVersionParam(watchId);
        if (param == null) {
            if (listener != null)
                listener.onFail(0);
            return;
        }
        LogUtil.i("param = " + param);

        WatchVersionServiceImpl.getService(context).get4GWatchVersion(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribe
                (
                        new HttpSubscriber<Object>() {
                            @Override
                            public void onNext(Object object) {
                                LogUtil.i("onNext = " + object);
                                Watch4GVersionBean watch4GVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON(object), Watch4GVersionBean
                                        .class);
                                // The listener sees the converted bean first, whatever it
                                // contains. The red point, status 7 and pop-up handling below all
                                // need both a bean and a watchId.
                                if (listener != null)
                                    listener.onSuccess(watch4GVersionBean);
                                LogUtil.i("watch4GVersionBean = " + watch4GVersionBean);
                                if (watch4GVersionBean != null && watch4GVersionBean.getWatchId() != null) {
                                    if (type == 1) {     //以下通知只在type为1时处理
                                        saveShowRedPoint(context, watch4GVersionBean.getWatchId(), true);
                                        //7: 通知显示红点
                                        WatchVersionListenerManager.notifyWatchVersionStatus(watch4GVersionBean.getWatchId(), 7);
                                    }
                                    // The type field of the bean is separate from the method's
                                    // type argument. A bean type of 2 is only logged as a forced
                                    // update and never reaches the pop-up path. Any other bean
                                    // type goes on to dealShowPopOnMain, but only when the caller
                                    // passed type 1.
                                    if (watch4GVersionBean.getType() == 2) {
                                        LogUtil.i("force update");
                                    } else {
                                        if (type == 1)
                                            dealShowPopOnMain(context, watch4GVersionBean.getWatchId(), watch4GVersionBean);
                                    }
                                } else {
                                    return;
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                // An HTTP failure only reports onFail(1); unlike checkNewVersion,
                                // no status notification is sent here.
                                if (listener != null)
                                    listener.onFail(1);
                                LogUtil.i("onHttpError = " + codeWapper);
                            }
                        }
                );
    }





    //主动获取接口获取到服务器的信息,要显示到主页面弹出对话框
    private static void dealShowPopOnMain(final Context context, final String watchId, final Watch4GVersionBean watchVersionBean) {
        // Maps the watch's authorization and download-channel settings to a case number for
        // deal4GHaveNewVersion. Authorized on traffic gives 1; authorized on WiFi with WiFi in use
        // gives 0; authorized on WiFi without it gives 3; not authorized gives 2.
        LogUtil.i("dealShowPopOnMainActivity watchVersionBean = " + watchVersionBean);
        //需要再获取当前是否有授权，然后再对授权对于的获取到的4G的版本详情时需要做相应处理
        get4GAuthorizeState(context, watchId, new GetWatch4GAuthorizeStateListener() {
            @Override
            public void onSuccess(Watch4GAutoAuthorizeStateBean bean) {
                LogUtil.i("get4GAuthorizeState onSuccess");
                // Only a switch value of 1 counts as authorized, and only a channel value of 2
                // counts as traffic; every other value falls to the unauthorized or WiFi branch.
                // The bean is non-null here because get4GAuthorizeState calls onSuccess only with
                // a non-null bean.
                final boolean isAuthorize = (bean.getIsAuthorizeSwitch() == 1);
                boolean isTraffic = (bean.getDownChannelSwitch() == 2);
                LogUtil.i("isAuthorize = " + isAuthorize + "--isTraffic = " + isTraffic);
                if (isAuthorize) {  //已经授权的情况处理
                    if (isTraffic) {  //如果是流量的情况
                        deal4GHaveNewVersion(context, watchId,
                                1, watchVersionBean);
                    } else {  //如果是wifi的情况
                        // The WiFi branch needs one more asynchronous lookup. A null or false
                        // answer is handled as WiFi not in use, giving case 3. A failed lookup is
                        // only logged, so no case is chosen and this version is neither saved nor
                        // announced.
                        WatchWiFiApi.hasUseWiFi(context, watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {

                                super.onNext(aBoolean);
                                //根据wifi是否打开分别处理
                                if (aBoolean != null && aBoolean) {
                                    deal4GHaveNewVersion(context, watchId,
                                            0, watchVersionBean);
                                } else {  //设置使用wifi的情况，现在WiFi关闭了
                                    deal4GHaveNewVersion(context, watchId,
                                            3, watchVersionBean);
                                }

                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                LogUtil.i("hasUseWiFi onFail = " + codeWapper);
                            }
                        });
                    }
                } else {   //需要处理没有授权的时候
                    deal4GHaveNewVersion(context, watchId,
                            2, watchVersionBean);
                }
            }

            @Override
            public void onFail(int errCode) {
                //获取失败不做处理
                LogUtil.i("get4GAuthorizeState onFail = " + errCode);
            }
        });
    }

    /**
     * 为4G新添加的接口
     *
     * @param context
     * @param listener
     */
    public static void get4GAuthorizeState(Context context, String watchId, final GetWatch4GAuthorizeStateListener listener) {
        LogUtil.i("getI11AuthorizeState");
        // An empty or null watchId returns without calling the listener, so a caller waiting on it
        // receives neither callback.
        if (TextUtils.isEmpty(watchId))
            return;

        WatchAccountParam watchAccountParam = new WatchAccountParam();
        watchAccountParam.setWatchId(watchId);

        WatchVersionServiceImpl.getService(context).get4GAuthorizeState(watchAccountParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                            HttpSubscriber() {
            @Override
            public void onNext(Object o) {

                // The value from the untyped subscriber is cast to Watch4GAutoAuthorizeStateBean.
                // A null value goes to onFail(0) and a non-null one goes to onSuccess.
                handleAuthorizeState((Watch4GAutoAuthorizeStateBean) o);
            }

            public void handleAuthorizeState(Watch4GAutoAuthorizeStateBean bean) {
                LogUtil.i("onNext");
                if (bean != null) {
                    LogUtil.i("get4GAuthorizeState onNext = " + bean.toString());
                    if (listener != null)
                        listener.onSuccess(bean);
                } else {
                    LogUtil.i("get4GAuthorizeState onNext=null");
                    if (listener != null)
                        listener.onFail(0);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("get4GAuthorizeState codeWapper = " + codeWapper);
                // HTTP errors report 1, which keeps 0 for the case of an empty response.
                if (listener != null)
                    listener.onFail(1);
            }
        });
    }

    /**
     * 同步4G当前版本信息
     *
     * @param context
     * @param watchId
     * @param type
     * @param listener
     */
    public static void sync4GOneVersion(Context context, String watchId, int type, int downChannel, String curVersion, String curBuildTime, final
    SyncWatch4GOneVersionListener listener) {
        LogUtil.i("sync4GOneVersion");
        // The argument order through createCurrentVersionUpdataParam and
        // buildCurrentVersionUpdataParam puts the stored account firmware into the request's
        // curVersion field. This method's curVersion and curBuildTime arguments end up in the
        // version and buildTime fields.
        Watch4GCurrentVersionUpdataParam param = createCurrentVersionUpdataParam(context, watchId, type, downChannel, curVersion, curBuildTime);
        // A null parameter returns without calling the listener, because
        // createCurrentVersionUpdataParam is not given it; only the HTTP outcome ever reaches this
        // listener.
        if (param == null)
            return;
        LogUtil.i("param = " + param);
        WatchVersionServiceImpl.getService(context).sync4GCurrentVersionUpdata(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                          HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.i("sync4GOneVersion onNext = " + o);
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("sync4GOneVersion CodeWapper = " + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                }
            }
        });

    }



    /**
     * 同步4G授权开关状态
     *
     * @param context
     * @param watchId
     * @param listener
     */
    public static void sync4GSwitchAuthorizeState(Context context, String watchId,
                                                  int authorize, int wifiOrTraffic, int autoFlag, final SyncWatch4GOneVersionListener listener) {
        LogUtil.i("sync4GSwitchAuthorizeState authorize = " + authorize + "--wifiOrTraffic = " + wifiOrTraffic + "--autoFlag = " + autoFlag);
        // Unlike sync4GOneVersion, the listener is passed into parameter building, which calls
        // onFail(0) itself before returning null. authorize, wifiOrTraffic and autoFlag are sent
        // unchanged as the authorize switch, the download channel switch and the auto flag.
        Watch4GSwitchAuthorizeStateParam param = createSwitchAuthorizeStateParam(context, watchId, authorize, wifiOrTraffic, autoFlag, listener);
        LogUtil.i("sync4GSwitchAuthorizeState param = " + param);
        if (param == null)
            return;
        LogUtil.i("param = " + param);
        WatchVersionServiceImpl.getService(context).sync4GSwitchAuthorizeState(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                                  HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.i("sync4GSwitchAuthorizeState onNext = " + o);
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("sync4GSwitchAuthorizeState CodeWapper = " + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                }
            }
        });

    }



    /**
     * 获取是否已设置自动授权
     * @param context
     * @param watchId
     * @param listener
     */
    public static void getHaveSetAutoAuthorize(Context context,String watchId,final GetAutoAuthorizeListener listener){
        // Does no local validation or account lookup: the watchId goes straight to the service,
        // and the raw response object is handed to onSuccess with no conversion.
        WatchVersionServiceImpl.getService(context).getHaveSetAutoAuthorize(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.i("onNext = " + o);
                        if (listener != null)
                            listener.onSuccess(o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if (listener != null)
                            listener.onFail();
                    }
                });
    }


    /**
     * Needs both the stored watch account and the current mobile account, and then a non-null
     * firmware, watchId and mobile id. Any gap returns null with only a log line and no callback.
     */
    private static Watch4GCurrentVersionUpdataParam createCurrentVersionUpdataParam(Context context, String watchId,
                                                                                    int type, int downChannel, String version, String buildTime) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        MobileWatch mobAccount = AccountInfoApi.getCurrentMobileWatch(context);
        if (watchAccount == null || mobAccount == null) {
            LogUtil.i("watchAccount or mobAccount=null");
            return null;
        }
        String firmware = watchAccount.getFirmware();
        String getMobileId = mobAccount.getMobileId();

        if (firmware == null || watchId == null || getMobileId == null) {
            LogUtil.i("WatchId or getMobileId or firmware=null");
            return null;
        }
        return buildCurrentVersionUpdataParam(watchId, getMobileId, firmware, version, buildTime, type, downChannel);
    }

    /**
     * Copies its arguments into the request one to one. Note that the third argument is set as
     * curVersion and the fourth as version.
     */
    private static Watch4GCurrentVersionUpdataParam buildCurrentVersionUpdataParam(String watchId, String mobileId, String curVersion, String
            version, String buildTime, int type, int downChannel) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = new Watch4GCurrentVersionUpdataParam();
        param.setWatchId(watchId);
        param.setMobileId(mobileId);
        param.setCurVersion(curVersion);
        param.setVersion(version);
        param.setBuildTime(buildTime);
        param.setType(type);
        param.setDownChannel(downChannel);
        LogUtil.i("Param = " + param);
        return param;
    }



    /**
     * Shared by checkNewVersion, which passes the version listener, and getWatchVersionDetail,
     * which passes the detail listener. On a missing account, firmware, watchId or mobile id, it
     * calls onFail(0) or getDetailFail(0) on whichever listener is non-null, then returns null so
     * the caller skips the request.
     */
    private static WatchVersionParam createWatchVersionParam(String watchId,
                                                             final GetWatchVersionListener listener, final GetWatchVersionDetailListener
                                                                     listener1, Context context) {

        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        MobileWatch mobAccount = AccountInfoApi.getCurrentMobileWatch(context);
        LogUtil.i("account = " + watchAccount);
        LogUtil.i("mobAccount = " + mobAccount);
        if (watchAccount == null || mobAccount == null ) {
            if (listener != null)
                listener.onFail(0);
            else {
                LogUtil.i("listener is null");
            }
            if (listener1 != null)
                listener1.getDetailFail(0);
            else {
                LogUtil.i(" mylistener is null");

            }
            return null;

        }
        String getfirmware = watchAccount.getFirmware();
        String getMobileId = mobAccount.getMobileId();
        if(getfirmware==null){
            LogUtil.i("firmware = null");
        }else{
            LogUtil.i("firmware = "+getfirmware);
        }
        LogUtil.i("watchId = " + watchId);
        LogUtil.i("mobileId = " + getMobileId);
        if (getfirmware == null || watchId == null || getMobileId == null) {
            if (listener != null)
                listener.onFail(0);
            else {
                LogUtil.i("listener is null");
            }

            if (listener1 != null)
                listener1.getDetailFail(0);
            else {
                LogUtil.i(" mylistener is null");

            }
            return null;

        }

        // The stored firmware becomes the request's version field, sent together with the watchId,
        // the mobile id and the fixed device value W.
        return createVersionParam(getfirmware, watchId, getMobileId);
    }



    /**
     * No watch account is needed here, only a non-empty watchId and a current mobile account with
     * a mobile id. Each failed check calls onFail(0) on the listener and returns null.
     */
    private static Watch4GSwitchAuthorizeStateParam createSwitchAuthorizeStateParam(
            Context context, String watchId,
            int authorize, int wifiOrTraffic, int autoFlag, final SyncWatch4GOneVersionListener listener) {
        LogUtil.i("Watch4GSwitchAuthorizeStateParam");
        MobileWatch mobAccount = AccountInfoApi.getCurrentMobileWatch(context);
        if (TextUtils.isEmpty(watchId) || mobAccount == null) {
            if (listener != null)
                listener.onFail(0);
            LogUtil.i("watchAccount or mobAccount=null");
            return null;
        }
        String getMobileId = mobAccount.getMobileId();

        if (watchId == null || getMobileId == null) {
            if (listener != null)
                listener.onFail(0);
            LogUtil.i("WatchId or getMobileId or firmware=null");
            return null;
        }
        return createSwitchAuthorizeParam(getMobileId, watchId, authorize, wifiOrTraffic, autoFlag);

    }

    /**
     * Case 1 goes on only when the bean's manualAuthorize is 1, and then passes pop-up type 1.
     * Cases 2 and 3 always go on with pop-up type 0. Case 0 and any other value stop here without
     * saving or announcing anything.
     */
    private static void deal4GHaveNewVersion(Context context, String watchId, int type, Watch4GVersionBean watch4GVersionBean) {
        LogUtil.i("deal4GHaveNewVersion type = " + type + "--bean=" + watch4GVersionBean);
        switch (type) {
            case 1:
                if (watch4GVersionBean.getManualAuthorize() == 1)
                    checkAndSave4GVersion(context, watchId, watch4GVersionBean, 1);
                break;
            case 2:
                checkAndSave4GVersion(context, watchId, watch4GVersionBean, 0);
                break;
            case 3:
                checkAndSave4GVersion(context, watchId, watch4GVersionBean, 0);
                break;
            default:
                break;
        }
    }

    //开始记录保存状态。和重新获取tips信息
    private static void requestVersionTips(final Context context, final Watch4GVersionBean versionBean, final int type) {
        // Requests the tips for the new version, then posts the pop-up event with them; the type
        // passed in here becomes the type of the event.
        WatchVersion4GControl control = WatchVersion4GControl.getInstance(context);
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        int skip;
        int size = versionBean.getSize();
        //按MB向上取整
        skip = (int) Math.ceil(size * 1.0 / (1024 * 1024)) * (1024 * 1024);
        // There is no observeOn here, so the tips callback and the event post run on whatever
        // thread getVersionTips delivers on. A failed tips request only reaches the base handler,
        // and no pop-up event is posted for that version.
        control.getVersionTips(mobileWatch.getMobileId(), versionBean.getWatchId(), versionBean.getId(), skip).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                handleVersionTips((Watch4GVersionTipsBean) o);
            }

            public void handleVersionTips(Watch4GVersionTipsBean tipsBean) {
                showPopOnMain(type, context, versionBean.getWatchId(), versionBean, tipsBean);
            }


            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }
        });
    }

    /**
     * 这里处理有新版本又授权,和有新版本但是没授权的时候
     *
     * @param context
     * @param watchId
     * @param watch4GVersionBean
     * @param type
     */
    private static void checkAndSave4GVersion(Context context, String watchId, Watch4GVersionBean watch4GVersionBean,
                                              int type) {
        // Because the version is saved before the tips are requested, it is recorded once whether
        // or not the tips request succeeds. A later check with the same version and build time is
        // then judged as saved, so it neither saves nor posts again.
        LogUtil.i("check4GIsHadShowPopOnMain type = " + type + "--bean = " + watch4GVersionBean);
        Watch4GVersionBean saveLocalBean = getLocalVersion(context, watchId);
        LogUtil.i("local save version=" + saveLocalBean);
        boolean isSaved = isVersionAlreadySaved(saveLocalBean, watch4GVersionBean);
        LogUtil.i("isHadSave =" + isSaved);
        if (!isSaved) {
            saveNewVersionBean(context, watchId, watch4GVersionBean);
            requestVersionTips(context, watch4GVersionBean, type);
        }
    }


    /**
     * 本地保存的版本号和新返回的版本号做比较
     * @param localBean
     * @param newBean
     * @return
     */
    private static boolean isVersionAlreadySaved(Watch4GVersionBean localBean, Watch4GVersionBean newBean) {
        boolean isSaved = false;
        if(localBean==null){
            // With no local record at all, the new bean counts as unsaved and will be stored and
            // announced.
            return false;
        }
        String localVersion = localBean.getVersion();
        String localBuildTime = localBean.getBuildTime();

        String newVersion = newBean.getVersion();
        String newBuildTime = newBean.getBuildTime();

        LogUtil.i("local save version = " + localVersion + "--buildTime = " + localBuildTime);
        LogUtil.i("new check version = " + newVersion + "--buildTime = " + newBuildTime);

        // A saved record whose version StringUtils.isAllEmpty reports as empty is also treated as
        // having nothing saved.
        if (StringUtils.isAllEmpty(localVersion))
            return isSaved;
        // The compare returns 1 only when the new version is higher than the local one, as in
        // checkNewVersion. In that case the new bean is treated as not saved and is stored.
        int compareName = VersionUtil.compare(newVersion, localVersion);
        LogUtil.i("compareName = " + compareName);
        if (compareName == 1) {
            isSaved = false;
        } else if (compareName == 0) {     //当版本相等
            // The versions are equal, so the build time decides. Only a new build time greater
            // than the local one counts as unsaved. An equal or newer local build time means the
            // record is treated as already stored.
            int compareBuildTime = VersionUtil.compare(newBuildTime, localBuildTime);
            LogUtil.i("compareBuildTime =" + compareBuildTime);
            if (compareBuildTime == 1) {
                isSaved = false;
            } else {
                LogUtil.i("virsion is equal ,buildTime difference");
                isSaved = true;
            }
        } else {
            // Any other compare result, such as a server version below the saved one, counts as
            // saved, so checkAndSave4GVersion does not replace the record with that version.
            LogUtil.i("version had save");
            isSaved = true;
        }
        return isSaved;
    }

    private static void showPopOnMain(int type, Context context, String watchId, Watch4GVersionBean bean,
                                      Watch4GVersionTipsBean tips) {
        // Joins the watch's current firmware and build time from the stored account with the new
        // version's details and the tips into one event, posted through VersionEventManager. The
        // type is 1 on the authorized traffic path and 0 on the others.
        LogUtil.i("showPopOnMain type = " + type + "--bean = " + bean);
        if (TextUtils.isEmpty(watchId))
            return;
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        Watch4GNewVersionEvent param = new Watch4GNewVersionEvent();
        param.setType(type);
        param.setWatchId(watchId);
        param.setMobileId(mobileWatch.getMobileId());
        param.setCurVersion(watchAccount.getFirmware());
        param.setCurBuildTime(watchAccount.getVersionBuildTime());
        param.setVersion(bean.getVersion());
        param.setBuildTime(bean.getBuildTime());
        param.setReleaseNote(bean.getReleaseNote());
        param.setSize(bean.getSize());
        param.setWatch4GVersionTipsBean(tips);
        LogUtil.i("param = " + param);
        VersionEventManager.postNewVersionEvent(param);

    }

    /**
     * Fills the four fields that the version and detail requests need. The device is always the
     * literal W, whichever request uses it.
     */
    private static WatchVersionParam createVersionParam(String firmware, String watchId, String mobileId) {
        WatchVersionParam versionParam = new WatchVersionParam();
        versionParam.setDevice("W");
        versionParam.setMobileId(mobileId);
        versionParam.setVersion(firmware);
        versionParam.setWatchId(watchId);
        return versionParam;
    }

    /**
     * Copies the switch values into the request unchanged; the wifiOrTraffic argument is set as
     * the download channel switch.
     */
    private static Watch4GSwitchAuthorizeStateParam createSwitchAuthorizeParam(String getMobileId, String watchId,
                                                                               int authorize, int wifiOrTraffic, int autoFlag) {
        Watch4GSwitchAuthorizeStateParam param = new Watch4GSwitchAuthorizeStateParam();
        param.setMobileId(getMobileId);
        param.setWatchId(watchId);
        param.setAuthorizeSwitch(authorize);
        param.setDownChannelSwitch(wifiOrTraffic);
        param.setAutoFlag(autoFlag);
        LogUtil.i("param = " + param);
        return param;
    }




    /**
     * 提交手表版本授权
     *
     * @param context
     * @param watchId
     */
    public static void authorizeWatchVersion(final Context context, final String watchId, int type, final String version) {
        // The result is not reported anywhere. An empty watchId, a missing mobile account or a
        // missing mobile id return silently, and both subscriber callbacks only defer to
        // HttpSubscriber, so the caller learns nothing of the outcome.
        final MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(context);
        if (TextUtils.isEmpty(watchId) || mobileWatch == null)
            return;
        String mobileId = mobileWatch.getMobileId();
        if (watchId == null || mobileId == null) {
            return;
        }
        // The type and version are sent exactly as the caller gave them, together with the current
        // mobile id.
        WatchVerAuthParam param = createAuthParam(watchId, mobileId, version, type);
        WatchVersionServiceImpl.getService(context).authorizeWatchVersionAsync(param).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                                                                  HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }
        });
    }

    private static WatchVerAuthParam createAuthParam(String watchId, String mobileId, String version, int type) {
        WatchVerAuthParam param = new WatchVerAuthParam();
        param.setType(type);
        param.setMobileId(mobileId);
        param.setVersion(version);
        param.setWatchId(watchId);
        return param;
    }

    /**
     * The key is the fixed prefix with the watchId appended directly, with no separator.
     * checkNewVersion and check4GNewVersion set it to true when the caller passed type 1.
     */
    public static void saveShowRedPoint(Context context,String watchId,boolean showRedPoint){
        LogUtil.i("saveIsShowRedPointOnLeftFragment = "+showRedPoint);
        String spName = "watch_show_new_version_red_point"+watchId;
        ShareToolManger.getDefaultInstance(context).saveBoolean(spName,showRedPoint);
    }

    /**
     * Builds the key exactly as saveShowRedPoint does; any change to the prefix must be made in
     * both places, or the flag is read from a different entry.
     */
    public static boolean isShowRedPoint(Context context,String watchId){
        String spName = "watch_show_new_version_red_point"+watchId;
        boolean isShowRedPoint = ShareToolManger.getDefaultInstance(context).getBoolean(spName);
        LogUtil.i("getIsShowRedPointOnLeftFragment = "+isShowRedPoint);
        return isShowRedPoint;
    }

    /**
     * Stores the per-watch auto-authorize choice under its own prefix followed by the watchId.
     * Only is4GAutoOpenAuthorize reads it in this class, and the version checks here do not
     * consult it.
     */
    public static void save4GAutoOpenAuthorize(Context context, String watchId, boolean openAuthorize) {
        LogUtil.i("save4GCheckVersionName watchId = " + watchId);
        String spName = "4G_watch_auto_open_authorize" + watchId;
        ShareToolManger.getDefaultInstance(context).saveBoolean(spName, openAuthorize);
    }

    /**
     * Reads the key written by save4GAutoOpenAuthorize. The key must match that method character
     * for character, including the lack of a separator before the watchId.
     */
    public static boolean is4GAutoOpenAuthorize(Context context, String watchId) {
        LogUtil.i("get4GCheckVersionName watchId = " + watchId);
        String spName = "4G_watch_auto_open_authorize" + watchId;
        boolean openAuthorize = ShareToolManger.getDefaultInstance(context).getBoolean(spName);
        LogUtil.i("get4GCheckVersionName = " + openAuthorize);
        return openAuthorize;
    }



}
