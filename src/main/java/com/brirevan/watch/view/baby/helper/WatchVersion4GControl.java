/*
 * Builds the RxJava 1 request chains that read and set a 4G watch's update authorization and wifi
 * state, check for a new version, and fetch version detail and release notes through
 * BabyServiceImpl. Public methods assemble request params from the watch account and current
 * mobile account that StateManager holds, hand them to the service, and attach Func1 helpers that
 * convert the raw responses into beans by round-tripping them through JSONUtil. Several chains run
 * two requests, where a helper discards the first result and builds the second request's param.
 * The only state is one singleton holding the application context.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerTipsParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionDetailBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton created lazily by getInstance with double-checked locking.
 */
public class WatchVersion4GControl{

    private static WatchVersion4GControl mInstance;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold onto an Activity.
     */
    private Context mContext;

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance whatever context they pass.
     */
    public static WatchVersion4GControl getInstance(Context context){
        if(null == mInstance){
            synchronized (WatchVersion4GControl.class){
                if(null == mInstance){
                    mInstance = new WatchVersion4GControl(context);
                }
            }
        }
        return mInstance;
    }

    private WatchVersion4GControl(Context context){
        this.mContext = context.getApplicationContext();
    }

    public boolean isLocalHaveTip(String watchId, String version, String mobileId){
        return false;
    }

    public boolean isLocalHaveVersionDetail(String version, String watchId, String mobileId){
        return false;
    }


    /***
     * 同步获取手表是否开启了自动授权，及检测新版本,同时处理数据
     * @param watchId
     * @param listener
     * @return
     */
    public Observable<Watch4GVersionBean> get4GAutoAuthorizeStateAndCheckNewVersionSync(final String watchId, final GetWatch4GAuthorizeStateListener listener){
        LogUtil.i("get4GAutoAuthorizeState = " + watchId);
        WatchAccountParam param = new WatchAccountParam();
        // An empty or null watchId sends a null param to get4GAuthorizeState instead of a param
        // with no id.
        if(TextUtils.isEmpty(watchId)){
            param = null;
        } else{
            param.setWatchId(watchId);
        }

        // The auth-state result goes to backResultAutoAuthorize, which gives it to the listener
        // and yields true; getCheck4GNewVersionParam then ignores that value and builds a version
        // param from watchId, check4GNewVersion turns that param into the get4GWatchVersion
        // request, and dealDataNewVersion converts the response into a Watch4GVersionBean.
        return BabyServiceImpl.getInstance(mContext).get4GAuthorizeState(param).a(AndroidSchedulers.a())
                .r(backResultAutoAuthorize(listener))
                .a(Schedulers.e()).r(getCheck4GNewVersionParam(watchId))
                .n(check4GNewVersion()).r(dealDataNewVersion()).a(AndroidSchedulers.a());
    }


    /**
     *
     * 同步获取手表是否有新版本（需要处理数据）
     * @param watchId
     * @return
     */
    public Observable<Watch4GVersionBean> checkNewVersionSync(String watchId){
        // param stays null for an empty watchId, and checkWatchVersionParam can also return null
        // when accounts or firmware are missing; in either case the null is passed on to
        // get4GWatchVersion.
        WatchVersionParam param = null;
        if(!TextUtils.isEmpty(watchId)){
            param = checkWatchVersionParam(watchId);
        }
        return BabyServiceImpl.getInstance(mContext).get4GWatchVersion(param).r(dealDataNewVersion())
                .a(AndroidSchedulers.a());
    }


    /**
     * 同步获取手表wifi状态，及同步是否自动授权(需要处理数据)
     * @param watchId
     * @return
     */
    public Observable<Boolean> getWifiStateAndSycAutoAuthSync(final String watchId, boolean isWifi, boolean isTraffic){

        // Worked mapping: isWifi false gives WIFI 0 and channel 1 whatever isTraffic is; isWifi
        // true with isTraffic false gives 1 and 1; both true give 1 and 2.
        int WIFI = 0;
        int DOWN_CHANNEL_SWITCH = 1;

        if(isWifi){
            WIFI = 1;

            if(isTraffic){
                DOWN_CHANNEL_SWITCH = 2;
            } else{
                DOWN_CHANNEL_SWITCH = 1;
            }
        } else{
            WIFI = 0;
        }
        // The auto flag is fixed at 2 for every sync built in this class.
        final int AUTO_FLAG = 2;
        // Built before the wifi request, so it is null when watchId is empty or there is no
        // current mobile account; it is sent only if dealIsNeedConfirm receives true.
        final Watch4GSwitchAuthorizeStateParam param = get4GSwitchAuthorizeStateParam(watchId, WIFI,DOWN_CHANNEL_SWITCH,AUTO_FLAG);


        // dealDataWifi reduces the wifi bean to isCanUseWifi's boolean, and dealIsNeedConfirm uses
        // that boolean as its trigger to fire the authorization sync, then passes it on unchanged.
        return BabyServiceImpl.getInstance(mContext).get4GWifiState(watchId)
                .r(dealDataWifi()).r(dealIsNeedConfirm(param))
                .a(AndroidSchedulers.a());
    }


    /**
     *同步获取手表wifi状态(需要处理数据)
     * @param watchId
     * @return
     */
    public Observable<Boolean> getWifiStateSync(String watchId){

        // Same wifi read as getWifiStateAndSycAutoAuthSync but with no authorization sync; the
        // result is isCanUseWifi's answer.
        return BabyServiceImpl.getInstance(mContext).get4GWifiState(watchId)
                .r(dealDataWifi()).a(AndroidSchedulers.a());
    }


    /***
     * 同步同步自动授权
     * @param watchId
     * @param isWifi
     * @param isTraffic
     * @return
     */
    public Observable<Object> sycAutoAuthSync(String watchId, boolean isWifi, boolean isTraffic){
        // Same isWifi and isTraffic mapping as getWifiStateAndSycAutoAuthSync, with the auto flag
        // fixed at 2.
        int WIFI = 0;
        int DOWN_CHANNEL_SWITCH = 1;

        if(isWifi){
            WIFI = 1;

            if(isTraffic){
                DOWN_CHANNEL_SWITCH = 2;
            } else{
                DOWN_CHANNEL_SWITCH = 1;
            }
        } else{
            WIFI = 0;
        }
        final int AUTO_FLAG = 2;

        Watch4GSwitchAuthorizeStateParam param = get4GSwitchAuthorizeStateParam(watchId, WIFI,
                DOWN_CHANNEL_SWITCH, AUTO_FLAG);

        // The caller receives the raw sync response; no bean conversion is attached.
        return BabyServiceImpl.getInstance(mContext).sync4GSwitchAuthorizeState(param).a(AndroidSchedulers.a());
    }


    /**
     * 同步自动授权同时获取远程版本检查
     * @param watchId
     * @param isWifi
     * @param isTraffic
     * @return
     */
    public Observable<Watch4GVersionBean> syncAutoAuthAndGetManualAuthorizeSync(String watchId, boolean isWifi, boolean isTraffic){
        // Same isWifi and isTraffic mapping as sycAutoAuthSync.
        int WIFI = 0;
        int DOWN_CHANNEL_SWITCH = 1;

        if(isWifi){
            WIFI = 1;

            if(isTraffic){
                DOWN_CHANNEL_SWITCH = 2;
            } else{
                DOWN_CHANNEL_SWITCH = 1;
            }
        } else{
            WIFI = 0;
        }
        final int AUTO_FLAG = 2;

        Watch4GSwitchAuthorizeStateParam param = get4GSwitchAuthorizeStateParam(watchId, WIFI,
                DOWN_CHANNEL_SWITCH, AUTO_FLAG);
        // getCheck4GNewVersionParam discards the sync response and builds the version param from
        // watchId; check4GNewVersion then sends it, and dealDataNewVersion converts the reply.
        return BabyServiceImpl.getInstance(mContext).sync4GSwitchAuthorizeState(param)
                .r(getCheck4GNewVersionParam(watchId)).n(check4GNewVersion()).r(dealDataNewVersion()).a(AndroidSchedulers.a());
    }


    /**
     * 同步选择一个版本
     * @param watchId
     * @param type
     * @param downChannel
     * @param version
     * @param buildTime
     */
    public void sycOneVersionSync(String watchId, int type, int downChannel, String version,
                                  String buildTime){
        // param is null when the watch account, the current mobile account, the firmware or either
        // id is missing, and it is passed to the service as is.
        Watch4GCurrentVersionUpdataParam param = getOneVersionUpdataParam(mContext, watchId, type ,downChannel, version, buildTime);
        BabyServiceImpl.getInstance(mContext).sync4GCurrentVersionUpdata(param)
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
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
     * 选择版本参数
     * @param context
     * @param watchId
     * @param type
     * @param downChannel
     * @param version
     * @param buildTime
     * @return
     */
    private static Watch4GCurrentVersionUpdataParam getOneVersionUpdataParam(Context context,
                                                                             String watchId,  int type,int downChannel, String version, String buildTime) {
        // The watch's stored firmware becomes curVersion and the chosen version argument becomes
        // version; any missing account, firmware, watchId or mobile id gives null after a log
        // line.
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = null;
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(context);
        String firmware = null;
        String mobileId = null;
        if (watchAccount != null && mobAccount != null) {
            firmware = watchAccount.getFirmware();
            mobileId = mobAccount.getMobileId();
        } else {
            LogUtil.i("watchAccount or mobAccount=null");
            return param;
        }
        if (null == firmware || null == watchId || null == mobileId) {
            LogUtil.i("WatchId or getMobileId or firmware=null");
            return param;
        }
        param = setWatch4GOneVersionParam(watchId,mobileId,firmware, version, buildTime, type, downChannel);
        return param;
    }


    /**
     * Copies each argument into a new param without validation, so callers must check for nulls
     * before calling.
     */
    private static Watch4GCurrentVersionUpdataParam setWatch4GOneVersionParam(String watchId, String mobileId, String curVersion, String version,String buildTime, int type,int downChannel){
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
     * The returned function takes true as the signal to start the authorization sync with the
     * captured param as a separate request, and returns true without waiting for it; false is
     * returned unchanged. The sync's reply and errors go only to HttpSubscriber's default
     * handling.
     */
    private Func1<Boolean,Boolean> dealIsNeedConfirm(final Watch4GSwitchAuthorizeStateParam param){
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isNeedConfirm) {
                LogUtil.i("dealIsNeedConfirm = " + isNeedConfirm);
                if(isNeedConfirm){
                    LogUtil.i("dealIsNeedConfirm = " + param);
                    BabyServiceImpl.getInstance(mContext).sync4GSwitchAuthorizeState(param).a(AndroidSchedulers.a()).b(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                        }
                    });

                } else{
                    isNeedConfirm = false;
                }
                return isNeedConfirm;
            }
        };
    }

    /**
     * Logs the wifi bean and reduces it to isCanUseWifi's boolean.
     */
    private Func1<Watch4GWifiBean,Boolean> dealDataWifi(){
        return new Func1<Watch4GWifiBean, Boolean>() {
            @Override
            public Boolean call(Watch4GWifiBean watch4GWifiBean) {
                LogUtil.i("watch4GWifiBean = " + watch4GWifiBean);
                return isCanUseWifi(watch4GWifiBean);
            }
        };
    }


    /***
     * 获取远程版本详细内容(待处理)
     * @param watchId
     * @return
     */
    public Observable<Watch4GVersionDetailBean> get4GVersionDetailSync(String watchId){
        LogUtil.i("get4GVersionDetail = " + watchId);
        // Unlike checkNewVersionSync, watchId is not checked for emptiness here; a null param
        // reaches the service when checkWatchVersionParam finds accounts, firmware or ids missing.
        return BabyServiceImpl.getInstance(mContext).getWatchVersionDetail(checkWatchVersionParam(watchId))
                .r(dealDataVersionDetail())
                .a(AndroidSchedulers.a());

    }


    /***
     * 获取远程版本日志
     * @param mobileId
     * @param watchId
     * @return
     */
    public Observable<Watch4GVersionTipsBean> get4GVersionTipsSync(String mobileId,
                                                                   String watchId,
                                                                   String version,
                                                                   int pageNum){
        // pageNum is stored as the page size, and language is always set to 0.
        WatchVerTipsParam param = new WatchVerTipsParam();
        param.setMobileId(mobileId);
        param.setWatchId(watchId);
        param.setVersionId(version);
        param.setSize(pageNum);
        param.setLanguage(0);

        return BabyServiceImpl.getInstance(mContext).get4GVersionTips(param)
                .r(dealDataTips()).a(AndroidSchedulers.a());
    }

    /**
     * Serialises the untyped response to JSON and parses it back, so the generic Object becomes a
     * typed tips bean.
     */
    private Func1<Object,Watch4GVersionTipsBean> dealDataTips(){
        return new Func1<Object, Watch4GVersionTipsBean>() {
            @Override
            public Watch4GVersionTipsBean call(Object o) {
                return JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionTipsBean.class);
            }
        };
    }

    /**
     * Returns a function that starts the version request for each param it receives; it is used
     * where the param is produced partway through a chain.
     */
    private Func1<WatchVersionParam,Observable<Object>> check4GNewVersion(){
        return new Func1<WatchVersionParam, Observable<Object>>() {
            @Override
            public Observable<Object> call(WatchVersionParam param) {
                return BabyServiceImpl.getInstance(mContext).get4GWatchVersion(param);
            }
        };
    }

    /**
     * A null response gives a null bean. Otherwise the response is converted in two stages: first
     * into the version bean, then its release-note field, which holds JSON text, is parsed again
     * into a detail bean and attached.
     */
    private Func1<Object,Watch4GVersionBean> dealDataNewVersion(){
        return new Func1<Object, Watch4GVersionBean>() {
            @Override
            public Watch4GVersionBean call(Object o) {
                LogUtil.i("object = " + o);
                Watch4GVersionBean bean = null;
                if(null != o){
                    bean = JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionBean.class);
                    // The parsed note is stored alongside the raw string as releaseNoteDetail, so
                    // both forms stay available on the bean.
                    Watch4GVersionDetailBean watch4GVersionDetailBean = JSONUtil.fromJSON(bean.getReleaseNote(), Watch4GVersionDetailBean.class);
                    bean.setReleaseNoteDetail(watch4GVersionDetailBean);
                }

                return bean;
            }
        };
    }

    /**
     * Logs the raw response, then converts it with the same JSON round trip used for the tips.
     */
    private Func1<Object,Watch4GVersionDetailBean> dealDataVersionDetail(){
        return new Func1<Object, Watch4GVersionDetailBean>() {
            @Override
            public Watch4GVersionDetailBean call(Object o) {
                LogUtil.i("object = " + o);
                return JSONUtil.fromJSON(JSONUtil.toJSON(o), Watch4GVersionDetailBean.class);
            }
        };
    }





    /**
     * Gives the auth-state bean to the listener, when there is one, and yields true so the next
     * step has a value; onFail is not called here.
     */
    private Func1<Watch4GAutoAuthorizeStateBean,Object> backResultAutoAuthorize(final GetWatch4GAuthorizeStateListener listener){

        return new Func1<Watch4GAutoAuthorizeStateBean, Object>() {
            @Override
            public Object call(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeStateBean) {
                if(null != listener){
                    listener.onSuccess(watch4GAutoAuthorizeStateBean);
                }
                return true;
            }
        };
    }

    /**
     * Ignores its input and rebuilds the version param from the captured watchId, so the value
     * from the previous step serves only as a trigger.
     */
    private Func1<Object,WatchVersionParam> getCheck4GNewVersionParam(final String watchId){
        return new Func1<Object, WatchVersionParam>() {
            @Override
            public WatchVersionParam call(Object o) {
                LogUtil.i("object = " + o);
                return checkWatchVersionParam(watchId);
            }
        };
    }

    /**
     * Uses the watch's stored firmware as the version being checked. Returns null, after logging,
     * when either account lookup fails or the firmware, watchId or mobile id is null.
     */
    private WatchVersionParam checkWatchVersionParam(String watchId){
        WatchVersionParam param = null;

        WatchAccount watchAccountByWatchId = StateManager.getStateManager().getWatchAccountByWatchId(mContext, watchId);
        MobileWatch mobWatch = StateManager.getStateManager().getCurrentMobileWatch(mContext);
        String watchVersion = null;
        String mobId = null;
        if (watchAccountByWatchId != null && mobWatch != null) {
            watchVersion = watchAccountByWatchId.getFirmware();
            mobId = mobWatch.getMobileId();
        } else{
            LogUtil.i("watchAccount or mobAccount = null");
            return  param;
        }
        if (null == watchVersion || null == watchId || null == mobId) {
            LogUtil.i("watchId or mobileId or firmware is null");
            return param;
        }

        param = getWatchVersionParam(watchVersion, watchId, mobId);
        LogUtil.i("watchVersionParam = " + param);

        return param;
    }


    private WatchVersionParam getWatchVersionParam( String version, String watchId, String mobileId){
        WatchVersionParam param = new WatchVersionParam();
        // Device is always set to "W" for these version requests.
        param.setDevice("W");
        param.setMobileId(mobileId);
        param.setVersion(version);
        param.setWatchId(watchId);
        return param;
    }

    /**
     * Only status 0, 1 or 2 counts as usable; a null bean or any other status, such as 3 or -1,
     * gives false.
     */
    public boolean isCanUseWifi(Watch4GWifiBean watch4GWifiBean){
        boolean isCanUseWifi = false;
        if(null != watch4GWifiBean){
            int status = watch4GWifiBean.getStatus();
                if(status ==0||status == 1||status == 2){
                    isCanUseWifi = true;
                }

        }

        return isCanUseWifi;
    }

    /**
     * Unlike the version params, this one needs only the current mobile account and no watch
     * account; an empty watchId or a missing mobile account or mobile id gives null.
     */
    private Watch4GSwitchAuthorizeStateParam get4GSwitchAuthorizeStateParam(String watchId, int wifi, int channelSwitch, int autoFlag){
        LogUtil.i("Watch4GSwitchAuthorizeStateParam");

        Watch4GSwitchAuthorizeStateParam param = null;
        MobileWatch mobAccount = StateManager.getStateManager().getCurrentMobileWatch(mContext);
        String mobileId = null;
        if (TextUtils.isEmpty(watchId) || mobAccount == null) {
            return param;
        } else {
            mobileId = mobAccount.getMobileId();
        }
        if (null == watchId || null == mobileId) {
            return param;
        }
        param = set4GSwitchAuthorizeStateParam(mobileId, watchId, wifi,  channelSwitch, autoFlag);
        return param;
    }

    /**
     * wifi goes into the authorize switch and channelSwitch into the down-channel switch, so the
     * two flags map onto separate server fields.
     */
    private static Watch4GSwitchAuthorizeStateParam set4GSwitchAuthorizeStateParam(String mobileId, String watchId, int wifi, int channelSwitch,int autoFlag){
        Watch4GSwitchAuthorizeStateParam param = new Watch4GSwitchAuthorizeStateParam();
        param.setMobileId(mobileId);
        param.setWatchId(watchId);
        param.setAuthorizeSwitch(wifi);
        param.setDownChannelSwitch(channelSwitch);
        param.setAutoFlag(autoFlag);
        LogUtil.i("param = " + param);
        return param;
    }



    /**
     * Callback for get4GAutoAuthorizeStateAndCheckNewVersionSync. onSuccess receives the
     * auth-state bean from backResultAutoAuthorize before the version check is sent.
     */
    public interface GetWatch4GAuthorizeStateListener{
        void onSuccess(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeState);

        void onFail(int what);
    }

}
