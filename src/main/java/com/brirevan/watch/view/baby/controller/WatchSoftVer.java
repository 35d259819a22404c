/*
 * Checks watches for newer firmware and keeps the upgrade state that goes with it. Y-series checks
 * compare the server's version against the last stored result, or else the account firmware, and
 * post events to the main screen. 4G checks chain an authorization-state query, an optional Wi‑Fi
 * query and a tips query before posting a dialog event. Results are kept per watch in shared
 * preferences, under keys made of a fixed prefix plus the watch id, and a static map remembers in
 * memory which watches were found to have a higher version. Requests report back through small
 * listener interfaces, mostly with failure code 0 for missing local data and 1 for HTTP errors.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.VersionPushParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerAuthParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GNewVersionEvent;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.helper.WatchVersion4GControl;
import com.brirevan.watch.view.baby.listener.GetWatch4GAuthorizeStateListener;
import com.brirevan.watch.view.baby.listener.GetWatch4GNewVersionListener;
import com.brirevan.watch.view.baby.listener.GetWatch4GWifiListener;
import com.brirevan.watch.view.baby.listener.SyncWatch4GOneVersionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * function:用于查询手表版本及版本授权状态
 */
public class WatchSoftVer{
    /**
     * Invoker values are only ever compared against INVOKER_MAIN. Any other value,
     * INVOKER_WATCH_ABOUT included, skips the red point, the stored-version update and the dialog
     * events in both version checks.
     */
    public static final int INVOKER_WATCH_ABOUT = 0; // 设置 - 关于手表调用
    public static final int INVOKER_MAIN = 1;        // 主界面 - 左侧抽屉调用
    /**
     * These match the int codes passed to the onFail callbacks. 0 is sent when local account data
     * is missing or a response body is null. 1 is sent by each onHttpError handler that reports an
     * int code.
     */
    public static final int NETWOEK_OTHER = 0;       // 非网络请求超时导致的失败
    public static final int NETWOEK_FAILURE = 1;     // 网络请求超时导致失败
    /**
     * These are the authorization states that dealShowPopOnMainActivity feeds to
     * deal4GNewVersionDifferAuthorize. OPEN_AND_TRAFFIC and CLOSE come from the authorization
     * query alone; OPEN_AND_WIFI and OPEN_AND_WIFI_FAILURE need the extra Wi‑Fi query.
     */
    public static final int OPEN_AND_WIFI = 0;       // 打开了WiFi的情况下
    public static final int OPEN_AND_TRAFFIC = 1;    // 打开了流量的情况下
    public static final int CLOSE = 2;               // 没打开自动授权和流量
    public static final int OPEN_AND_WIFI_FAILURE = 3;        // 打开了自动授权和wifi的情况下wifi获取失败


    /**
     * Holds one in-memory flag per watch id, shared by all callers and kept for the life of the
     * process. False means no higher version has been recorded yet; true is set through
     * putWatchVersion when checkYNewVersion finds a higher version from the main screen.
     */
    private static Map<String, Boolean> versionMap = new HashMap<>();

    // 初始化版本map
    public static void initVersionMap(List<WatchAccount> wachAccountList) {
        // A null or empty list leaves the map untouched, and null entries inside the list are
        // skipped.
        if (wachAccountList != null && wachAccountList.size() > 0) {
            for (int i = 0; i < wachAccountList.size(); i++) {
                WatchAccount watchAccount = wachAccountList.get(i);
                if (watchAccount != null) {
                    String watchId = watchAccount.getWatchId();
                    // Existing entries are kept, so a watch already flagged true is not reset to
                    // false when the account list is loaded again.
                    if (!versionMap.containsKey(watchId)) {
                        versionMap.put(watchId, false);                     // 初始化versionMap
                    }
                }
            }
        }
    }

    /**
     * Reports the flag for one watch. An id seen for the first time is registered as false, so
     * that a later putWatchVersion call for it can flip it to true.
     */
    public static boolean hasGottenVersion(String watchId) {
        boolean isHasGot = false;
        if (versionMap.containsKey(watchId)) {
            isHasGot = versionMap.get(watchId);
        } else {
            versionMap.put(watchId, false);                           // 初始化versionMap
        }
        return isHasGot;
    }

    /**
     * Only flips ids already in the map. An id never passed to initVersionMap or hasGottenVersion
     * stays absent, and hasGottenVersion would still return false for it.
     */
    public static void putWatchVersion(String watchId) {
        if (versionMap.containsKey(watchId)) {
            versionMap.put(watchId, true);
        }
    }

    //新版本检测接口，手表web返回信息存储
    public static void saveWatchNewVersionInfo(Context context, String watchId, String saveInfo) {
        // Stores the string exactly as given. The Y-series path passes the server's raw JSON text
        // here, which getWatchNewVersionInfo later parses as a Watch4GVersionBean from the same
        // key.
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, saveInfo);
    }
    //新版本检测接口，4G手表手表web返回信息存储
    public static void saveWatchNewVersionInfo(Context context, String watchId, Watch4GVersionBean bean) {
        // The 4G path serializes the bean first, so both overloads write one key in a form that
        // getWatchNewVersionInfo can read back.
        String saveInfo = JSONUtil.toJSON(bean);
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, saveInfo);

    }
    //还原存储信息为空
    public static void resetVersionInfo(Context context, String watchId) {
        // Overwrites the stored entry with an empty string instead of removing the key, using the
        // same key as both save overloads.
        saveWatchNewVersionInfo(context, watchId, "");
    }


    public interface OnPushUpdateInfoListener {
        /**
         * 推送强制升级成功
         */
        void onSuccess();

        /**
         * 失败
         * @param wapper
         */
        void onFail(CodeWapper wapper);
    }

    /**
     * 检查I3手表是否匹配升级包的监听器
     */
    public interface OnCheckIsPushToI3Listener {
        /**
         * 检查成功
         * @param result
         */
        void onSuccess(String result);

        /**
         * 失败
         * @param wapper
         */
        void onFail(CodeWapper wapper);
    }

    /**
     * 获取I3手表buildTime的监听器
     */
    public interface OnGetI3BuildTimeListener {
        /**
         * 获取成功
         * @param buildTime
         */
        void onSuccess(String buildTime);

        /**
         * 失败
         * @param wapper
         */
        void onFail(CodeWapper wapper);
    }

    /**
     * 手动检查Y版本网络请求是否成功的监听器，成功返回数据
     */
    public interface GetWatchVersionListener {
        /**
         * 获取版本详情成功
         * @param bean
         */
        void onSuccess(WatchVersionBean bean);

        /**
         * 获取版本详情失败
         */
        void onFail(int errorNetWork);
    }

    /**
     * 获取手表版本详情的监听结果，成功失败返回数据,主要用于显示手表版本的详情信息
     */
    public interface GetWatchVersionDetailListener {
        /**
         * 获取版本详情成功
         * @param  content 返回的数据
         */
        void getDetailSuccess(Object content);

        /**
         * 获取版本详情失败
         */
        void getDetailFail(int errorNetWork);
    }

    /**
     * 检查Y系列手表是否有新版本
     * 由主界面调用时保存小红点显示状态并发送事件,
     * 新版本比本地保存的版本高时保存返回信息并通知主界面显示对话框
     *@param type 判断调用者  0:关于手表  1:主界面
     */
    public static   void checkYNewVersion(final Context context, final String watchId,final int type,final GetWatchVersionListener getWatchVersionListener) {
        LogUtil.i("checkYNewVersion");

        // Only these four model checks let the method continue. For any other model it returns at
        // once without calling the listener, so the caller gets neither success nor failure.
        if(!FunSupportUtil.isY01(context) && !FunSupportUtil.isY02(context) && !FunSupportUtil.isI2C(context) && !FunSupportUtil.isY03(context)){
            LogUtil.e("net address is error");
            return;
        }
        // When the account, mobile watch, firmware or ids are missing, getVersionParams has
        // already sent onFail(0) to the listener and returns null, so nothing more happens here.
        WatchVersionParam user= getVersionParams(watchId, getWatchVersionListener, null, context);
        if (user != null) {
            BabyServiceImpl.getInstance(context).getWatchVersion(user).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {

                @Override
                public void onNext(Object object) {
                    LogUtil.i("object = " + object);
                    // Round-trips the untyped response through JSON to map it onto
                    // WatchVersionBean. The listener receives this bean even when it is null or
                    // carries no watch id.
                    WatchVersionBean watchVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON(object), WatchVersionBean.class);
                    LogUtil.i("watchVersionBean = " + watchVersionBean);
                    if (getWatchVersionListener !=null) {
                        getWatchVersionListener.onSuccess(watchVersionBean);
                    } else {
                        LogUtil.i("listener is null");
                    }

                    // A bean with a watch id is taken to mean a version is available. The
                    // comparison further down decides whether it is new enough to raise the
                    // dialog.
                    if (watchVersionBean != null && watchVersionBean.getWatchId() != null) {    // 当前有版本
                        String webBean = JSONUtil.toJSON(object);
                        // For every main-screen result that has a watch id, the red point flag is
                        // stored and event 7 is posted. This happens before the version comparison
                        // and does not depend on it.
                        if (type == WatchSoftVer.INVOKER_MAIN) {                        // 为主界面显示小红点
                            saveIsShowRedPointOnLeftFragment(context, watchVersionBean.getWatchId(), true);
                            BabyEventManager.postWatchVersionEvent(watchVersionBean.getWatchId(), 7, 1);
                        }


                        // The comparison baseline is the version from the last stored check
                        // result. The account firmware is used only when nothing parseable is
                        // stored. If a stored entry exists but has no version, the baseline stays
                        // null and no dialog follows.
                        Watch4GVersionBean saveNewVersionIngo = WatchSoftVer.getWatchNewVersionInfo(context, watchVersionBean.getWatchId());
                        String saveVersion = null;
                        if (saveNewVersionIngo != null) {                                                                   // 保存的有版本号
                            saveVersion = saveNewVersionIngo.getVersion();                                                  // 保存的新版本号
                            LogUtil.i("localVersion = " + saveVersion);                                                     // 本地保存的版本号
                        } else {
                            WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchVersionBean.getWatchId());
                            if (account != null) {
                                saveVersion = account.getFirmware();                                                        // 本地保存的手表中的版本号
                            }
                        }
                        String newVersion = watchVersionBean.getVersion();                                                  // 服务器返回的版本
                        LogUtil.i("newVersion = " + newVersion);
                        LogUtil.d("VersionUtil.compare(newVersion, localVersion) == " +
                                ""+ VersionUtil.compare(newVersion, saveVersion));

                        // Example: the stored baseline is "1.0" and the server returns "1.1". If
                        // VersionUtil.compare returns 1 for that pair, the main-screen path stores
                        // the new JSON and posts event 8. On the next check the baseline is "1.1",
                        // the compare no longer returns 1, and no second dialog is raised.
                        if (newVersion != null && saveVersion != null && VersionUtil.compare(newVersion, saveVersion) == 1) { // 新版本比本地保存的高
                            LogUtil.i("有新版本,并且版本号比之前保存在本地的版本号要高 , newVersion == " + newVersion
                                    + " , localVersion == " + saveVersion);

                                if (type == INVOKER_MAIN) {
                                    // Marks this watch in versionMap, so hasGottenVersion reports
                                    // true for it from now on.
                                    putWatchVersion(watchVersionBean.getWatchId());

                                    LogUtil.i("有新版本,并且版本比本地保存的要高,通知主界面显示对话框");

                                    // Saving the raw JSON makes this version the new baseline. The
                                    // same text is then parsed by isAuthorized to fill the event's
                                    // last argument, which is -1 when that field is absent or
                                    // cannot be parsed.
                                    saveWatchNewVersionInfo(context, watchVersionBean.getWatchId(), webBean);
                                    BabyEventManager.postWatchVersionEvent(watchVersionBean.getWatchId(), 8,isAuthorized(webBean));
                                }
                        } else {
                            // 版本不比本地保存的高,不再弹窗处理
                            LogUtil.i("有新版本,但版本比本地保存的要低,不需要主界面显示对话框 , newVersion == " + newVersion
                                    + " , localVersion == " + saveVersion);
                        }

                    } else {
                        // 没有获取到新版手表版本,清空本地保存的版本信息
                        LogUtil.i("bean =null or watchId");
                        // Clears the entry with the requested watchId, because in this branch the
                        // bean is missing or its own id is null.
                        WatchSoftVer.saveWatchNewVersionInfo(context, watchId, "");
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.e("getWatchVersion failed:" + codeWapper);
                    // An HTTP failure reports code 1 to the listener. It also posts event 5 with
                    // -1 for this watch, whether or not a listener was given.
                    if (getWatchVersionListener !=null) {
                        getWatchVersionListener.onFail(1);
                    } else {
                        LogUtil.i("listener is null");
                    }
                    // user comes from the enclosing scope and is non-null here, because the
                    // request is only made inside the null check above.
                    BabyEventManager.postWatchVersionEvent(user.getWatchId(), 5, -1);
                }
            });

        }

    }

    /**
     * 获取4G手表版本
     *
     * @param context
     * @param watchId
     * @param listener
     */
    public static void check4GNewVersion(final Context context, final String watchId, int type, final GetWatch4GNewVersionListener listener ) {
        LogUtil.i("check4GNewVersion");
        // Continues only when the I11 check passes and the I12 check does not. Otherwise it
        // returns without sending any request.
        if (!FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context)) {
            LogUtil.e("net address is error");
            return;
        }

        WatchVersionParam param= check4GNewVersionParam(context, watchId, listener);
        // Missing account, firmware or mobile id stops the check here with code 0, and no request
        // is sent.
        if (param == null) {
            if (listener != null) {
                listener.onFail(0);
            }
            return;
        }
        LogUtil.i("param = "+param);
        BabyServiceImpl.getInstance(context).get4GWatchVersion(param)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                LogUtil.i("onNext = " + obj);
                // Uses the same JSON round trip as the Y path. The listener gets the bean before
                // anything else, even when it is null.
                Watch4GVersionBean watch4GVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON(obj), Watch4GVersionBean.class);
                if (listener != null) {
                    listener.onSuccess(watch4GVersionBean);
                }
                LogUtil.i("watch4GVersionBean = " + watch4GVersionBean);
                if (watch4GVersionBean != null && watch4GVersionBean.getWatchId() != null) {    // 当前有版本
                    // The red point and event 7 follow the same rule as in checkYNewVersion: only
                    // for main-screen calls and only when the bean has a watch id.
                    if (type == WatchSoftVer.INVOKER_MAIN) {                        // 为主界面显示小红点
                        saveIsShowRedPointOnLeftFragment(context, watch4GVersionBean.getWatchId(), true);
                        BabyEventManager.postWatchVersionEvent(watch4GVersionBean.getWatchId(), 7, 1);
                    }
                    // Type 2 is only logged. The dialog flow in the else branch runs for any other
                    // type, and only when the call comes from the main screen.
                    if (watch4GVersionBean.getType() == 2) {            // 强制升级
                        LogUtil.i("force update");
                    }
                    // 如果是app调用，且是可选升级，就要弹出弹框
                    else if (type == WatchSoftVer.INVOKER_MAIN) {                                      // 不是强制升级
                        // Hands off to an asynchronous chain of up to three more requests
                        // (authorization state, Wi‑Fi state, tips) before any dialog event is
                        // posted.
                        dealShowPopOnMainActivity(context, watch4GVersionBean.getWatchId(), watch4GVersionBean);
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // Unlike the Y path, an HTTP error here posts no event and only reaches the
                // listener with code 1.
                if (listener != null) {
                    listener.onFail(1);
                }
                LogUtil.i("onHttpError = "+codeWapper);
            }
        });


    }

    /**
     * Maps the watch's authorization settings to one of the OPEN/CLOSE constants. Authorize switch
     * 1 with down channel 2 gives OPEN_AND_TRAFFIC. Switch 1 with any other channel starts a Wi‑Fi
     * query, whose result picks OPEN_AND_WIFI or OPEN_AND_WIFI_FAILURE. Any switch value other
     * than 1 gives CLOSE. A failure in either query is only logged, so no dialog appears.
     */
    private static void dealShowPopOnMainActivity(Context context, final String watchId, final Watch4GVersionBean watchVersionBean) {
        LogUtil.i("dealShowPopOnMainActivity watchVersionBean = "+watchVersionBean);
        get4GAuthorizeState(context, watchId, new GetWatch4GAuthorizeStateListener() {
            @Override
            public void onSuccess(Watch4GAutoAuthorizeStateBean i11AutoAuthorizeStateBean) {
                LogUtil.i("get4GAuthorizeState onSuccess");
                // Example: switch 1 and channel 0 skip the traffic branch and go to
                // get4GWifiState. A Wi‑Fi status of 5 there is not usable and leads to
                // OPEN_AND_WIFI_FAILURE.
                boolean isAuthorize =  i11AutoAuthorizeStateBean.getIsAuthorizeSwitch() == 1 ? true : false;
                boolean isTraffic = i11AutoAuthorizeStateBean.getDownChannelSwitch() == 2 ? true : false;
                LogUtil.i("isAuthorize = "+isAuthorize + "--isTraffic = "+isTraffic);
                if(isAuthorize) {
                    if (isTraffic) {
                        deal4GNewVersionDifferAuthorize(context, watchId, WatchSoftVer.OPEN_AND_TRAFFIC, watchVersionBean);
                    } else {
                        get4GWifiState(context, watchId, new GetWatch4GWifiListener() {
                            @Override
                            public void onSuccess(Watch4GWifiBean i11WifiBean) {
                                LogUtil.i("get4GWifiState onSuccess = "+i11WifiBean);
                                boolean isCanUseWifi = isCanUseWifi(i11WifiBean);
                                if (isCanUseWifi) {
                                    deal4GNewVersionDifferAuthorize(context, watchId, WatchSoftVer.OPEN_AND_WIFI, watchVersionBean);
                                } else {
                                    deal4GNewVersionDifferAuthorize(context, watchId, WatchSoftVer.OPEN_AND_WIFI_FAILURE, watchVersionBean);
                                }
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                LogUtil.i("get4GWifiState onFail = "+codeWapper);
                            }
                        });
                    }
                } else {
                    deal4GNewVersionDifferAuthorize(context, watchId, WatchSoftVer.CLOSE, watchVersionBean);
                }
            }

            @Override
            public void onFail(int type) {
                LogUtil.i("get4GAuthorizeState onFail = "+type);
            }
        });
    }

    /**
     * 获取4G手表自动授权状态
     *
     * @param context
     * @param watchId
     * @param listener
     */
    public static void get4GAuthorizeState(Context context, final String watchId, final GetWatch4GAuthorizeStateListener listener ){
        LogUtil.i("getI11AuthorizeState");
        // An empty id returns at once and the listener is never called, so a caller waiting on it
        // gets no callback at all.
        if(TextUtils.isEmpty(watchId)){
            return;
        }
        WatchAccountParam params = new WatchAccountParam();
        params.setWatchId(watchId);
        BabyServiceImpl.getInstance(context).get4GAuthorizeState(params)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Watch4GAutoAuthorizeStateBean>() {

            @Override
            public void onNext(Watch4GAutoAuthorizeStateBean i11AutoAuthorizeStateBean) {
                LogUtil.i("onNext");
                // A null body counts as failure code 0 and an HTTP error as code 1, so callers can
                // tell an empty reply from a failed request.
                if (i11AutoAuthorizeStateBean != null) {
                    LogUtil.i("get4GAuthorizeState onNext = "+i11AutoAuthorizeStateBean.toString());
                    if (listener != null) {
                        listener.onSuccess(i11AutoAuthorizeStateBean);
                    }
                } else {
                    LogUtil.i("get4GAuthorizeState onNext=null");
                    if(listener!=null) {
                        listener.onFail(0);
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("get4GAuthorizeState codeWapper = "+codeWapper);
                if(listener!=null) {
                    listener.onFail(1);
                }
            }
        });

    }

    /**
     * 获取4G手表WiFi状态
     */
    public static void get4GWifiState(Context context, String watchId, final GetWatch4GWifiListener listener){

        LogUtil.i("get4GWifiState");
        // Returns silently for an empty id, the same as get4GAuthorizeState.
        if(TextUtils.isEmpty(watchId)){
            return;
        }
        BabyServiceImpl.getInstance(context).get4GWifiState(watchId)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Watch4GWifiBean>() {

            @Override
            public void onNext(Watch4GWifiBean i11WifiBean) {
                // The bean is forwarded even when null. isCanUseWifi treats a null bean as
                // unusable, which sends dealShowPopOnMainActivity down the failure branch.
                LogUtil.i("get4GWifiState onNext = "+i11WifiBean);
                if (listener != null) {
                    listener.onSuccess(i11WifiBean);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("getI11WifiState-codeWapper = "+codeWapper);
                // Unlike the other queries, this failure passes on the CodeWapper itself instead
                // of a numeric code.
                if(listener!=null) {
                    listener.onFail(codeWapper);
                }
            }
        });
    }



    /**
     * 设置升级的一个版本
     *
     * @param watchId
     * @param type
     * @param version
     * @param listener
     */
    public static void sync4GOneVersion(Context context, String watchId, int type, int downChannel, String version,
                                        String buildTime, final SyncWatch4GOneVersionListener listener ){
        LogUtil.i("sync4GOneVersion");
        // A null param returns with no listener callback, because getOneVersionUpdataParam only
        // logs when account data is missing.
        Watch4GCurrentVersionUpdataParam param= getOneVersionUpdataParam(context, watchId, type, downChannel, version, buildTime);
        if (param == null) {
            return;
        }
        LogUtil.i("param = "+param);

        BabyServiceImpl.getInstance(context).sync4GCurrentVersionUpdata(param)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                // Any response body counts as success, and its content is not inspected.
                LogUtil.i("sync4GOneVersion onNext = "+obj);
                if(listener!=null) {
                    listener.onSuccess();
                }

            }
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("sync4GOneVersion CodeWapper = "+codeWapper);
                if(listener!=null) {
                    listener.onFail(1);
                }
            }
        });
    }

    /**
     * 设置授权状态
     *
     * @param context
     * @param watchId
     * @param authorize
     * @param wifiOrTraffic
     * @param listener
     */
    public static void sync4GSwitchAuthorizeState(Context context, String watchId, int authorize, int wifiOrTraffic, int autoFlag,final SyncWatch4GOneVersionListener listener ){
        LogUtil.i("sync4GSwitchAuthorizeState authorize = "+authorize + "--wifiOrTraffic = "+wifiOrTraffic +
                "--autoFlag = "+autoFlag);
        // get4GSwitchAuthorizeStateParam itself calls onFail(0) before returning null, so the null
        // check below only needs to stop the request.
        Watch4GSwitchAuthorizeStateParam param= get4GSwitchAuthorizeStateParam(context, watchId, authorize, wifiOrTraffic, autoFlag, listener);
        LogUtil.i("sync4GSwitchAuthorizeState param = "+param);

        if (param == null) {
            return;
        }
        LogUtil.i("param = "+param);

        // authorize and wifiOrTraffic become the authorize switch and down channel switch fields.
        // These are the same fields that dealShowPopOnMainActivity later reads back through
        // get4GAuthorizeState.
        BabyServiceImpl.getInstance(context).sync4GSwitchAuthorizeState(param)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {

                LogUtil.i("sync4GSwitchAuthorizeState onNext = "+obj);
                if(listener!=null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {

                LogUtil.i("sync4GSwitchAuthorizeState CodeWapper = "+codeWapper);
                if(listener!=null) {
                    listener.onFail(1);
                }
            }
        });
    }

    /**
     * 获取是否已设置了自动更新状态
     * @param context
     * @param watchId
     * @param listener
     */
    public static void getHaveSetAutoOpenAuthorize(Context context, String watchId, final GetAutoAuthorizeListener listener ){
        // No id check is made here. The raw response object goes to the listener without
        // interpretation, and failures carry no code.
        BabyServiceImpl.getInstance(context).getHaveSetAutoAuthorize(watchId)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {

            @Override
            public void onNext(Object obj) {
                LogUtil.i("onNext = "+obj);
                if (listener != null) {
                    listener.onSuccess(obj);
                }
            }
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if(listener!=null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Used only by getHaveSetAutoOpenAuthorize. Success receives the raw response object, and
     * failure has no arguments.
     */
    public interface  GetAutoAuthorizeListener{
        void onSuccess(Object obj);
        void onFail();
    }
    /**
     * 检查新的4G手表版本，并设置4G版本参数
     * @param context
     * @param watchId
     * @param listener
     * @return
     */
    private static WatchVersionParam check4GNewVersionParam(Context context, String watchId, GetWatch4GNewVersionListener listener) {
        LogUtil.i("WatchVersionParam");
        WatchVersionParam wikiVersionParam = null;
        // Needs both the watch's account entry, for firmware, and the current mobile watch, for
        // the mobile id. Any missing piece reports onFail(0) and yields null.
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        if (account != null && mobAccount != null) {
            String firmware = account.getFirmware();
            String mobileId = mobAccount.getMobileId();
            if (firmware != null && watchId != null && mobileId != null) {
                // Builds the same request shape that getVersionParams builds for the Y-series and
                // detail queries.
                wikiVersionParam = getWebVersionParam(firmware, watchId, mobileId);
            } else {
                if (listener != null) {
                    listener.onFail(0);
                }
                LogUtil.i("WatchId or getMobileId or firmware=null");
            }
        } else {
            if (listener != null) {
                listener.onFail(0);
            }
            LogUtil.i("watchAccount or mobAccount=null");
        }
        return wikiVersionParam;
    }


    /**
     * 获一个版本更新接口信息
     * @param
     * @return
     */
    private static Watch4GCurrentVersionUpdataParam getOneVersionUpdataParam(Context context, String watchId, int type, int downChannel,
                                                                             String version, String buildTime) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = null;
        // Does the same lookups as check4GNewVersionParam, but failures are only logged because no
        // listener is passed in.
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        if (account != null && mobAccount != null) {
            String firmware = account.getFirmware();
            String mobileId = mobAccount.getMobileId();
            if (firmware != null && watchId != null && mobileId != null) {
                // The account firmware is sent as the current version, next to the target version,
                // build time, type and down channel given by the caller.
                param = setWatch4GOneVersionParam(watchId, mobileId, firmware, version, buildTime , type, downChannel);
            } else {
                LogUtil.i("WatchId or getMobileId or firmware=null");
            }
        } else {
            LogUtil.i("watchAccount or mobAccount=null");
        }
        return param;
    }

    /**
     * 4G手表设置授权状态的参数
     * @param context
     * @param watchId
     * @param authorize 授权开关
     * @param wifiOrTraffic 下载通道
     * @param listener
     * @return
     */
    private static Watch4GSwitchAuthorizeStateParam get4GSwitchAuthorizeStateParam(Context context, String watchId, int authorize, int wifiOrTraffic,
                                                                                   int autoFlag, SyncWatch4GOneVersionListener listener) {
        LogUtil.i("Watch4GSwitchAuthorizeStateParam");
        Watch4GSwitchAuthorizeStateParam param = null;
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        // Unlike the other builders, this one looks up no watch account, so a watch without stored
        // firmware can still have its authorization set.
        if (watchId != null && !TextUtils.isEmpty(watchId) && mobAccount != null) {
            String mobileId = mobAccount.getMobileId();
            if (watchId != null && mobileId != null) {
                param = set4GSwitchAuthorizeStateParam(mobileId, watchId, authorize, wifiOrTraffic , autoFlag);
            } else {
                if (listener != null) {
                    listener.onFail(0);
                }
                LogUtil.i("WatchId or getMobileId or firmware=null");
            }
        } else {
            if (listener != null) {
                listener.onFail(0);
            }
            LogUtil.i("watchAccount or mobAccount=null");
        }
        return param;
    }

    /**
     * 决策直接升级和显示tips
     *
     * @param context
     * @param watchId
     * @param i11AuthorizeStateType
     */
    private static void deal4GNewVersionDifferAuthorize(Context context, String watchId, int i11AuthorizeStateType,
                                                              Watch4GVersionBean bean) {

        LogUtil.i("deal4GHaveNewVersion type = "+i11AuthorizeStateType + "--bean=" +bean);
        // Only the traffic, closed and Wi‑Fi-failure states lead to a popup. OPEN_AND_WIFI and any
        // other value fall to default and do nothing.
        switch (i11AuthorizeStateType) {
            // In the traffic state the popup is shown only when the bean's manual authorize value
            // is 1. The popup type passed on is OPEN_AND_TRAFFIC, which is 1.
            case WatchSoftVer.OPEN_AND_TRAFFIC:
                // 打开了流量的情况下
                if (bean.getManualAuthorize() == 1) {                                      // 流量有流量权限
                    // 主线程弹框tip操作
                    check4GIsHadShowPopOnMain(context, watchId, bean, i11AuthorizeStateType);
                }

                break;
            // The closed and Wi‑Fi-failure states both pass popup type 0, so the main screen
            // cannot tell them apart by type.
            case WatchSoftVer.CLOSE:
                // 没有打开自动授权和流量
                check4GIsHadShowPopOnMain(context, watchId, bean, 0);
                break;
            case WatchSoftVer.OPEN_AND_WIFI_FAILURE:
                // 打开了自动授权和wifi的情况下WiFi网络获取失败
                check4GIsHadShowPopOnMain(context, watchId, bean, 0);
                break;

            default:
                break;

        }
    }

    /**
     * 从后台获取更新tips的描述
     *
     * @param bean
     * @param type
     */
    private static void get4GVersionTips(final Context context, final Watch4GVersionBean bean, final int type) {
        // The current mobile watch is dereferenced directly, so it must exist at this point. The
        // tips request is keyed by the new version's watch id, id and size.
        WatchVersion4GControl.getInstance(context).get4GVersionTipsSync(StateManager.getStateManager().getCurrentMobileWatch(context).getMobileId(),
                bean.getWatchId(), bean.getId(), bean.getSize()).b(new HttpSubscriber<Watch4GVersionTipsBean>(){
            @Override
            public void onNext(Watch4GVersionTipsBean watch4GVersionTipsBean) {
                showPopOnMain(type, context, bean.getWatchId(), bean, watch4GVersionTipsBean);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // Only a successful tips reply leads to the dialog event.
                // check4GIsHadShowPopOnMain has already saved the version, so later checks treat
                // it as handled whichever way this request ends.
                super.onHttpError(e, codeWapper);
            }
        });

    }

    /**
     * 检查是否已经给主界面透传过数据
     *
     * @param context
     * @param watchId         手表编号
     * @param type            调用显示的类型
     * @param wachAuthorizeBean 网络返回的数据信息
     */
    private static void check4GIsHadShowPopOnMain(Context context, String watchId, Watch4GVersionBean wachAuthorizeBean, int type) {
        LogUtil.i("check4GIsHadShowPopOnMain type = "+type +"--bean = "+wachAuthorizeBean);
        // Reads the last stored 4G result for this watch and asks compareTwoVersion whether the
        // new result is already known.
        Watch4GVersionBean localDatas = getWatchNewVersionInfo(context, watchId);
        LogUtil.i("local save version="+localDatas);
        boolean isHadSave = compareTwoVersion(localDatas, wachAuthorizeBean);
        LogUtil.i("isHadSave ="+isHadSave);
        if (!isHadSave) {
            // The save happens before the tips request. A second check arriving while the tips are
            // loading therefore sees the version as saved and does not start another popup.
            saveWatchNewVersionInfo(context, watchId, wachAuthorizeBean);
            get4GVersionTips(context, wachAuthorizeBean, type);
        }
    }

    /**
     * 比较两个版本号
     *
     * @param localDatas
     * @param wachVersionBean
     * @return
     */
    private static boolean compareTwoVersion(Watch4GVersionBean localDatas, Watch4GVersionBean wachVersionBean) {
        // Returns true when the new result counts as already seen. If nothing is stored, or the
        // stored entry has an empty version, it returns false and the popup flow continues.
        boolean isHadSave = false;
        if (localDatas != null) {
            String localVersionName = localDatas.getVersion();
            String localBuildTime = localDatas.getBuildTime();
            String newVersionName = wachVersionBean.getVersion();
            String newBuildTime = wachVersionBean.getBuildTime();
            LogUtil.i("local save version = "+localVersionName + "--buildTime = "+localBuildTime);
            LogUtil.i("new check version = "+newVersionName + "--buildTime = "+newBuildTime);

            // Traced by VersionUtil.compare results: a higher new version (1) gives false. Equal
            // versions with a higher new build time give false. Equal versions with an equal or
            // lower build time give true. Any other version result gives true.
            if (!StringUtils.isAllEmpty(localVersionName)) {                             // 判断本地保存的版本号是否为空
                int compareName = VersionUtil.compare(newVersionName, localVersionName);
                LogUtil.i("compareName = "+compareName);
                // The new version compares as higher than the stored one (result 1), so isHadSave
                // stays false.
                if (compareName == 1) {                                                  // 比较结果为1时置为false

                } else if (compareName == 0) {
                    // 版本号一致时比较build_time
                    int compareBuildTime = VersionUtil.compare(newBuildTime,localBuildTime);
                    LogUtil.i("compareBuildTime ="+compareBuildTime);
                    if (compareBuildTime == 1) {
                        return isHadSave;
                    }
                    LogUtil.i("virsion is equal ,buildTime difference");
                    isHadSave = true;
                } else {                                                                // 其它比较结果置为true
                    LogUtil.i("version had save");
                    isHadSave = true;
                }
            }
        }
        return isHadSave;
    }

    /**
     * 判断手表WiFi状态是否可用
     * @param i11WifiBean
     * @return
     */
    public static boolean isCanUseWifi(Watch4GWifiBean i11WifiBean) {
        // Status 0, 1 or 2 counts as usable. Any other status, or a null bean, counts as unusable.
        boolean isCanUseWifi = false;
        if (i11WifiBean != null) {
            int status = i11WifiBean.getStatus();
            if (status == 0 || status == 1 || status == 2) {
                isCanUseWifi = true;
            }
        }
        return isCanUseWifi;
    }

    /**
     * 通知主界面显示弹框
     *  @param type  调用显示的类型
     * @param context
     * @param watchId
     * @param bean
     */
    private static void showPopOnMain(int type, Context context, String watchId, Watch4GVersionBean bean,
                                      Watch4GVersionTipsBean watch4GVersionTipsBean) {
        LogUtil.i("showPopOnMain type = "+type + "--bean = "+bean );
        // An empty id stops here. The watch account and the current mobile watch are dereferenced
        // below without checks, so both must exist for this watch.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        MobileWatch mobileWatch = StateManager.getStateManager().getCurrentMobileWatch(context);

        Watch4GNewVersionEvent param = new Watch4GNewVersionEvent();
        // type is the popup type chosen in deal4GNewVersionDifferAuthorize: 1 for traffic, 0
        // otherwise. The current version and build time come from the stored account, and the new
        // ones from the server bean.
        param.setType(type);
        param.setWatchId(watchId);
        param.setMobileId(mobileWatch.getMobileId());
        param.setCurVersion(watchAccount.getFirmware());
        param.setCurBuildTime(watchAccount.getVersionBuildTime());
        param.setVersion(bean.getVersion());
        param.setBuildTime(bean.getBuildTime());
        param.setReleaseNote(bean.getReleaseNote());
        param.setSize(bean.getSize());
        param.setWatch4GVersionTipsBean(watch4GVersionTipsBean);
        LogUtil.i("param = "+param);
        BabyEventManager.post4GWatchNewVersionShowEvent(param);
    }

    /**
     * Reads the integer field isAuthorized from a JSON object string. Example: {"isAuthorized":1}
     * gives 1. Empty input or the literal text "null" gives -1 directly. Text that is not a JSON
     * object, or lacks the field, throws inside the try, and the exception is logged, so the
     * result also stays -1.
     */
    private static int isAuthorized(String seqId){
        int isAuthorized=-1;
        if(StringUtils.isEmptyOrNull(seqId) || "null".equals(seqId)){
            return isAuthorized;
        }
        try {
            isAuthorized=new JSONObject(seqId).getInt("isAuthorized");
        }catch (Exception e){
            LogUtil.e(e);
        }
        return isAuthorized;
    }



    /**
     * 新建web请求参数
     * @return watchversionParam
     */
    private static WatchVersionParam getWebVersionParam(String firmware,String watchId, String mobileId) {
        // Shared by the Y-series query, the 4G query and the detail query. The account firmware is
        // sent as the version field.
        WatchVersionParam rarams = new WatchVersionParam();
        rarams.setDevice("W");
        rarams.setMobileId(mobileId);
        rarams.setVersion(firmware);
        rarams.setWatchId(watchId);
        return rarams;
    }

    /**
     * 4G手表同步当前升级版本的参数
     * @return
     */
    private static Watch4GCurrentVersionUpdataParam setWatch4GOneVersionParam(String watchId, String mobileId, String curVersion, String version,
                                                                 String buildTime , int type, int downChannel) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam rarams = new Watch4GCurrentVersionUpdataParam();
        rarams.setWatchId(watchId);
        rarams.setMobileId(mobileId);
        rarams.setCurVersion(curVersion);
        rarams.setVersion(version);
        rarams.setBuildTime(buildTime);
        rarams.setType(type);
        rarams.setDownChannel(downChannel);
        LogUtil.i("Param = "+rarams);
        return rarams;
    }

    /**
     * 设置4G手表授权信息
     * @param mobileId
     * @param watchId
     * @param authorize
     * @param downChannel
     * @return
     */
    private static Watch4GSwitchAuthorizeStateParam set4GSwitchAuthorizeStateParam(String mobileId, String watchId, int authorize, int downChannel,
                                                                                   int autoFlag) {
        // authorize and downChannel fill the switch fields that get4GAuthorizeState later returns.
        Watch4GSwitchAuthorizeStateParam rarams = new Watch4GSwitchAuthorizeStateParam();
        rarams.setMobileId(mobileId);
        rarams.setWatchId(watchId);
        rarams.setAuthorizeSwitch(authorize);
        rarams.setDownChannelSwitch(downChannel);
        rarams.setAutoFlag(autoFlag);
        LogUtil.i("param = "+rarams);
        return rarams;
    }


    /**
     * 设置手表版本授权
     * @param context
     * @param watchId
     * @param
     */

    public static void setWatchSoftAccredit(final Context context, final String watchId, int authorize, String version) {
        // Returns silently when the id is empty or there is no mobile watch or mobile id. The
        // server's response is not reported to any caller.
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        if (watchId == null || TextUtils.isEmpty(watchId) || mobAccount == null){
            return;
        }
        String mobileId = mobAccount.getMobileId();
        if (watchId == null || mobileId == null ) {
            return ;
        }
        // authorize is sent as the request's type field, along with the given version.
        WatchVerAuthParam webAuthorizationParam = getWebAuthorizationParam(watchId,mobileId,version,authorize);
        BabyServiceImpl.getInstance(context).authorizeWatchVersionAsync(webAuthorizationParam).a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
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

    /**
     * AutoAuth授权自动更新
     * @return
     */
    private static WatchVerAuthParam getWebAuthorizationParam(String watchId,String mobileId,
                                                                     String version, int authorize){
        WatchVerAuthParam authParam = new WatchVerAuthParam();
        authParam.setType(authorize);
        authParam.setMobileId(mobileId);
        authParam.setVersion(version);
        authParam.setWatchId(watchId);
        return authParam;

    }

    /**
     * 获取i3的buildtime
     */
    public static void getI3BuildTime(Context context, String watchId, final OnGetI3BuildTimeListener onGetI3BuildTimeListener) {

        // Makes no id check. On success the listener gets the versionBuildTime field, read from
        // the JSON form of the response and cast to String.
        BabyServiceImpl.getInstance(context).getI3BuildTimeFromWebAsync(watchId).a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (onGetI3BuildTimeListener == null) {
                            LogUtil.d("getI3BuildTime success, listener should not be null !!");
                        } else {
                            LogUtil.d("getI3BuildTime success = " + JSONUtil.toJSON(o));
                            String serverBuildTime = (String) JSONUtil.get(JSONUtil.toJSON(o), "versionBuildTime");
                            LogUtil.d("currentBuildTime = " + serverBuildTime);
                            onGetI3BuildTimeListener.onSuccess(serverBuildTime);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (onGetI3BuildTimeListener == null) {
                            LogUtil.d("getI3BuildTime fail, listener should not be null");
                        } else {
                            onGetI3BuildTimeListener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * 检测是否匹配I3升级包
     */
    public static void checkIsPushToI3Watch(Context context, VersionPushParam versionPushParam, final OnCheckIsPushToI3Listener onCheckIsPushToI3Listener) {
        BabyServiceImpl.getInstance(context).checkIsPushToI3WatchFromWebAsync(versionPushParam).a(AndroidSchedulers.a())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (onCheckIsPushToI3Listener == null) {
                            LogUtil.w("checkIsPushToI3Watch success ,but listener should not be null ");
                        } else {
                            // The server reply is stored as text before the listener is told, and
                            // only when a listener is present. getI3VersionPushState reads it back
                            // from the same key.
                            saveI3VersionPushState(context, versionPushParam.getWatchId(), String.valueOf(o));
                            onCheckIsPushToI3Listener.onSuccess(String.valueOf(o));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (onCheckIsPushToI3Listener == null) {
                            LogUtil.w("checkIsPushToI3Watch fail ,but listener should not be null ");
                        } else {
                            onCheckIsPushToI3Listener.onFail(codeWapper);
                        }
                    }
                });
    }

    /**
     * SharedPreferences 保存i3手表升级推送状态
     */
    public static void saveI3VersionPushState(Context context, String watchId, String isMatch) {
        // The key is a fixed prefix plus the watch id, so each watch keeps its own value and a
        // later save overwrites it.
        SharedTool.getInstance(context).saveString("i3_watch_version_pushed_state_" + watchId, isMatch);
    }

    /**
     * SharedPreferences 获取i3手表升级推送状态
     */
    public static String getI3VersionPushState(Context context, String watchId) {
        return SharedTool.getInstance(context).getString("i3_watch_version_pushed_state_" + watchId);
    }

    /**
     * 是否显示红点在左边抽屉
     *
     * @param isShowRedPoint
     */
    public static void saveIsShowRedPointOnLeftFragment(Context context, String watchId, boolean isShowRedPoint) {
        LogUtil.i("saveIsShowRedPointOnLeftFragment = "+isShowRedPoint);
        // Both version checks set this to true when called from the main screen, and no method in
        // this class passes false. The key joins prefix and id with no separator.
        SharedTool.getInstance(context).saveBoolean("watch_show_new_version_red_point" + watchId, isShowRedPoint);
    }

    /**
     * 获取是否显示红点在左边抽屉
     *
     * @return 是否显示红点
     */
    public static boolean getIsShowRedPointOnLeftFragment(Context context, String watchId) {
        // Reads the flag written by saveIsShowRedPointOnLeftFragment, using the identical key.
        boolean isShowRedPoint = SharedTool.getInstance(context).getBoolean("watch_show_new_version_red_point" + watchId);
        LogUtil.i("getIsShowRedPointOnLeftFragment = "+isShowRedPoint);
        return isShowRedPoint;
    }


    /**
     * 保存是否自动更新授权
     *
     * @param watchId
     */
    public static void saveIsAutoOpenAuthorize(Context context, String watchId, boolean isAutoAuthorize) {
        LogUtil.i("save4GCheckVersionName watchId = "+watchId);
        // Stored only on the device, unlike sync4GSwitchAuthorizeState, which sends the switch
        // state to the server.
        SharedTool.getInstance(context).saveBoolean("4G_watch_auto_open_authorize" + watchId, isAutoAuthorize);
    }

    /**
     * 获取是否自动更新授权
     */
    public static boolean getIsAutoOpenAuthorize(Context context, String watchId) {
        LogUtil.i("get4GCheckVersionName watchId = "+watchId);
        boolean isAutoAuthorize = SharedTool.getInstance(context).getBoolean("4G_watch_auto_open_authorize" + watchId);
        LogUtil.i("get4GCheckVersionName = "+isAutoAuthorize);
        return isAutoAuthorize;
    }

    //新版本检测接口，手表web返回信息 获取最新版本信息
    public static Watch4GVersionBean getWatchNewVersionInfo(Context context, String watchId) {
        Watch4GVersionBean beans = null;
        // Both the Y-series raw JSON and the serialized 4G bean live under this key, and either
        // one is parsed as Watch4GVersionBean. checkYNewVersion relies on this to read the stored
        // version.
        String list = SharedTool.getInstance(context).getString("new_version_info_" + watchId);
        beans = JSONUtil.fromJSON(list,Watch4GVersionBean.class);
        return beans;
    }

    /**
     * 得到版本详情的接口
     * @param wachId
     * @param getWatchVersionListener
     * @param context
     */
    public static void getWatchVersionDetail(Context context, String wachId, final WatchSoftVer.GetWatchVersionDetailListener getWatchVersionListener) {
        // Both listeners are passed as null, so this listener is told of missing params only
        // once, below.
        final WatchVersionParam params = getVersionParams(wachId, null, null, context);
        // Missing data is reported once with code 0 and no request follows. Otherwise the raw
        // response goes to getDetailSuccess, and an HTTP error goes to getDetailFail(1).
        if (params==null){
            LogUtil.i("versionParams = null");
            if (getWatchVersionListener != null) {
                getWatchVersionListener.getDetailFail(0);
            }

        } else {
            LogUtil.i("versionParams = "+params.toString());
        }
        if (params!=null) {

            BabyServiceImpl.getInstance(context).getWatchVersionDetail(params).a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<Object>(){
                @Override
                public void onNext(Object object) {
                    LogUtil.i("watchVersion success = "+object);
                    if (getWatchVersionListener!= null) {
                        getWatchVersionListener.getDetailSuccess(object);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.i("HttpBusinessException = "+e);
                    LogUtil.i("watchVersion error = "+codeWapper);
                    if (getWatchVersionListener!= null) {
                        getWatchVersionListener.getDetailFail(1);
                    }
                }
            });
        }
    }

    /**
     * 生成手表版本查询的WatchVersionParam
     * @param context
     * @param wachId
     * @param getWatchVersionListener
     * @return
     */

    private static WatchVersionParam getVersionParams(String wachId, GetWatchVersionListener getWatchVersionListener,
                                               GetWatchVersionDetailListener getWatchVersionDetailMyListener,Context context ){
        // Needs the watch account, the current mobile watch, the firmware, the watch id and the
        // mobile id. If any is missing it returns null and sends code 0 to each listener that was
        // given, one of each type.
        WatchVersionParam versionParams = null;
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, wachId);
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        LogUtil.i("account = "+account);
        LogUtil.i("mobAccount = "+mobAccount);
        if (account != null  && mobAccount !=null ) {
            String firmware = account.getFirmware();
            String mobileId = mobAccount.getMobileId();
            if (firmware == null) {
                LogUtil.i("firmware = null");
            } else {
                LogUtil.i("firmware = "+firmware.toString());
            }
            LogUtil.i("watchId = "+wachId);
            LogUtil.i("mobileId = "+mobileId);
            if (firmware != null &&wachId != null && mobileId !=null) {
                versionParams = getWebVersionParam(firmware, wachId, mobileId);
            } else {
                if (getWatchVersionListener!= null) {
                    getWatchVersionListener.onFail(0);
                } else {
                    LogUtil.i("listener is null");
                }

                if (getWatchVersionDetailMyListener!= null) {
                    getWatchVersionDetailMyListener.getDetailFail(0);
                } else {
                    LogUtil.i(" mylistener is null");
                }
            }
        } else {
            if (getWatchVersionListener!= null) {
                getWatchVersionListener.onFail(0);
            } else {
                LogUtil.i("listener is null");
            }

            if (getWatchVersionDetailMyListener!= null) {
                getWatchVersionDetailMyListener.getDetailFail(0);
            } else {
                LogUtil.i(" mylistener is null");
            }

        }
        return versionParams;
    }
}
