/*
 * Runs the watch firmware version workflow against the server and keeps per-watch version state on
 * the phone. The sync and version-query methods read the current watch and mobile accounts from
 * StateManager, turn them into a request param through a build and create helper pair, send it via
 * BabyServiceImpl, and report back through a listener, BabyEventManager events, or both.
 * get4GNewVersion and getWatchVersion compare the server's answer with locally saved data and, for
 * TYPE_NORMAL calls, store results with SharedTool under watchId-suffixed keys so the same version
 * is not announced twice. handledWatchIds is static state shared by initHandledFlags, isHandled
 * and markHandled.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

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
import com.brirevan.watch.view.baby.bean.Watch4GGetAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.bussiness.GetWatch4GAuthorizeStateListener;
import com.brirevan.watch.view.baby.bussiness.GetWatch4GNewVersionListener;
import com.brirevan.watch.view.baby.bussiness.GetWatch4GWifiListener;
import com.brirevan.watch.view.baby.bussiness.SyncWatch4GOneVersionListener;
import com.brirevan.watch.view.baby.event.BabyEventManager;
import com.brirevan.watch.view.baby.event.Watch4GNewVersionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 软件的版本管理
 *
 */
public class WatchSoftVer {

    /** 授权关闭 **/
    public static final int AUTHORIZE_OFF = 0;

    /** 授权开启 **/
    public static final int AUTHORIZE_ON = 1;

    /** wifi关闭 **/
    public static final int WIFI_OFF = 0;

    /** wifi开启 **/
    public static final int WIFI_ON = 1;

    /**
     * Plays three roles: a caller's request type, a situation passed to dealHaveNewVersion (where
     * it matches no case and does nothing, as after isWifiConnected returns true), and the event
     * type posted for pops raised from the forced or Wi-Fi-switch situations.
     */
    public static final int TYPE_NONE = 0;

    /**
     * Most side effects of get4GNewVersion and getWatchVersion depend on this caller type: saving
     * the red point, posting version events, storing the new version JSON, marking the watch
     * handled and, in get4GNewVersion, starting the dealShowPopOnMain chain.
     */
    public static final int TYPE_NORMAL = 1;

    /**
     * Compared with the server bean's type in get4GNewVersion, where a match skips the pop chain,
     * and reused by dealShowPopOnMain as the situation when authorization is off.
     */
    public static final int TYPE_FORCE = 2;

    /**
     * Situation passed by dealShowPopOnMain when authorization is on, the download channel is not
     * 2 and isWifiConnected returns false.
     */
    public static final int TYPE_WIFI_SWITCH = 3;

    /**
     * Per-watch flags keyed by watchId, shared by every caller because the field is static.
     * initHandledFlags and isHandled add missing IDs as false; markHandled sets true only for IDs
     * already present, so an ID must be seeded first or its mark is lost.
     */
    private static Map<String, Boolean> handledWatchIds = new HashMap<>();

    /**
     * Returns null, with only a log line, when either account or the firmware, watch ID or mobile
     * ID is missing. It takes no listener, so syncOneVersion's listener hears nothing in that
     * case.
     */
    private static Watch4GCurrentVersionUpdataParam buildCurrentVersionParam(Context context,
            int type, int downChannel, String version, String buildTime) {
        LogUtil.info("Watch4GCurrentVersionUpdataParam");

        Watch4GCurrentVersionUpdataParam param;

        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        if (watchAccount == null || mobAccount == null) {
            LogUtil.info("watchAccount or mobAccount=null");
            param = null;
        } else {

            // All three values must be non-null; the watch's current firmware becomes curVersion,
            // while version and buildTime come from the caller.
            String curVersion = watchAccount.getFirmware();
            String watchId = watchAccount.getWatchId();
            String mobileId = mobAccount.getMobileId();
            if (curVersion == null || watchId == null || mobileId == null) {
                LogUtil.info("WatchId or getMobileId or firmware=null");
                param = null;
            } else {
                param = createCurrentVersionParam(watchId, mobileId, curVersion, version, buildTime,
                        type, downChannel);
            }
        }
        return param;
    }

    /**
     * Argument order is watchId then mobileId; createSwitchAuthorizeParam takes mobileId first and
     * createWatchVersionParam takes firmware first. All are Strings, so a swapped call still
     * compiles.
     */
    private static Watch4GCurrentVersionUpdataParam createCurrentVersionParam(String watchId,
            String mobileId, String curVersion, String version, String buildTime, int type,
            int downChannel) {
        LogUtil.info("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = new Watch4GCurrentVersionUpdataParam();
        param.setWatchId(watchId);
        param.setMobileId(mobileId);
        param.setCurVersion(curVersion);
        param.setVersion(version);
        param.setBuildTime(buildTime);
        param.setType(type);
        param.setDownChannel(downChannel);
        LogUtil.info("Param=" + param);
        return param;
    }

    /**
     * Copies each argument into the param unchanged, so the ranges given in
     * syncSwitchAuthorizeState's doc (0 or 1 for authorize and autoFlag, 1 or 2 for downChannel)
     * are not checked here.
     */
    private static Watch4GSwitchAuthorizeStateParam createSwitchAuthorizeParam(String mobileId,
            String watchId, int authorize,
            int downChannel, int autoFlag) {
        Watch4GSwitchAuthorizeStateParam param;

        param = new Watch4GSwitchAuthorizeStateParam();
        param.setMobileId(mobileId);
        param.setWatchId(watchId);
        param.setAuthorizeSwitch(authorize);
        param.setDownChannelSwitch(downChannel);
        param.setAutoFlag(autoFlag);

        LogUtil.info("param=" + param);
        return param;
    }

    /**
     * type carries the agree value that sendVerAuth receives, so the user's choice travels in the
     * type field of the request.
     */
    private static WatchVerAuthParam createVerAuthParam(String watchId, String mobileId,
            String version, int type) {
        WatchVerAuthParam param = new WatchVerAuthParam();
        param.setType(type);
        param.setMobileId(mobileId);
        param.setVersion(version);
        param.setWatchId(watchId);
        return param;
    }

    /**
     * Like buildCurrentVersionParam, but missing accounts or IDs are reported to the listener with
     * onError(0) before null is returned. get4GNewVersion checks the null result as well.
     */
    private static WatchVersionParam buildWatchVersionParam(Context context,
            GetWatch4GNewVersionListener listener) {
        LogUtil.info("WatchVersionParam");

        WatchVersionParam param;

        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        if (watchAccount == null || mobAccount == null) {
            if (listener != null) {
                listener.onError(0);
            }
            LogUtil.info("watchAccount or mobAccount=null");
            param = null;
        } else {

            String curVersion = watchAccount.getFirmware();
            String watchId = watchAccount.getWatchId();
            String mobileId = mobAccount.getMobileId();
            if (curVersion == null || watchId == null || mobileId == null) {
                if (listener != null) {
                    listener.onError(0);
                }
                LogUtil.info("WatchId or getMobileId or firmware=null");
                param = null;
            } else {
                param = createWatchVersionParam(curVersion, watchId, mobileId);
            }

        }
        return param;
    }

    /**
     * Shared by getWatchVersion, which passes only its own listener, and getWatchVersionDetail,
     * which passes none. On missing data, every non-null listener gets onFail(0) and the method
     * returns null.
     */
    private static WatchVersionParam buildVersionParamWithListeners(
            GetWatchVersionListener listener, GetWatchVersionDetailListener mylistener,
            Context context) {

        WatchVersionParam param;
        WatchAccount account = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        // Both accounts are logged before any check, so a null here shows up in the log ahead of
        // the listener callbacks below.
        LogUtil.info("account = " + account);
        LogUtil.info("mobAccount = " + mobAccount);
        if (account == null || mobAccount == null) {
            if (listener != null) {
                listener.onFail(0);
            } else {
                LogUtil.info("listener is null");
            }
            if (mylistener != null) {
                mylistener.onFail(0);
            } else {
                LogUtil.info(" mylistener is null");
            }
            param = null;
        } else {
            String firmware = account.getFirmware();
            String watchId = account.getWatchId();
            String mobileId = mobAccount.getMobileId();
            // firmware is tested for null only to choose the log line; the check that decides the
            // result covers all three values together below.
            if (firmware == null) {
                LogUtil.info("firmware = null");
            } else {
                LogUtil.info("firmware = " + firmware.toString());
            }
            LogUtil.info("watchId = " + watchId);
            LogUtil.info("mobileId = " + mobileId);

            if (firmware == null || watchId == null || mobileId == null) {
                if (listener != null) {
                    listener.onFail(0);
                } else {
                    LogUtil.info("listener is null");
                }
                if (mylistener != null) {
                    mylistener.onFail(0);
                } else {
                    LogUtil.info(" mylistener is null");
                }
                param = null;
            } else {
                param = createWatchVersionParam(firmware, watchId, mobileId);
            }

        }
        return param;
    }

    /**
     * The watch's current firmware is sent as version and device is the constant "W".
     * getWatchVersion, get4GNewVersion and getWatchVersionDetail all send params built here.
     */
    private static WatchVersionParam createWatchVersionParam(String firmware, String watchId,
            String mobileId) {
        WatchVersionParam versionParam = new WatchVersionParam();
        versionParam.setDevice("W");
        versionParam.setMobileId(mobileId);
        versionParam.setVersion(firmware);
        versionParam.setWatchId(watchId);
        return versionParam;
    }

    /**
     * Builds the event from two sources: current version and build time from the watch account,
     * and new version, build time, release note and size from the bean. The accounts are read
     * again rather than passed in; showPopIfNotSaved, its only caller, has already used the watch
     * account just before.
     */
    private static void showNewVersionPopOnMain(int type, Context context,
            Watch4GVersionBean versionBean) {
        LogUtil.info("showPopOnMain type=" + type + "--bean=" + versionBean);
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);

        Watch4GNewVersionEvent newVersionEvent = new Watch4GNewVersionEvent();
        newVersionEvent.setType(type);
        newVersionEvent.setWatchId(watchAccount.getWatchId());
        newVersionEvent.setMobileId(mobAccount.getMobileId());
        newVersionEvent.setCurVersion(watchAccount.getFirmware());
        newVersionEvent.setCurBuildTime(watchAccount.getVersionBuildTime());
        newVersionEvent.setNewVersion(versionBean.getVersion());
        newVersionEvent.setNewBuildTime(versionBean.getBuildTime());
        newVersionEvent.setReleaseNote(versionBean.getReleaseNote());
        newVersionEvent.setSize(versionBean.getSize());

        LogUtil.info("param=" + newVersionEvent);
        BabyEventManager.post4GNewVersionEvent(newVersionEvent);
    }

    /**
     * 同步开关及授权信息
     *
     * @param context               上下文
     * @param authorize             授权开关状态 0为关,1为开
     * @param downChannel           数据流向限制开关 1为wifi,2为2G/3G/4G流量
     * @param autoFlag              自动同意流量下载授权开关状态 0为关,1为开
     * @param listener              同步开关回调
     */
    public static void syncSwitchAuthorizeState(final Context context, int authorize,
            int downChannel, int autoFlag, final SyncWatch4GOneVersionListener listener) {
        LogUtil.info("sync4GSwitchAuthorizeState authorize=" + authorize + "--wifiOrTraffic="
                + downChannel + "--autoFlag=" + autoFlag);
        // On missing accounts or IDs the builder has already called listener.onError(0) and
        // returned null, so this method sends only when a param exists. HTTP failures arrive as
        // onError(1), which lets the caller tell the two cases apart.
        final Watch4GSwitchAuthorizeStateParam param = buildSwitchAuthorizeParam(context, authorize,
                downChannel, autoFlag, listener);
        LogUtil.info("sync4GSwitchAuthorizeState param=" + param);
        if (param != null) {
            LogUtil.info("param=" + param);
            BabyServiceImpl.getInstance(context).switchAuthorizeState(param)
                    .a(AndroidSchedulers.mainThread())
                    .b(new HttpSubscriber<Object>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            LogUtil.info("sync4GSwitchAuthorizeState CodeWapper=" + codeWapper);
                            if (listener != null) {
                                listener.onError(1);
                            }
                        }

                        @Override
                        public void onNext(Object object) {
                            // Whatever value the server returns counts as success; the body is
                            // only logged and not passed on.
                            LogUtil.info("sync4GSwitchAuthorizeState onNext=" + object);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * 同步手表固件版本信息至云端
     *
     * @param context               上下文
     * @param type                  升级类型
     * @param downChannel           数据下载通道
     * @param version               固件版本名称
     * @param buildTime             构建时间
     * @param listener              同步固件版本回调
     */
    public static void syncOneVersion(Context context, int type, int downChannel, String version,
            String buildTime, final SyncWatch4GOneVersionListener listener) {
        LogUtil.info("sync4GOneVersion");

        // A null param here is not reported to the listener; the call simply ends with no
        // callback.
        Watch4GCurrentVersionUpdataParam param = buildCurrentVersionParam(context, type,
                downChannel, version, buildTime);
        if (param != null) {
            LogUtil.info("param=" + param);
            BabyServiceImpl.getInstance(context).syncCurrentVersion(param)
                    .a(AndroidSchedulers.mainThread())
                    .b(new HttpSubscriber<Object>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            LogUtil.info("sync4GOneVersion CodeWapper=" + codeWapper);
                            if (listener != null) {
                                listener.onError(1);
                            }
                        }

                        @Override
                        public void onNext(Object object) {
                            // As in syncSwitchAuthorizeState, any response value means success and
                            // only onSuccess() is called.
                            LogUtil.info("sync4GOneVersion onNext=" + object);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });

        }

    }


    public static void get4GNewVersion(final Context context, final int type,
            final GetWatch4GNewVersionListener listener) {
        LogUtil.info("get4GNewVersion");
        // When FunSupportUtil.isSupport4GNewVersion is false the method only logs an error; the
        // listener gets no callback at all.
        if (!FunSupportUtil.isSupport4GNewVersion(context)) {
            LogUtil.error("net address is error");
        } else {
            final WatchVersionParam param = buildWatchVersionParam(context, listener);
            if (param == null) {
                if (listener != null) {
                    listener.onError(0);
                }
            } else {
                LogUtil.info("get4GNewVersion param=" + param);
                // The param is final because the subscriber reads its watch ID later, when the
                // response arrives.
                BabyServiceImpl.getInstance(context).get4GNewVersion(param)
                        .a(AndroidSchedulers.mainThread())
                        .b(new HttpSubscriber<Object>(){
                    @Override
                    public void onNext(Object object) {
                        LogUtil.info("getI11NewVersion onNext=" + object);
                        if (object != null) {
                            // The red point and version event are set for TYPE_NORMAL callers
                            // before the body is parsed, so they happen even when the server bean
                            // turns out to be a forced update.
                            if (type == TYPE_NORMAL) {
                                saveRedPointState(context, param.getWatchId(), true);
                                BabyEventManager.postVersionEvent(param.getWatchId(), 7, 1);
                            }
                            // The response arrives as a generic Object, so it is serialized back
                            // to JSON and read into Watch4GVersionBean to get typed fields.
                            String json = JSONUtil.toJSON(object);
                            Watch4GVersionBean versionBean = JSONUtil.toObject(json,
                                    Watch4GVersionBean.class);

                            LogUtil.info("getI11NewVersion watch4GVersionBean=" + versionBean);

                            if (listener != null) {
                                listener.onSuccess(versionBean);
                            }

                            // A forced bean only logs here; the listener above already received
                            // it. Otherwise TYPE_NORMAL callers start dealShowPopOnMain, which
                            // makes one or two more requests before deciding whether to post a pop
                            // event.
                            if (versionBean.getType() == TYPE_FORCE) {
                                LogUtil.info("强制更新");
                            } else {
                                if (type == TYPE_NORMAL) {
                                    dealShowPopOnMain(context, versionBean);
                                }
                            }

                        } else {
                            // An empty response is still a success: the listener gets
                            // onSuccess(null), not onError.
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if (listener != null) {
                            listener.onError(1);
                        }
                        LogUtil.info("getI11NewVersion onHttpError=" + codeWapper);
                    }
                });
            }

        }

    }

    /**
     * 获取手表版本信息
     * @param context   上下文
     * @param listener  查询结果回调
     */
    public static void getWatchVersion(final Context context, final int type, final
        GetWatchVersionListener listener) {
        // Proceeds if any one of the three watch-version features is supported; only when all
        // three are off does it log and return without callbacks.
        if (!FunSupportUtil.isSupportWatchVersion(context)
                && !FunSupportUtil.isSupportWatchVersionCheck(context)
                && !FunSupportUtil.isSupportWatchVersionUpgrade(context)) {
            LogUtil.error("net address is error");
        } else {
            // Only this method's listener is passed, so missing data yields listener.onFail(0)
            // from the builder and no request is sent.
            final WatchVersionParam param = buildVersionParamWithListeners(listener, null, context);
            if (param != null) {
                BabyServiceImpl.getInstance(context).getWatchVersion(param)
                        .a(AndroidSchedulers.mainThread())
                        .b(new HttpSubscriber<Object>() {
                            @Override
                            public void onHttpError(HttpBusinessException exception,
                                    CodeWapper codeWapper) {
                                // An HTTP failure is not passed to the listener; it is logged and
                                // announced for this watch through BabyEventManager only.
                                LogUtil.error("getWatchVersion failed:" + codeWapper);
                                BabyEventManager.postVersionEvent(param.getWatchId(), 5, -1);
                            }

                            @Override
                            public void onNext(Object object) {
                                // The generic response is serialized once; the same string drives
                                // the empty check, the version parse, the saved JSON and the bean
                                // given to the listener.
                                String result = JSONUtil.toJSON(object);
                                LogUtil.info("手表版本信息：" + result);
                                // An empty or literal "null" body clears the saved new-version
                                // JSON for any type, then still falls through to
                                // listener.onSuccess below.
                                if (StringUtils.isEmpty(result) || "null".equals(result)) {
                                    saveNewVersionJson(context, param.getWatchId(), "");
                                } else {
                                    if (type == TYPE_NORMAL) {
                                        saveRedPointState(context, param.getWatchId(), true);
                                        BabyEventManager.postVersionEvent(param.getWatchId(), 7,
                                                1);
                                    }
                                    // localBuildTime is read only for isI3Watch watches; for
                                    // others it stays empty, and the equal-version branch below
                                    // also requires isI3Watch, so it is not used for them.
                                    String localBuildTime = "";
                                    if (FunSupportUtil.isI3Watch(context)) {
                                        localBuildTime = getI3CurrentBuildTime(context,
                                                param.getWatchId());
                                    }

                                    // localVersion prefers the previously saved new-version bean
                                    // over the watch firmware, so once a newer version has been
                                    // saved, later responses are compared with that saved one.
                                    // Example: firmware 1.0, saved 1.1, server 1.1: compare gives
                                    // 0, so a non-isI3Watch watch gets no new event.
                                    Watch4GVersionBean bean = getSavedNewVersion(context,
                                            param.getWatchId());
                                    String localVersion = null;
                                    if (bean != null) {
                                        localVersion = bean.getVersion();
                                        LogUtil.info("localVersion == " + localVersion);
                                    } else {
                                        // The firmware is used only when no saved bean is
                                        // returned; if the account is missing too, localVersion
                                        // stays null and none of the event branches below can run.
                                        WatchAccount account = StateManager.getInstance()
                                                .getCurrentWatchAccount(context);
                                        if (account != null) {
                                            localVersion = account.getFirmware();
                                        }
                                    }

                                    String newVersion = null;
                                    String newBuildTime = "";
                                    // A JSONException, such as a missing "version" key, leaves
                                    // newVersion null, which sends control to the final else
                                    // branch and posts nothing. For isI3Watch watches a missing
                                    // "buildTime" also throws, and the catch resets newVersion, so
                                    // the whole response counts as not newer.
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        newVersion = jsonObject.getString("version");
                                        LogUtil.info("newVersion == " + newVersion);

                                        if (FunSupportUtil.isI3Watch(context)) {
                                            newBuildTime = jsonObject.getString("buildTime");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        newVersion = null;
                                        newBuildTime = "";
                                    }

                                    LogUtil.debug("VersionUtil.compare(newVersion, localVersion) == "
                                            + VersionUtil.compare(newVersion, localVersion));

                                    // Taken when VersionUtil.compare(newVersion, localVersion)
                                    // returns 1. A TYPE_NORMAL call then marks the watch handled,
                                    // saves the raw result so the next identical response compares
                                    // equal against it, and posts a version event carrying
                                    // parseIsAuthorized's value, which is -1 when the field is
                                    // absent.
                                    if (newVersion != null && localVersion != null && VersionUtil
                                            .compare(newVersion, localVersion) == 1) {
                                        LogUtil.info(
                                                "有新版本,并且版本号比之前保存在本地的版本号要高 , newVersion == "
                                                        + newVersion + " , localVersion == "
                                                        + localVersion);
                                        if (type == TYPE_NORMAL) {
                                            markHandled(param.getWatchId());
                                            LogUtil.info(
                                                    "有新版本,并且版本比本地保存的要高,通知主界面显示对话框");
                                            saveNewVersionJson(context, param.getWatchId(), result);
                                            BabyEventManager
                                                    .postVersionEvent(param.getWatchId(), 8,
                                                            parseIsAuthorized(result));
                                        }
                                    } else if (newVersion != null && localVersion != null
                                            && VersionUtil.compare(newVersion, localVersion) == 0
                                            && FunSupportUtil.isI3Watch(context)) {
                                        // Reached only when versions compare equal on an isI3Watch
                                        // watch, so build time decides. The new build time is
                                        // stored as the current one for any type, while saving the
                                        // result, marking handled and posting the type event need
                                        // TYPE_NORMAL.
                                        LogUtil.info("有新版本,版本号相同"
                                                + " , newBuildTime == " + newBuildTime
                                                + " , currentBuildTime == " + localBuildTime);
                                        // Both build times must be non-empty and the new one must
                                        // compare higher; otherwise only the log line in the else
                                        // branch runs.
                                        if (!StringUtils.isEmpty(localBuildTime)
                                                && !StringUtils.isEmpty(newBuildTime)
                                                && VersionUtil.compare(newBuildTime, localBuildTime) == 1) {
                                            LogUtil.info("有新版本,版本号相同,但构建时间不一样 , "
                                                    + "newBuildTime == " + newBuildTime
                                                    + " , currentBuildTime == " + localBuildTime);
                                            // Storing the new build time as the local one means
                                            // the same response next time compares 0 on build time
                                            // and takes the else branch, so the notice is not
                                            // repeated.
                                            saveI3CurrentBuildTime(context, param.getWatchId(), newBuildTime);
                                            if (type == TYPE_NORMAL) {
                                                markHandled(param.getWatchId());
                                                LogUtil.info("有新版本,并且版本比本地保存的要高,通知主界面显示对话框");
                                                saveNewVersionJson(context, param.getWatchId(), result);
                                                BabyEventManager.postVersionTypeEvent(param.getWatchId(), 8);
                                            }
                                        } else {
                                            LogUtil.info("I3手表新固件版本构建时间比当前固件版本构建时间晚,不需要主界面显示对话框");
                                        }
                                    } else {
                                        LogUtil.info(
                                                "有新版本,但版本比本地保存的要低,不需要主界面显示对话框 , newVersion == "
                                                        + newVersion + " , localVersion == "
                                                        + localVersion);
                                    }
                                }

                                // The listener is told after all local saves and events, whatever
                                // branch ran above, with the same JSON converted to
                                // WatchVersionBean.
                                if (listener != null) {
                                    WatchVersionBean watchVersionBean = JSONUtil
                                            .toObject(result, WatchVersionBean.class);
                                    listener.onSuccess(watchVersionBean);
                                } else {
                                    LogUtil.info("listener is null");
                                }
                            }
                        });
            }
        }
    }


    /**
     * Does nothing when either account or either ID is missing; agree is sent as the param's type.
     * There is no listener, so the caller never learns the outcome.
     */
    public static void sendVerAuth(final Context context, int agree, String version) {

        WatchAccount account = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        if (account != null && mobAccount != null) {
            String watchId = account.getWatchId();
            String mobileId = mobAccount.getMobileId();
            if (watchId != null && mobileId != null) {

                WatchVerAuthParam param = createVerAuthParam(watchId, mobileId, version, agree);

                BabyServiceImpl.getInstance(context).sendVerAuth(param)
                        .a(AndroidSchedulers.mainThread())
                        .b(new HttpSubscriber<Object>() {
                            // Both overrides only defer to HttpSubscriber's own handling; nothing
                            // else is done with the result.
                            @Override
                            public void onHttpError(HttpBusinessException e,
                                    CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                            }

                            @Override
                            public void onNext(Object object) {
                                super.onNext(object);
                            }
                        });

            }
        }

    }


    /**
     * 检测手表是否被推送升级消息
     */
    public static void checkIsPushToI3(final Context context, final VersionPushParam param,
                                       final OnCheckIsPushToI3Listener listener) {
        // Takes a ready param rather than reading StateManager, so the caller chooses the watch;
        // the watch ID for the saved state comes from that param.
        BabyServiceImpl.getInstance(context).checkIsPushToI3(param)
                .a(AndroidSchedulers.mainThread()).b(new HttpSubscriber<Object>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (listener == null) {
                    LogUtil.warn("checkIsPushToI3Watch fail ,but listener should not be null ");
                } else {
                    listener.onFail(codeWapper);
                }
            }

            @Override
            public void onNext(Object object) {
                super.onNext(object);
                if (listener == null) {
                    LogUtil.warn("checkIsPushToI3Watch success ,but listener should not be null ");
                } else {
                    // String.valueOf turns the response into text, a null response becoming
                    // "null". It is stored via saveI3PushedState before the listener hears it, and
                    // only when a listener exists, so getI3PushedState reflects only calls made
                    // with a listener.
                    String state = String.valueOf(object);
                    saveI3PushedState(context, param.getWatchId(), state);
                    listener.onSuccess(state);
                }
            }
        });
    }

    /**
     * 推送升级消息给手表
     */
    public static void pushUpdateInfoToI3(final Context context, final VersionPushParam param,
                                          final OnPushUpdateInfoListener listener) {
        // Passes the outcome to the listener only; no local state changes, and a null listener
        // just produces a warning log.
        BabyServiceImpl.getInstance(context).pushUpdateInfoToI3(param)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (listener == null) {
                            LogUtil.warn("pushUpdateInfoToI3Watch fail ,listener should be null!");
                        } else {
                            listener.onFail(codeWapper);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (listener == null) {
                            LogUtil.warn("pushUpdateInfoToI3Watch success ,listener should be null!");
                        } else {
                            listener.onSuccess();
                        }
                    }
                });
    }

    // 判断是否弹窗提醒过,未提醒过就保存版本信息并通知主页面,否则无更改
    private static void showPopIfNotSaved(Context context, Watch4GVersionBean newBean, int type) {
        LogUtil.info("get4GIsHadShowPopOnMain type=" + type + "--bean=" + newBean);
        WatchAccount account = StateManager.getInstance().getCurrentWatchAccount(context);
        String watchId = account.getWatchId();
        Watch4GVersionBean savedVersion = getSavedNewVersion(context, watchId);
        LogUtil.info("本地保存检测到过的version=" + savedVersion);

        // Saving before posting means a repeated check with the same version and build time finds
        // it saved and posts nothing. Example: saved 3.1 build 20 and new 3.1 build 20 give true,
        // so no event.
        boolean isHadSave = isVersionAlreadySaved(savedVersion, newBean);

        LogUtil.info("isHadSave=" + isHadSave);
        if (!isHadSave) {
            // Writes the bean as JSON under the same key getWatchVersion fills with the server's
            // raw result, so either path can stop the other from announcing the same version
            // again.
            saveVersionInfo(context, watchId, newBean);
            showNewVersionPopOnMain(type, context, newBean);
        }
    }

    /**
     * 获取手表授权信息状态: 是否开启,开启2G/3G/4G流量,开启自动许可下载
     * @param context   上下文
     * @param listener  获取开关信息回调
     */
    public static void getAuthorizeState(final Context context,
            final GetWatch4GAuthorizeStateListener listener) {
        LogUtil.info("getI11AuthorizeState");
        // Callers need a current watch account and a non-null listener, as both are used directly.
        // A null bean gives onError(0) and an HTTP failure onError(1).
        WatchAccountParam param = new WatchAccountParam();
        WatchAccount account = StateManager.getInstance().getCurrentWatchAccount(context);
        param.setWatchId(account.getWatchId());
        LogUtil.info("getI11AuthorizeState-watchId=" + account.getWatchId());
        BabyServiceImpl.getInstance(context).get4GAuthorizeState(param)
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Watch4GGetAuthorizeStateBean>() {
                    @Override
                    public void onNext(Watch4GGetAuthorizeStateBean authorizeStateBean) {
                        LogUtil.info("onNext");
                        if (authorizeStateBean != null) {
                            LogUtil.info("get4GAuthorizeState onNext="+authorizeStateBean.toString());
                            listener.onSuccess(authorizeStateBean);
                        } else{
                            LogUtil.info("get4GAuthorizeState onNext="+null);
                            listener.onError(0);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.info("get4GAuthorizeState codeWapper="+codeWapper);
                        listener.onError(1);
                    }
                });
    }


    /**
     * I11手表获取其当前是否已经连接网络
     * @param context   上下文
     * @param listener  获取网络连接信息结果的回调
     */
    public static void getWifiState(Context context,
            final GetWatch4GWifiListener listener) {
        // HTTP failures are only logged, so the listener hears nothing and dealShowPopOnMain's
        // Wi-Fi step simply stops there. Successes pass the bean through as is, null included.
        LogUtil.info("get4GWifiState");
        WatchAccount account = StateManager.getInstance().getCurrentWatchAccount(context);
        LogUtil.info("getI11WifiState-account=" + account);
        BabyServiceImpl.getInstance(context).get4GWifiState(account.getWatchId())
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Watch4GWifiBean>() {
                    @Override
                    public void onNext(Watch4GWifiBean wifiBean) {
                        LogUtil.info("get4GWifiState onNext=" + wifiBean);
                        listener.onSuccess(wifiBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.info("getI11WifiState-codeWapper=" + codeWapper);
                    }
                });
    }

    /**
     * Needs a current watch account; the response goes to the listener as a raw Object, and any
     * HTTP failure becomes onFail() with no details.
     */
    public static void getAutoAuthorize(Context context,
            final GetAutoAuthorizeListener listener) {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        BabyServiceImpl.getInstance(context).getAutoAuthorize(watchAccount.getWatchId())
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        LogUtil.info("onNext=" + object);
                        if (listener != null) {
                            listener.onSuccess(object);
                        }
                    }
                });

    }

    public static void getWatchVersionDetail(Context context,
            final GetWatchVersionDetailListener listener) {

        // Both listeners are passed as null, so this listener is told of missing data only once,
        // below.
        final WatchVersionParam versionParams = buildVersionParamWithListeners(null, null,
                context);
        if (versionParams == null) {
            LogUtil.info("versionParams = null");
            if (listener != null) {
                listener.onFail(0);
            }
        } else {
            LogUtil.info("versionParams = " + versionParams.toString());
        }

        // Missing data gave onFail(0) above and an HTTP failure gives onFail(1), matching the
        // codes used by getWatchVersion's builder and the other listeners in this class.
        if (versionParams != null) {
            BabyServiceImpl.getInstance(context).getWatchVersionDetail(versionParams)
                    .a(AndroidSchedulers.mainThread())
                    .b(new HttpSubscriber<Object>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            LogUtil.info("HttpBusinessException=" + e);
                            LogUtil.info("watchVersion error=" + codeWapper);
                            listener.onFail(1);
                        }

                        @Override
                        public void onNext(Object object) {
                            LogUtil.info("watchVersion success=" + object);
                            if (listener != null) {
                                listener.onSuccess(object);
                            }
                        }
                    });
        }
    }

    // 清空手表保存本地的版本信息
    public static void clearVersionInfo(Context context, String watchId) {
        // Writes an empty string under the same new_version_info_ key that getWatchVersion and
        // showPopIfNotSaved fill, so the earlier saved version is overwritten.
        LogUtil.info("置空手表版本信息");
        saveNewVersionJson(context, watchId, "");
    }

    public static void saveVersionInfo(Context context, String watchId,
            Watch4GVersionBean versionBean) {
        // Same key as saveNewVersionJson; this variant serializes a bean, while getWatchVersion
        // stores the server's raw JSON string. getSavedNewVersion reads either form as
        // Watch4GVersionBean.
        String versionInfo = JSONUtil.toJSON(versionBean);
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, versionInfo);
    }

    public static void getI3BuildTime(Context context, String watchId,
                                      final OnGetI3BuildTimeListener listener) {
        // Nothing is stored locally here; the caller decides whether to pass the returned build
        // time to saveI3CurrentBuildTime.
        BabyServiceImpl.getInstance(context).getI3BuildTime(watchId)
                .a(AndroidSchedulers.mainThread()).b(new HttpSubscriber<Object>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                if (listener == null) {
                    LogUtil.debug("getI3BuildTime fail, listener should not be null !!");
                } else {
                    listener.onFail(codeWapper);
                }
            }

            @Override
            public void onNext(Object object) {
                super.onNext(object);
                if (listener == null) {
                    LogUtil.debug("getI3BuildTime success, listener should not be null !!");
                } else {
                    LogUtil.debug("getI3BuildTime success === " + JSONUtil.toJSON(object));
                    // The build time is taken from the response's versionBuildTime field by
                    // serializing the Object and reading that key; the cast expects
                    // JSONUtil.getValue to yield a String there.
                    String buildTime = (String) JSONUtil.getValue(JSONUtil.toJSON(object),
                            "versionBuildTime");
                    LogUtil.debug("currentBuildTime == " + buildTime);
                    listener.onSuccess(buildTime);
                }
            }
        });
    }

    /**
     * 保存最新版本的JSON字符串
     *
     * @param context   上下文
     * @param watchId   需要保存版本信息对应的手表id
     * @param json      最新版本的信息Json字符串
     */
    public static void saveNewVersionJson(Context context, String watchId, String json) {
        // Overwrites any earlier value for this watch; an empty json is how clearVersionInfo and
        // getWatchVersion record that no new version is saved.
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, json);
    }


    /**
     * 保存手表版本功能菜单栏的是否显示红点的状态
     *
     * @param context       上下文
     * @param watchId       需要保存信息对应的手表id
     * @param isShowRedPoint 菜单栏红点状态
     */
    public static void saveRedPointState(Context context, String watchId,
                                         boolean isShowRedPoint) {
        LogUtil.info("saveIsShowRedPointOnLeftFragment=" + isShowRedPoint);
        // The key has no separator between the prefix and watchId, and getRedPointState must build
        // it identically to read the flag back.
        SharedTool.getInstance(context)
                .saveBoolean("watch_show_new_version_red_point" + watchId,
                        isShowRedPoint);
    }


    /**
     * Seeds a false flag for each non-null account whose ID is not yet present. Existing flags,
     * true ones included, are kept, so calling it again after markHandled resets nothing. A null
     * or empty list does nothing.
     */
    public static void initHandledFlags(List<WatchAccount> accounts) {
        if (accounts != null && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                WatchAccount account = accounts.get(i);
                if (account != null) {
                    String watchId = account.getWatchId();
                    if (!handledWatchIds.containsKey(watchId)) {
                        handledWatchIds.put(watchId, false);
                    }
                }

            }
        }
    }

    // 相较本地保存的版本, 判断新拉到的版本是否已保存过
    private static boolean isVersionAlreadySaved(Watch4GVersionBean savedVersion,
            Watch4GVersionBean newBean) {
        // Treats the new bean as already saved unless it is strictly newer: a higher name, or an
        // equal name and a higher build time. Nothing saved or a blank saved name counts as
        // unsaved. Example: saved 5.0 build 7, new 5.0 build 9: names compare 0, builds 1, so
        // false and the pop is shown.
        boolean isHadSave = false;
        if (savedVersion != null) {
            String savedName = savedVersion.getVersion();
            String savedBuildTime = savedVersion.getBuildTime();
            String newName = newBean.getVersion();
            String newBuildTime = newBean.getBuildTime();

            LogUtil.info(
                    "本地保存检测到过的version=" + savedName + "--bulidTime=" + savedBuildTime);
            LogUtil.info("最新检测到过的version=" + newName + "--bulidTime=" + newBuildTime);

            if (!StringUtils.isBlank(savedName)) {
                // A result of 1 means the first argument is higher. Here the first argument is the
                // new version, the same order as the check in getWatchVersion.
                int compareName = VersionUtil.compare(newName, savedName);
                LogUtil.info("compareName=" + compareName);
                if (compareName == 1) {
                    // 新的版本名较大, 视为未保存过
                } else if (compareName == 0) {
                    //版本名相同,比较版本构建号
                    int compareBuildTime = VersionUtil.compare(newBuildTime, savedBuildTime);
                    LogUtil.info("compareBuildTime=" + compareBuildTime);
                    // An equal or lower build time, or any other compare result, counts as already
                    // saved.
                    if (compareBuildTime == 1) {
                        // 新的构建号较大, 视为未保存过
                    } else {
                        LogUtil.info("版本号相同，但构建号已保存过");
                        isHadSave = true;
                    }
                } else {
                    // Any name result other than 1 or 0, such as a lower new version, counts as
                    // saved, so the pop is not shown for it.
                    LogUtil.info("版本号已保存过");
                    isHadSave = true;
                }
            }
        }
        return isHadSave;
    }

    /**
     * Statuses 0, 1 and 2 count as connected; any other value or a null bean counts as not
     * connected, which leads dealShowPopOnMain to the Wi-Fi-switch case.
     */
    public static boolean isWifiConnected(Watch4GWifiBean wifiBean) {
        boolean isConnected = false;
        if (wifiBean != null) {
            int status = wifiBean.getStatus();
            if (status == 0 || status == 1 || status == 2) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Unknown IDs are added as false as a side effect, so a later markHandled for them takes
     * effect. Example: isHandled("x") returns false and stores x, markHandled("x") sets it true,
     * and the next isHandled("x") returns true.
     */
    public static boolean isHandled(String watchId) {
        boolean isHandled;
        if (handledWatchIds.containsKey(watchId)) {
            isHandled = handledWatchIds.get(watchId);
        } else {
            isHandled = false;
            handledWatchIds.put(watchId, isHandled);

        }
        return isHandled;
    }

    /**
     * Unlike the other builders it does not need firmware: only both accounts, the watch ID and
     * the mobile ID. Missing data gives listener.onError(0) and a null result.
     */
    private static Watch4GSwitchAuthorizeStateParam buildSwitchAuthorizeParam(Context context,
            int authorize, int downChannel, int autoFlag,
            SyncWatch4GOneVersionListener listener) {
        Watch4GSwitchAuthorizeStateParam param;
        LogUtil.info("Watch4GSwitchAuthorizeStateParam");
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatchAccount(context);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        LogUtil.info("watchAccount=" + watchAccount);
        if (watchAccount == null || mobAccount == null) {
            if (listener != null) {
                listener.onError(0);
            }
            LogUtil.info("watchAccount or mobAccount=null");
            param = null;
        } else {

            String watchId = watchAccount.getWatchId();
            String mobileId = mobAccount.getMobileId();
            if (watchId == null || mobileId == null) {
                if (listener != null) {
                    listener.onError(0);
                }
                LogUtil.info("WatchId or getMobileId or firmware=null");
                param = null;
            } else {
                param = createSwitchAuthorizeParam(mobileId, watchId, authorize, downChannel,
                        autoFlag);
            }
        }
        return param;
    }


    /**
     * Reads what saveNewVersionJson, saveVersionInfo or getWatchVersion stored under
     * new_version_info_ plus watchId and parses it as Watch4GVersionBean; getWatchVersion checks
     * the result for null before use.
     */
    public static Watch4GVersionBean getSavedNewVersion(Context context, String watchId) {
        String newVersionJson = SharedTool.getInstance(context)
                .getString("new_version_info_" + watchId);
        Watch4GVersionBean versionBean = JSONUtil.toObject(newVersionJson, Watch4GVersionBean.class);
        return versionBean;
    }

    /**
     * The type here is the situation found by dealShowPopOnMain, not the event type: the forced
     * and Wi-Fi-switch situations post with TYPE_NONE, the manual one with TYPE_NORMAL, and
     * TYPE_NONE or any other value posts nothing.
     */
    private static void dealHaveNewVersion(Context context, int type, Watch4GVersionBean bean) {
        LogUtil.info("deal4GHaveNewVersion type=" + type + "--bean=" + bean);
        switch (type) {
            case TYPE_NORMAL:
                // With authorization on and the traffic channel allowed, a pop is raised only when
                // the bean's getManualAuthorize() is 1.
                if (bean.getManualAuthorize() == 1) {
                    showPopIfNotSaved(context, bean, TYPE_NORMAL);
                } else {
                    // 手动更新为否,不弹出更新对话框
                }
                break;
            case TYPE_FORCE:
                showPopIfNotSaved(context, bean, TYPE_NONE);
                break;
            case TYPE_WIFI_SWITCH:
                showPopIfNotSaved(context, bean, TYPE_NONE);
                break;
            default:
                break;
        }
    }

    /**
     * Chains up to two requests before deciding: first the authorize state, then, only if
     * authorized without channel 2, the Wi-Fi state. Errors at either step are only logged, so no
     * pop is raised.
     */
    private static void dealShowPopOnMain(final Context context, final Watch4GVersionBean
            versionBean) {
        LogUtil.info("dealShowPopOnMainActivity watchVersionBean=" + versionBean);
        getAuthorizeState(context, new GetWatch4GAuthorizeStateListener() {
            @Override
            public void onError(int errorType) {
                LogUtil.info("get4GAuthorizeState onFail=" + errorType);
            }

            @Override
            public void onSuccess(Watch4GGetAuthorizeStateBean watchAuthorize) {
                LogUtil.info("get4GAuthorizeState onSuccess");
                boolean isAuthorize = watchAuthorize.getIsAuthorizeSwitch() == AUTHORIZE_ON;
                // 下载通道为2表示使用流量
                boolean isTraffic = watchAuthorize.getDownChannelSwitch() == 2;
                LogUtil.info("isAuthorize=" + isAuthorize + "--isTraffic=" + isTraffic);
                // Outcomes: authorized with channel 2 goes to TYPE_NORMAL, authorized otherwise
                // asks for the watch's Wi-Fi state, and any switch value other than AUTHORIZE_ON
                // goes to TYPE_FORCE.
                if (isAuthorize) {
                    if (isTraffic) {
                        dealHaveNewVersion(context, TYPE_NORMAL, versionBean);
                    } else {
                        getWifiState(context, new GetWatch4GWifiListener() {
                            @Override
                            public void onError(int errorType) {
                                LogUtil.info("get4GWifiState onFail="+errorType);
                            }

                            @Override
                            public void onSuccess(Watch4GWifiBean wifiBean) {
                                LogUtil.info("get4GWifiState onSuccess="+wifiBean);
                                // A connected watch leads to TYPE_NONE, which dealHaveNewVersion
                                // ignores; a disconnected one leads to TYPE_WIFI_SWITCH and a pop
                                // posted as TYPE_NONE.
                                if (isWifiConnected(wifiBean)) {
                                    dealHaveNewVersion(context, TYPE_NONE, versionBean);
                                } else {
                                    dealHaveNewVersion(context, TYPE_WIFI_SWITCH, versionBean);
                                }
                            }
                        });
                    }
                } else {
                    dealHaveNewVersion(context, TYPE_FORCE, versionBean);
                }
            }
        });

    }


    /**
     * Stores the state text from checkIsPushToI3 under a watch-specific key; getI3PushedState
     * reads it back with the same prefix.
     */
    public static void saveI3PushedState(Context context, String watchId, String state) {
        SharedTool.getInstance(context).saveString("i3_watch_version_pushed_state_" + watchId, state);
    }

    /**
     * @param context         上下文
     * @param watchId         标识I11手表唯一id
     * @param enableAuthorize true:自动开启授权;
     *                        false取消自动开启授权
     */
    public static void save4GAutoOpenAuthorize(Context context, String watchId,
            boolean enableAuthorize) {
        // The key prefix has no separator before watchId; get4GAutoOpenAuthorize must use the same
        // string to read the flag.
        LogUtil.info("save4GCheckVersionName watchId=" + watchId);
        SharedTool.getInstance(context).saveBoolean("4G_watch_auto_open_authorize" + watchId,
                enableAuthorize);
    }

    /**
     * Example: after initHandledFlags with watches A and B, markHandled("A") makes isHandled("A")
     * true while B stays false, and markHandled("C") changes nothing because C was never seeded.
     */
    public static void markHandled(String watchId) {
        if (handledWatchIds.containsKey(watchId)) {
            handledWatchIds.put(watchId, true);
        }
    }

    /**
     * Result of checkIsPushToI3: onSuccess gets the response as text, onFail the wrapped HTTP
     * error.
     */
    public static interface OnCheckIsPushToI3Listener {
        void onSuccess(String state);

        void onFail(CodeWapper codeWapper);
    }

    public static interface OnPushUpdateInfoListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Used by getWatchVersion; onFail receives 0 when local data is missing, while HTTP errors
     * there do not reach this listener.
     */
    public static interface GetWatchVersionListener {
        void onSuccess(WatchVersionBean watchVersion);

        void onFail(int errorType);
    }

    /**
     * Used by getWatchVersionDetail: onFail(0) for missing local data, onFail(1) for HTTP errors,
     * onSuccess with the raw response.
     */
    public static interface GetWatchVersionDetailListener {
        void onSuccess(Object object);

        void onFail(int errorType);
    }

    /**
     * onSuccess receives the versionBuildTime value read from getI3BuildTime's response.
     */
    public static interface OnGetI3BuildTimeListener {
        void onSuccess(String currentBuildTime);

        void onFail(CodeWapper codeWapper);
    }

    public static interface GetAutoAuthorizeListener {
        void onSuccess(Object object);

        void onFail();
    }

    /**
     * Reads the value saveI3PushedState wrote; the key string must match that method's exactly.
     */
    public static String getI3PushedState(Context context, String watchId) {
        return SharedTool.getInstance(context).getString("i3_watch_version_pushed_state_" + watchId);
    }


    /**
     * I3手表保存当前固件版本构建时间
     *
     * @param context   上下文
     * @param watchId   需要保存信息对应的手表id
     * @param buildTime 构建时间
     */
    public static void saveI3CurrentBuildTime(Context context, String watchId, String buildTime) {
        // The key contains a space before the final underscore; getI3CurrentBuildTime uses the
        // identical string, so both must change together or saved build times are no longer found.
        SharedTool.getInstance(context)
                .saveString("I3_watch_current_version_build_time _" + watchId, buildTime);
    }

    /**
     * 解析json串中isAuthorized的值, 无法解析时返回-1
     *
     * @param json      json字符串
     */
    private static int parseIsAuthorized(String json) {
        // Returns -1 for an empty or "null" string, unparsable JSON, or a missing or non-numeric
        // isAuthorized field, since org.json's getInt throws in those cases and the catch keeps
        // the default.
        int isAuthorized = -1;
        if (!StringUtils.isEmpty(json) && !"null".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                isAuthorized = jsonObject.getInt("isAuthorized");
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        return isAuthorized;
    }

    /**
     * Read by getWatchVersion for isI3Watch watches to compare build times when the versions are
     * equal.
     */
    public static String getI3CurrentBuildTime(Context context, String watchId) {
        return SharedTool.getInstance(context)
                .getString("I3_watch_current_version_build_time _" + watchId);
    }

    /**
     * 获取手表版本功能菜单栏的是否显示红点的状态
     *
     * @param context       上下文
     * @param watchId       需要保存信息对应的手表id
     */
    public static boolean getRedPointState(Context context, String watchId) {
        // Reads the flag saved by saveRedPointState; getWatchVersion and get4GNewVersion set it to
        // true for TYPE_NORMAL calls, and no method in this class passes false.
        boolean isShowRedPoint = SharedTool.getInstance(context)
                .getBoolean("watch_show_new_version_red_point" + watchId);
        LogUtil.info("getIsShowRedPointOnLeftFragment=" + isShowRedPoint);
        return isShowRedPoint;
    }

    /**
     * 查询本地保存的是否自动开启流量使用授权
     *
     * @param context   上下文
     * @param watchId   标识I11手表唯一id
     * @return true:自动开启授权;
     * false取消自动开启授权
     */
    public static boolean get4GAutoOpenAuthorize(Context context, String watchId) {
        LogUtil.info("get4GCheckVersionName watchId=" + watchId);
        // Reads the flag written by save4GAutoOpenAuthorize under the same prefix plus watchId.
        boolean isAutoOpenAuthorize = SharedTool.getInstance(context)
                .getBoolean("4G_watch_auto_open_authorize" + watchId);
        LogUtil.info("get4GCheckVersionName=" + isAutoOpenAuthorize);
        return isAutoOpenAuthorize;
    }
}
