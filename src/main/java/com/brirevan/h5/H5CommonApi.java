/*
 * Exposes native app features to H5 pages through a JavaScript bridge. Most @JavascriptInterface
 * methods take the page's JSON argument and a CompletionHandler, parse the JSON into a bean with
 * JSONUtil, do the work, and answer by calling handler.complete with a JsResponse serialized to
 * JSON. One of two host activities is held, and activityMode picks which one: 0 means the
 * BaseActivity from the first constructor, 1 the BaseFragmentActivity from the second. Methods
 * branch on activityMode to start activities, register result callbacks or receive share results.
 * Watch-specific queries use assignWatchId when it is set and the current watch otherwise. Some
 * requests finish later, on RxJava threads, activity results or share callbacks, or are forwarded
 * as events through NewBaseH5EventManager or EventBus.
 */
package com.brirevan.h5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.watch.util.Base64Util;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.IAccountService;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.h5.bean.BigDataRequest;
import com.brirevan.watch.view.alipay.event.CheckResultBean;
import com.brirevan.h5.bean.ContactUsBean;
import com.brirevan.h5.bean.CustomDataBean;
import com.brirevan.watch.view.h5.handler.DatabaseParam;
import com.brirevan.h5.bean.H5DataItem;
import com.brirevan.h5.bean.H5DecryptBean;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.watch.view.h5.handler.H5HttpResponse;
import com.brirevan.h5.bean.H5MiniProgram;
import com.brirevan.h5.bean.H5ModuleSwitch;
import com.brirevan.h5.bean.H5SignBean;
import com.brirevan.h5.bean.ImgSelectBean;
import com.brirevan.h5.bean.JsLog;
import com.brirevan.h5.bean.LoadData;
import com.brirevan.watch.view.h5.handler.MemoryData;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OpenUrlBean;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.watch.view.h5.handler.PreferenceData;
import com.brirevan.watch.view.h5.handler.PreferenceParam;
import com.brirevan.h5.bean.SendAddress;
import com.brirevan.h5.bean.ShareData;
import com.brirevan.h5.bean.StartAlipayBean;
import com.brirevan.watch.view.h5.handler.toast.ToastData;
import com.brirevan.h5.bean.ViewImageData;
import com.brirevan.h5.behavior.AlipayBeh;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.event.JsEvent;
import com.brirevan.h5.event.NewBaseH5EventManager;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.js.JsShareResponse;
import com.brirevan.h5.selectimage.SelectImageManager;
import com.brirevan.h5.service.AlipayApkService;
import com.brirevan.h5.service.ICommonH5HttpServiceListener;
import com.brirevan.h5.service.impl.H5CommonServiceImpl;
import com.brirevan.h5.util.AlipayUtil;
import com.brirevan.h5.util.ContactUsUtil;
import com.brirevan.h5.util.DatabaseProvider;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.h5.util.H5Util;
import com.brirevan.h5.util.JsResponseUtil;
import com.brirevan.h5.util.MemoryProvider;
import com.brirevan.h5.view.AbstractDsBridgeH5Activity;
import com.brirevan.h5.view.H5Activity;
import com.brirevan.h5.view.MiniProgram;
import com.brirevan.h5.view.PaymentPresenter;
import com.brirevan.h5.view.WXEntryActivity;
import com.brirevan.h5.view.WXPayEntryActivity;
import com.brirevan.h5.view.browseimage.BrowseImageActivity;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.h5.handler.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *     应用和H5通讯的通用api
 */
public class H5CommonApi {
    public static final String TAG = "H5CommonApi";

    /**
     * Action value from navigationBarPop that closes the whole page instead of going back one
     * level; the comparison is finishAction.equals(action), so a null action falls through to the
     * go-back branch.
     */
    private static String finishAction = "finish";
    /**
     * Host for mode 0, set only by the first constructor; it stays null when the second
     * constructor is used, so every mode-0 branch depends on the first constructor having built
     * this object.
     */
    private BaseActivity activity;
    /**
     * Host for mode 1, set only by the second constructor and null after the first one.
     */
    private BaseFragmentActivity fragmentActivity;

    /**
     * Substrings searched for in an openURL type-1 target, tested in the order CLASS_MODE,
     * SCHOOL_GUARD, WATCH_WIFI, WATCH_VERSION; the first one found picks a dedicated start method
     * instead of a generic component launch by class name.
     */
    private static final String CLASS_MODE = "ClassModeActivity";
    private static final String SCHOOL_GUARD = "SchoolGuard";
    private static final String WATCH_WIFI = "NewWatchWifiActivity";
    private static final String WATCH_VERSION = "WatchVersionActivity";

    /**
     * BaseActivity或者BaseFragmentActivity，1：代表activity是FragmentActivity
     */
    private int activityMode = 0;

    /**
     * Application context rather than the activity, so starting an activity through it needs
     * FLAG_ACTIVITY_NEW_TASK, which the H5Activity and WXPayEntryActivity launches in openURL add.
     */
    private Context context;
    /**
     * 为了区分是哪个手表
     */
    private String assignWatchId;


    /**
     * Mode-0 constructor: activityMode keeps its default 0 and fragmentActivity stays null. A null
     * or empty assignWatchId makes every watch lookup fall back to the currently selected watch.
     */
    public H5CommonApi(BaseActivity activity, String assignWatchId) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.assignWatchId = assignWatchId;
    }

    /**
     * Mode-1 constructor; activityMode is stored as given, and callers are expected to pass 1
     * because mode-0 branches use the activity field, which stays null here. assignWatchId is
     * cleared, so watch lookups always use the current watch.
     */
    public H5CommonApi(BaseFragmentActivity activity, int activityMode) {
        this.context = activity.getApplicationContext();
        this.fragmentActivity = activity;
        this.activityMode = activityMode;
        this.assignWatchId = null;
    }

    /**
     * 显示Toast
     *
     * @param o
     */
    @JavascriptInterface
    public void toastMethod(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "toast传递过来的数据是：" + o);
        JsResponse<String> jsResponse = new JsResponse<>();
        // fromJSON yields null when the text cannot be mapped to ToastData, and the page then gets
        // the params format error answer and no toast is shown.
        ToastData toastData = JSONUtil.fromJSON(o.toString(), ToastData.class);
        LogUtil.i(TAG, "toast转换出的tastData是：" + toastData);
        if (toastData == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
        showToast(toastData);
    }

    /**
     * Chooses the duration from lengthType: 2 maps to LENGTH_SHORT, and every other value maps to
     * LENGTH_LONG, so for example 1, 0 or an absent field all show a long toast.
     */
    private void showToast(ToastData toastData) {
        String toastMsg = toastData.getMsg();
        if (toastData.getLengthType() == 2) {
            ToastUtil.toastNormal(toastMsg, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(toastMsg, ToastUtil.LENGTH_LONG);
        }
    }

    /**
     * 分享
     *
     * @param o
     */
    @JavascriptInterface
    public void shareMethod(JSONObject o, CompletionHandler handler) {
        JsResponse<Object> jsResponse = new JsResponse<>();
        // A null bean means the object could not be converted; the page gets the format error
        // answer and nothing is saved or shared.
        ShareData shareData = JSONUtil.fromJSON(o.toString(), ShareData.class);
        LogUtil.i(TAG, "toast转换出的shareData是：" + shareData);
        if (shareData == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
        dealShareData(shareData, handler);
    }

    /**
     * The null check repeats the caller's; the bean's type field is forwarded as the share
     * channel, stored in ShareInfo and echoed back on success.
     */
    private void dealShareData(ShareData shareData, CompletionHandler handler) {
        if (shareData != null) {
            int planform = shareData.getType();
            saveShareInfo(shareData, planform, handler);
        } else {
            LogUtil.e(TAG, "shareData = null");
        }
    }

    /**
     * 保存分享信息，并调用BaseActivity中的模块分享类进行分享
     *
     * @param shareData
     * @param type      分享渠道
     */
    private void saveShareInfo(ShareData shareData, int type, CompletionHandler handler) {
        // JsShareResponse adds a type field to the usual code and desc; only the success branch of
        // the callback fills it, so the page learns which channel succeeded.
        JsShareResponse<String> jsResponse = new JsShareResponse<>();
        //保存友盟Share
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setType(type);
        // The page sends the image as Base64 text, which is decoded to raw bytes for ShareInfo.
        shareInfo.setImgBytes(Base64Util.decode(shareData.getImg()));
        shareInfo.setShareUrl(shareData.getUrl());
        shareInfo.setContent(shareData.getContent());
        shareInfo.setTitle(shareData.getTitle());
        // created records whether the share info was stored for the current watch's inner model;
        // it is final so the anonymous result callback can require it before answering success.
        final boolean created = ShareApi.saveUmengShareInfo(Router.getApplicationContext(), shareInfo,
                "common_share",
                AccountInfoApi.getCurrentWatchInnerModel(Router.getApplicationContext()));
        // The same ShareInfo is also published as a share_info event through NewBaseH5EventManager
        // for the hosting H5 screen.
        NewBaseH5EventManager.sendShareInfo("share_info", shareInfo);
        LogUtil.i(TAG, "友盟分享信息：" + shareData.getTitle() + "分享信息是否创建成功：" + created);

        // Share results arrive only through BaseActivity.dealShareCallBack, so the callback is
        // registered for mode 0 only; in mode 1 the info is still saved and published.
        if (activityMode == 0) {
            activity.dealShareCallBack(new BaseActivity.shareResultCallBack() {
                @Override
                public void onActivityShareResult(int resultType) {
                    LogUtil.d(TAG, "shareResult:" + resultType);
                    // Outcome mapping: resultType 1 with created true gives 000001 success plus
                    // the channel type; resultType 0 gives 000004 failure; any other value, or 1
                    // with created false, leaves the response unfilled and it is still sent as it
                    // is.
                    if (created && resultType == 1) { //只有当创建分享信息成功和分享回调回来为1分享成功
                        jsResponse.setCode("000001");
                        jsResponse.setDesc("success");
                        jsResponse.setType(type);

                    } else if (resultType == 0) {
                        jsResponse.setCode("000004");
                        jsResponse.setDesc("failure");
                    } else {
                        LogUtil.d(TAG, "shareResult:" + resultType);
                    }
                    handler.complete(jsResponse.toJSON());
                }
            });
        }

    }

    /**
     * 获取应用信息
     *
     * @param o
     */
    @JavascriptInterface
    public void getAppData(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "getAppData,assignWatchId:" + assignWatchId);
        // mobileAccount may be null, for example when no phone account is stored; authId and the
        // token then go out as null instead of failing.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        Integer authId = mobileAccount == null ? null : mobileAccount.getAuthId();
        // The grey code is resolved by HttpDataTool from the account's authId, which may be null,
        // and is returned under greyCode.
        String greyCode = HttpDataTool.getInstance(context).getGrayCode(authId);
        JsResponse<Map<String, Object>> messageResponse = new JsResponse();
        messageResponse.setCode("000001");
        messageResponse.setDesc("success");
        // Phone-side fields are filled first from the account and device utilities; watch fields
        // are added only after a watch record has been found.
        Map<String, Object> account = new HashMap();
        account.put("mobileId", AccountInfoApi.getMobileId(context));
        account.put("token", mobileAccount == null ? null : mobileAccount.getToken());
        account.put("model", DeviceUtil.getPhoneModel());
        account.put("brand", DeviceUtil.getPhoneBrand());
        account.put("version", VersionUtil.getFormatVersionName());
        account.put("systemVersion", DeviceUtil.getAndroidOsVersion());
        account.put("greyCode", greyCode);
        WatchAccount watchAccount;
        // Empty or null assignWatchId selects the current watch; otherwise the specific watch is
        // looked up by that id.
        if (TextUtils.isEmpty(assignWatchId)) {
            watchAccount = AccountInfoApi.getCurrentWatch(context);
        } else {
            watchAccount = AccountInfoApi.getWatchByWatchId(context, assignWatchId);
        }

        if (watchAccount == null) {
            LogUtil.i(TAG, "getAppData,account is null,return.");
            return;
        }
        String innerModel = watchAccount.getInnerModel();
        // Inner model I6 is reported to the page as Y03; the isEmpty check keeps a null model away
        // from equals, and other models pass through unchanged.
        if (!TextUtils.isEmpty(innerModel) && innerModel.equals("I6")) {
            innerModel = "Y03";
        }
        account.put("watchId", watchAccount.getWatchId());
        account.put("firmware", watchAccount.getFirmware());
        account.put("wModel", innerModel);
        account.put("bindNumber", watchAccount.getBindNumber());
        account.put("machinecode", String.valueOf(watchAccount.getMachinecode()));

        LogUtil.d(TAG, "getAppData setResult:" + account);
        messageResponse.setData(account);
        handler.complete(messageResponse.toJSON());
    }

    /**
     * H5页面中获取应用信息 - 当前选中的手表的Model、手机唯一标识mobileId
     *
     * @param o
     */
    @JavascriptInterface
    public void getData(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "getData,assignWatchId:" + assignWatchId);
        // The current watch's model is computed before assignWatchId is checked and is used only
        // when no watch is assigned; equals is called on it directly, so this path expects a
        // non-null model.
        String wModel = AccountInfoApi.getCurrentWatchInnerModel(context);
        if (wModel.equals("I6")) {
            wModel = "Y03";
        }
        // H5Entity is serialized directly with JSONUtil, not wrapped in JsResponse, so this reply
        // carries no code or desc fields, unlike getAppData.
        H5Entity entity = new H5Entity();
        entity.setMobileId(AccountInfoApi.getMobileId(context));
        entity.setBrand(DeviceUtil.getPhoneBrand());
        entity.setModel(DeviceUtil.getPhoneModel());
        entity.setVersion(VersionUtil.getFormatVersionName());
        if (TextUtils.isEmpty(assignWatchId)) {
            entity.setwModel(wModel);
        } else {
            // With an assigned watch the model comes from that watch's own record and gets the
            // same I6 to Y03 mapping.
            WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, assignWatchId);
            if (watchAccount == null) {
                LogUtil.i(TAG, "getAppData,account is null,return.");
                return;
            }
            String innerModel = watchAccount.getInnerModel();
            if (!TextUtils.isEmpty(innerModel) && innerModel.equals("I6")) {
                innerModel = "Y03";
            }
            entity.setwModel(innerModel);
        }

        handler.complete(JSONUtil.toJSON(entity));

    }

    /**
     * 获取积分
     *
     * @param o
     */
    @JavascriptInterface
    public void getIntegralAccount(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "getIntegralAccount jsonObject:" + o);
        String watchId;
        // Same watch rule as the other lookups: assignWatchId when set, else the current watch id.
        if (TextUtils.isEmpty(assignWatchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(context);
        } else {
            watchId = assignWatchId;
        }
        String mobileId = AccountInfoApi.getMobileId(context);
        //从数据库获取积分
        WatchIntegral watchIntegral = IntegralApi.getWatchIntegralFromDB(context, watchId, mobileId);
        JsResponse<Map<String, Object>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        Map<String, Object> integralAccount = new HashMap<>();
        // A missing row still answers success with an empty data map, so the page sees no keys at
        // all. Numeric fields are sent as text via String.valueOf, for example an integral of 120
        // becomes "120".
        if (watchIntegral != null) {
            integralAccount.put("id", String.valueOf(watchIntegral.getId()));
            integralAccount.put("watchId", watchIntegral.getWatchId());
            integralAccount.put("mobileId", watchIntegral.getMobileId());
            integralAccount.put("integral", String.valueOf(watchIntegral.getIntegral()));
            integralAccount.put("level", String.valueOf(watchIntegral.getLevel()));
            integralAccount.put("levelTitle", watchIntegral.getLevelTitle());
            integralAccount.put("empirical", String.valueOf(watchIntegral.getEmpirical()));
            integralAccount.put("nextLevelExp", String.valueOf(watchIntegral.getNextLevelExp()));
            integralAccount.put("continuousDays", String.valueOf(watchIntegral.getContinuousDays()));
            integralAccount.put("totalSignCount", String.valueOf(watchIntegral.getTotalSignCount()));
            integralAccount.put("lastSignReward", String.valueOf(watchIntegral.getLastSignReward()));
            integralAccount.put("lastSignDate", watchIntegral.getLastSignDate());
            integralAccount.put("hasSigned", String.valueOf(watchIntegral.getHasSigned()));
        }
        jsResponse.setData(integralAccount);
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 判断是否可打开URL
     *
     * @param o
     */
    @JavascriptInterface
    public void canOpenURL(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "外部应用包名jsonObject是：" + o);
        // The url value is read as a package name and passed to DeviceUtil.checkPackInfo; the cast
        // expects the page to send it as a JSON string.
        String pkgName = (String) JSONUtil.get(o.toString(), "url");
        boolean checkResult = DeviceUtil.checkPackInfo(context, pkgName);
        LogUtil.d(TAG, "checkResult:" + checkResult);
        Map<String, Object> response = new HashMap<>();
        response.put("code", "000001");
        response.put("desc", "success");
        Map<String, String> data = new HashMap<>();
        // The check result goes out as the string "true" or "false" under data.open; the reply is
        // a plain map with the same code, desc and data shape as JsResponse.
        data.put("open", String.valueOf(checkResult));
        response.put("data", data);
        handler.complete(JSONUtil.toJSON(response));

    }

    /**
     * 跳转应用内页操作
     *
     * @param o
     */
    @JavascriptInterface
    public void openURL(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "跳转外部App传递的jsonObject是：" + o);
        // The bean's type selects the action: 2 opens the URL with ACTION_VIEW, 1 launches an
        // in-app screen, 3 opens the URL in H5Activity, 4 opens it in WXPayEntryActivity; any
        // other type does nothing.
        OpenUrlBean openUrlBean = JSONUtil.fromJSON(o.toString(), OpenUrlBean.class);
        LogUtil.i(TAG, "openUrlBean：" + openUrlBean);
        if (openUrlBean.getType() == 2) {
            // For URLs containing this host fragment, the launch stops with a not-installed toast
            // when the package checked here is absent.
            if(openUrlBean.getUrl().contains("wpa.b.qq.com")){
                if(!H5Util.isPackageInstalled("com.tencent.mobileqq")){
                    ToastUtil.toastNormal(context.getString(R.string.not_install_application), ToastUtil.LENGTH_SHORT);
                    return;
                }
            }

            LogUtil.i(TAG, "获取到的url是：" + openUrlBean.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlBean.getUrl()));

            // The VIEW intent is started from the host activity matching activityMode, so it needs
            // no NEW_TASK flag.
            if (activityMode == 1) {
                fragmentActivity.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } else if (openUrlBean.getType() == 1) {
            String jumpUrl = openUrlBean.getUrl();
            // Matching is by substring, so a value containing WatchVersionActivity anywhere opens
            // the version screen, started with false as its second argument; the checks run in
            // order and the first hit wins.
            if (jumpUrl.contains(CLASS_MODE)) { //上课禁用
                ClassModeApi.startSchoolForbidden(activity, AccountInfoApi.getCurrentWatchId(context));
            } else if (jumpUrl.contains(SCHOOL_GUARD)) { //校园安心
                SchoolGuardApi.startSchoolGuard(context);
            } else if (jumpUrl.contains(WATCH_WIFI)) { //手表wifi
                WatchWiFiApi.startWatchWiFiMainActivity(context);
            } else if (jumpUrl.contains(WATCH_VERSION)) { //手表版本更新
                WatchVersionApi.startWatchVersionActivity(context, false);
            } else { //应用内跳转
                // Any other value is taken as a fully qualified activity class name inside this
                // app's package; getActivityInfo throws NameNotFoundException when no such
                // activity is declared, and the method then logs it and returns without launching.
                Intent intent = new Intent();
                ComponentName component = new ComponentName(context.getPackageName(), jumpUrl);
                try {
                    context.getPackageManager().getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.e(TAG, e.toString());
                    return;
                }
                intent.setComponent(component);
                if (activityMode == 1) {
                    fragmentActivity.startActivity(intent);
                } else {
                    activity.startActivity(intent);
                }
            }
        } else if(openUrlBean.getType() == 3){
            //通过app内H5界面进行跳转
            LogUtil.i(TAG, "获取到的url是：" + openUrlBean.getUrl());
            // An empty URL is rejected before anything starts; otherwise success is reported first
            // and H5Activity is launched afterwards with the URL in the H5_COMMON_URL extra.
            if(TextUtils.isEmpty(openUrlBean.getUrl())){
                handler.complete(JsResponseUtil.failureWithMessage("url is null").toJSON());
                return;
            }
            handler.complete(JsResponseUtil.successDefault().toJSON());
            LogUtil.i(TAG, "open H5Activity");
            Intent intent = new Intent(context, H5Activity.class);
            // NEW_TASK is required because this start goes through the application context rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("H5_COMMON_URL", openUrlBean.getUrl());
            context.startActivity(intent);
        }else if(openUrlBean.getType() == 4){
            //通过app支付界面进行支付
            if(TextUtils.isEmpty(openUrlBean.getUrl())){
                // Same empty check as type 3, but the failure text comes from a string resource,
                // and success is reported only after startActivity returns.
                handler.complete(JsResponseUtil.failureWithMessage(context.getResources().getString(R.string.h5_url_empty)).toJSON());
                return;
            }
            Intent intent = new Intent(context, WXPayEntryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("H5_COMMON_URL", openUrlBean.getUrl());
            context.startActivity(intent);
            handler.complete(JsResponseUtil.successDefault().toJSON());
        }
    }

    /**
     * 大数据统计接口
     *
     * @param o
     */
    @JavascriptInterface
    public void massiveDataStatistic(JSONObject o, CompletionHandler handler) {
        // The statistic arrives as a nested JSON string in the data field, so parsing happens
        // twice: first the outer BigDataRequest, then its data into CustomDataBean.
        BigDataRequest bigDataRequest = JSONUtil.fromJSON(o.toString(), BigDataRequest.class);

        CustomDataBean customDataBean = new CustomDataBean();
        // If the outer parse fails, customDataBean stays the empty new instance and an event with
        // its default fields is sent; only a failed inner parse yields null and the params invalid
        // answer.
        if (bigDataRequest != null) {
            customDataBean = JSONUtil.fromJSON(bigDataRequest.getData(), CustomDataBean.class);
        }

        if (customDataBean == null) {
            JsResponse<String> jsResponse = new JsResponse<>();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        } else {
            // Forwards function, module name, trigger value and the extra map to
            // BehaviorUtil.customEvent, then answers success with empty data.
            BehaviorUtil.customEvent(Router.getApplicationContext(),
                    customDataBean.getFunction(),
                    customDataBean.getModuleName(),
                    customDataBean.getTrigValue(),
                    customDataBean.getMap());
            JsResponse<String> jsResponse = new JsResponse<>();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData("");
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * H5设置是否支持接管系统返回键
     *
     * @param o
     */
    @JavascriptInterface
    public void webBackControl(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "H5设置返回键的控制权拿到的jsonObject是：" + o);
        // backCtr is cast straight to boolean, so the page has to send a JSON boolean; the flag is
        // broadcast as an h5_back_control event for the host screen's back-key handling.
        boolean isH5Control = (boolean) JSONUtil.get(o.toString(), "backCtr");
        LogUtil.i(TAG, "isH5Control 的值是：" + isH5Control);
        NewBaseH5EventManager.sendH5Control("h5_back_control", isH5Control);
    }

    /**
     * 导航条上一级
     *
     * @param o
     */
    @JavascriptInterface
    public void navigationBarBack(JSONObject o, CompletionHandler handler) {
        // Navigation is left to the receiver of the go_back event; nothing is parsed from the
        // argument.
        LogUtil.i(TAG, "navigationBarBack 发送返回上一级的消息");
        NewBaseH5EventManager.sendType("go_back");
    }


    /**
     * activity内左上返回关闭。
     *
     * @param o
     */
    @JavascriptInterface
    public void navigationBarPop(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "navigationBarPop传过来的jsonObject是：" + o);
        // Only the exact action finish posts exit_page; any other or missing action behaves like
        // navigationBarBack and posts go_back.
        String action = (String) JSONUtil.get(o.toString(), "action");
        if (finishAction.equals(action)) {
            LogUtil.i(TAG, "navigationBarPop 发送退出主界面的消息");
            NewBaseH5EventManager.sendContent("exit_page", action);
        } else {
            LogUtil.i(TAG, "navigationBarPop 发送返回上一级页面的消息");
            NewBaseH5EventManager.sendType("go_back");
        }
    }


    /**
     * 数据库方法
     *
     * @param o jsonObject
     */
    @JavascriptInterface
    public void dbRequest(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "dbReqeust 拿到的jsonoObject是：" + o);
        JsResponse<String> jsResponse = new JsResponse<>();
        // final so the anonymous OnSubscribe can read it on the background thread.
        final DatabaseParam dataParam = JSONUtil.fromJSON(o.toString(), DatabaseParam.class);
        LogUtil.i(TAG, "转换出来的dataParam是：" + dataParam);
        if (dataParam == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            //在子线程中进行查询
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // queryDatabase returns an object whose toJSON result is turned into a String
                    // here, so the page receives whatever envelope DatabaseProvider builds.
                    subscriber.onNext(DatabaseProvider.queryDatabase(dataParam).toJSON().toString());
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "查询数据库错误：" + e);
                            handler.complete(e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            LogUtil.i(TAG, "查询后得到的结果是：" + s);
                            handler.complete(s);
                        }
                    });

        }

    }

    /**
     * okhttp访问接口
     *
     * @param o
     */
    @JavascriptInterface
    public void httpRequest(JSONObject o, CompletionHandler handler) {
        JsResponse<String> jsResponse = new JsResponse<>();
        H5HttpRequest h5HttpRequest = JSONUtil.fromJSON(o.toString(), H5HttpRequest.class);
        LogUtil.i(TAG, "转换出来的H5httpRequest是：" + h5HttpRequest);
        if (h5HttpRequest == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            sendHttpRequest(h5HttpRequest, handler);
        }
    }

    /**
     * A new H5CommonServiceImpl performs the request on each call; the listener answers the page
     * from onNext or from onError.
     */
    private void sendHttpRequest(H5HttpRequest h5HttpRequest, CompletionHandler handler) {
        H5CommonServiceImpl h5CommonService = new H5CommonServiceImpl();
        h5CommonService.dealH5HttpRequest(context, h5HttpRequest, new ICommonH5HttpServiceListener() {
            @Override
            public void onNext(H5HttpResponse h5HttpResponse) {
                LogUtil.i(TAG, "dealH5HttpRequest h5HttpResponse：" + h5HttpResponse);
                // The body field is cleared before serialization, so the page receives the rest of
                // H5HttpResponse but not the body.
                h5HttpResponse.setBody(null);
                LogUtil.i(TAG, "dealH5HttpRequest h5HttpResponse：" + h5HttpResponse);
                handler.complete(h5HttpResponse.toJSON());
            }

            @Override
            public void onError(String data) {
                // Service errors become a failure response carrying the service's message text.
                handler.complete(JsResponseUtil.failureWithMessage(data).toJSON());
            }
        });
    }

    /**
     * 读文件sp操作
     *
     * @param o jsonObject
     */
    @JavascriptInterface
    public void preferenceRequest(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "sp文件拿到的jsonObject转换为String后:" + o.toString());
        JsResponse<List<PreferenceData>> jsResponse = new JsResponse<>();
        final PreferenceParam preferenceParam = JSONUtil.fromJSON(o.toString(), PreferenceParam.class);
        // A missing dataList counts as a format error as well, because readPreferences iterates
        // it.
        if (preferenceParam == null || preferenceParam.getDataList() == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            readPreferences(preferenceParam, handler);
        }
    }

    private void readPreferences(PreferenceParam preferenceParam, CompletionHandler handler) {
        SharedPreferences sp;
        // An empty spName reads the file named after the application package; otherwise the named
        // file is opened. Mode 0 is MODE_PRIVATE.
        if (TextUtils.isEmpty(preferenceParam.getSpName())) { //空的spName 读取应用包名下的SP
            sp = Router.getApplicationContext().getSharedPreferences(Router.getApplicationContext().getPackageName(), 0);
        } else {
            sp = Router.getApplicationContext().getSharedPreferences(preferenceParam.getSpName(), 0);
        }

        // Each PreferenceData is filled in place and the same list is returned, so entries keep
        // their order; null entries or entries with empty keys are skipped and go back unchanged.
        for (PreferenceData preferenceData : preferenceParam.getDataList()) {
            if (preferenceData == null || TextUtils.isEmpty(preferenceData.getKey())) {
                continue;
            }
            if (sp.contains(preferenceData.getKey())) {
                try {
                    // type picks the getter: 0 String, 1 int, 2 long, 3 boolean; other types leave
                    // value untouched. Reading with the wrong getter throws ClassCastException,
                    // for example type 1 on a key stored as a String, and the value becomes an
                    // explanatory text.
                    switch (preferenceData.getType()) {
                        case 0:
                            preferenceData.setValue(sp.getString(preferenceData.getKey(), ""));
                            break;
                        case 1:
                            preferenceData.setValue(sp.getInt(preferenceData.getKey(), 0));
                            break;
                        case 2:
                            preferenceData.setValue(sp.getLong(preferenceData.getKey(), 0));
                            break;
                        case 3:
                            preferenceData.setValue(sp.getBoolean(preferenceData.getKey(), false));
                            break;
                        default:
                            //do nothing now
                            break;
                    }
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, e);
                    preferenceData.setValue("extra type not match key origin type!");
                }
            } else {
                // Absent keys get a text marker instead of a default, so the page can tell a
                // missing key from a stored 0, false or empty string.
                preferenceData.setValue("can not find this key!");
            }
        }
        // A fresh response is built here; the one created in preferenceRequest is used only for
        // the error answer.
        JsResponse<List<PreferenceData>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(preferenceParam.getDataList());
        LogUtil.w(TAG, "传递会H5的sp文件时：" + jsResponse.toJSON());
        handler.complete(jsResponse.toJSON()); //返回给H5
    }

    /**
     * 内存操作
     *
     * @param o json对象
     */
    @JavascriptInterface
    public void memoryRequest(JSONObject o, CompletionHandler handler) {
        // data is a comma-separated key list such as "a,b"; it is split, serialized to a JSON
        // array and read back as List<String>, so an empty data string yields one empty key rather
        // than an empty list.
        final String data = (String) JSONUtil.get(o.toString(), "data");
        String listJson = JSONUtil.toJSON(data.split(","));
        LogUtil.i(TAG, "data是：" + data + " jsonStr是：" + listJson);
        final List<String> keyList = (List<String>) JSONUtil.toCollection(listJson, List.class, String.class);
        JsResponse<String> jsResponse = new JsResponse<>();
        if (keyList == null || keyList.size() == 0) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            readMemory(keyList, handler);
        }
    }

    /**
     * MemoryProvider delivers results through an RxJava Subscriber; onNext wraps the list in a
     * success response and completes the handler.
     */
    private void readMemory(List<String> keyList, CompletionHandler handler) {
        MemoryProvider.getInstance().queryMemory(keyList, new Subscriber<List<MemoryData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<MemoryData> memoryList) {
                LogUtil.i(TAG, "读取完memory之后的List是" + memoryList);
                JsResponse<List<MemoryData>> jsResponse = new JsResponse<>();
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                jsResponse.setData(memoryList);
                LogUtil.i(TAG, "返回给H5的memory数据是：" + jsResponse.toJSON());
                handler.complete(jsResponse.toJSON());
            }
        });
    }

    /**
     * h5获取加密信息
     *
     * @param o
     */
    @JavascriptInterface
    public void signH5Params(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "加密传递过来的数据是：" + o);
        JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
        H5SignBean h5SignBean = JSONUtil.fromJSON(o.toString(), H5SignBean.class);
        LogUtil.i(TAG, "加密转换为json串为：" + o.toString() + "，转换出来的h5SignBean对象为：" + h5SignBean);
        if (h5SignBean == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            dealSignParams(h5SignBean, handler);
        }
    }

    /**
     * Wraps the target URL in HttpUrl and passes it with the raw data JSON to signParams; the
     * resulting map is serialized as it is, without a JsResponse envelope.
     */
    private void dealSignParams(H5SignBean h5SignBean, CompletionHandler handler) {
        HttpUrl url = new HttpUrl(h5SignBean.getUrl());
        String jsonParams = h5SignBean.getData();
        Map<String, Object> result = new H5CommonServiceImpl().signParams(context, url, jsonParams);
        String resultStr = JSONUtil.toJSON(result);
        LogUtil.i(TAG, "传递给H5的解密结果是：" + result + " 转换为json字符串是：" + resultStr);
        handler.complete(resultStr);
    }

    /**
     * h5解密
     *
     * @param o
     */
    @JavascriptInterface
    public void decryptH5Response(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "解密传递过来的数据是:" + o);
        JsResponse<String> jsResponse = new JsResponse<>();
        H5DecryptBean h5DecryptBean = JSONUtil.fromJSON(o.toString(), H5DecryptBean.class);
        LogUtil.i(TAG, "转换出来的h5DecryptBean对象为：" + h5DecryptBean);
        if (h5DecryptBean == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            decryptParams2(h5DecryptBean, handler);
        }
    }

    private void decryptParams2(H5DecryptBean h5DecryptBean, CompletionHandler handler) {
        // header is optional JSON text; only its encrypted field is copied into the headers map,
        // and malformed header text is logged while decryption still goes ahead without it.
        String body = h5DecryptBean.getData();
        String header = h5DecryptBean.getHeader();
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(header)) {
            try {
                JSONObject jsonObject = new JSONObject(header);
                headers.put("encrypted", jsonObject.optString("encrypted"));
            } catch (JSONException e) {
                LogUtil.e(TAG, "Json转换异常：" + e);
            }
        }
        // The string returned by decryptParams is passed to the page unchanged, with no response
        // envelope.
        String result = new H5CommonServiceImpl().decryptParams(context, body, headers);
        LogUtil.i(TAG, "最原始的body是：" + body + "传递给H5解密后的数据是：" + result);
        handler.complete(result);
    }

    /**
     * h5页面性能统计
     *
     * @param o
     */
    @JavascriptInterface
    public void performanceUpload(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "传递过来的性能数据是：" + o.toString());
        // The whole JSON text is forwarded as a performance_data event for the host screen.
        NewBaseH5EventManager.sendContent("performance_data", o.toString());
    }

    /**
     * 调用二维码扫描
     *
     * @param o
     */
    @JavascriptInterface
    public void getQRCode(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "传递过来的扫描二维码的数据是：" + o.toString());
        // Registers a callback under request code 1000 on the host matching activityMode, and the
        // callback checks that same code. A result intent carries the scan text in qr_code_result
        // and is answered with success; a null intent, as when the user backs out, is answered
        // with the failure message cancel.
        if (activityMode == 1) {
            fragmentActivity.registerActivityResult(1000, new BaseFragmentActivity.ActivityCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1000 && data != null) {
                        String qrCodeResult = data.getStringExtra("qr_code_result");
                        LogUtil.i(TAG, "获得二维码扫描结果 : " + qrCodeResult);
                        handler.complete(JsResponseUtil.successWithData(qrCodeResult).toJSON());
                    } else {
                        handler.complete(JsResponseUtil.failureWithMessage("cancel").toJSON());
                        LogUtil.e(TAG, "错误的onActivityResult回调");
                    }
                }
            });

        } else {
            activity.registerActivityResult(1000, new BaseActivity.ActivityCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1000 && data != null) {
                        String qrCodeResult = data.getStringExtra("qr_code_result");
                        LogUtil.i(TAG, "获得二维码扫描结果 : " + qrCodeResult);
                        handler.complete(JsResponseUtil.successWithData(qrCodeResult).toJSON());
                    } else {
                        handler.complete(JsResponseUtil.failureWithMessage("cancel").toJSON());
                        LogUtil.e(TAG, "错误的onActivityResult回调");
                    }
                }
            });
        }
    }


    /**
     * 查看图片
     *
     * @param o
     */
    @JavascriptInterface
    public void viewImage(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "图片浏览接受的数据是:" + o.toString());
        ViewImageData viewImageDatas = JSONUtil.fromJSON(o.toString(), ViewImageData.class);
        LogUtil.i(TAG, "viewImageDatas:" + viewImageDatas);
        // The list starts empty, so a failed parse falls through to the empty-list answer below.
        List<String> list = new ArrayList<>();
        if (viewImageDatas != null) {
            list = viewImageDatas.getPics();
        }
        if (CollectionUtil.isEmpty(list)) {
            LogUtil.w(TAG, "图片url列表为空");
            handler.complete(JsResponseUtil.paramsInvalidWithMessage("image list is empty").toJSON());
            return;
        }

        // Null or empty URLs are dropped, for example ["a", "", null] becomes ["a"]; if nothing
        // remains, the same params invalid answer is sent.
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i))){
                tempList.add(list.get(i));
            }
        }

        if(CollectionUtil.isEmpty(tempList)){
            LogUtil.w(TAG, "图片url列表为空");
            handler.complete(JsResponseUtil.paramsInvalidWithMessage("image list is empty").toJSON());
            return;
        }

        // tempList is an ArrayList, which the cast needs for putStringArrayListExtra;
        // BrowseImageActivity reads it from the imageUrls extra.
        if (activityMode == 1) {
            Intent intent = new Intent(fragmentActivity, BrowseImageActivity.class);
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) tempList);
            fragmentActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, BrowseImageActivity.class);
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) tempList);
            activity.startActivity(intent);
        }
    }

    /**
     * 拍照或者相册选取图片
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void chooseFile(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "chooseFile 拿到的jsonoObject是：" + o.toString());
        ImgSelectBean imgSelectBean = JSONUtil.fromJSON(o.toString(), ImgSelectBean.class);
        if (imgSelectBean == null) {
            handler.complete(JsResponseUtil.invalidParams().toJSON());
        } else {
            if (activityMode == 1) {
                final SelectImageManager manager = new SelectImageManager(fragmentActivity);
                // quality arrives as a fraction and is scaled to a percentage with truncation: 0.5
                // becomes 50 and 0.999 becomes 99.
                int quality = (int) (imgSelectBean.getQuality() * 100.0);
                manager.setQuality(quality);
                // One callback serves request codes 100, 101 and 102, and
                // SelectImageManager.handleResult receives every result and the handler; the
                // select dialog is shown with codes 100 and 101, after the callback is in place.
                BaseFragmentActivity.ActivityCallBack activityCallBack = new BaseFragmentActivity.ActivityCallBack() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        manager.handleResult(requestCode, resultCode, data, handler);
                    }
                };
                fragmentActivity.registerActivityResult(100, activityCallBack);
                fragmentActivity.registerActivityResult(101, activityCallBack);
                fragmentActivity.registerActivityResult(102, activityCallBack);
                manager.showSelectDialog(100, 101);
            } else {
                // Same flow as the mode-1 branch, with the BaseActivity host.
                final SelectImageManager manager = new SelectImageManager(activity);
                int quality = (int) (imgSelectBean.getQuality() * 100.0);
                manager.setQuality(quality);
                BaseActivity.ActivityCallBack activityCallBack = new BaseActivity.ActivityCallBack() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        manager.handleResult(requestCode, resultCode, data, handler);
                    }
                };
                activity.registerActivityResult(100, activityCallBack);
                activity.registerActivityResult(101, activityCallBack);
                activity.registerActivityResult(102, activityCallBack);
                manager.showSelectDialog(100, 101);
            }
        }
    }

    /**
     * 重新登录
     *
     * @param o       json对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void requestLogin(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "requestLogin 拿到的jsonoObject是：" + o.toString());
        // The body only needs to parse as CodeWapper, and its content is not read. Any parseable
        // request forces the account offline through IAccountService.dealOffLine, and a missing
        // account component is logged as a warning.
        CodeWapper codeWapper = JSONUtil.fromJSON(o.toString(), CodeWapper.class);
        LogUtil.i(TAG, "requestLogin codeWapper：" + codeWapper);
        if (codeWapper == null) {
            handler.complete(JsResponseUtil.invalidParams().toJSON());
        } else {
            LogUtil.i("requestLogin token失效，挤下线：");
            try {
                Router.getService(IAccountService.class).dealOffLine(context, 1, null);
            } catch (ComponentNotFoundException e) {
                LogUtil.w(TAG, "dealOffLine fail", e);
            }
        }
    }

    /**
     * 取消返回
     *
     * @param o       json对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void cancel(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG,"cancel jsonObject："+o);
        LogUtil.i(TAG, "cancel 拿到的jsonoObject是：" + o);
        try {
            // status is read with get and cast to String; a missing key throws JSONException,
            // which is logged, and no event is sent.
            NewBaseH5EventManager.sendContent("show_cancel", (String) o.get("status"));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 是否设置Wi-Fi
     *
     * @param o json对象
     * @param h 回调
     */
    @JavascriptInterface
    public void isSetWifi(JSONObject o, CompletionHandler h) {
        LogUtil.d(TAG, "isSetWiFi jsonObject:" + o);
        String watchId;
        // assignWatchId wins when set, otherwise the current watch id; the local Wi-Fi success
        // flag is sent as the string "1" or "0" under isSetWifi.
        if (TextUtils.isEmpty(assignWatchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());
        } else {
            watchId = assignWatchId;
        }
        boolean hasSuccessWiFi = WatchWiFiApi.hasSuccessWiFiLocal(context, watchId);
        String isSetWifi = hasSuccessWiFi ? "1" : "0";
        JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        Map<String, String> mIsSetWifi = new HashMap<>();
        mIsSetWifi.put("isSetWifi", isSetWifi);
        jsResponse.setData(mIsSetWifi);
        h.complete(jsResponse.toJSON());
    }

    /**
     * 设置导航栏正文文字
     *
     * @param o       json对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void setRightBarItemWithName(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "setRightBarItemWithName");
        // json holds the serialized empty string that is sent as the reply at the end of the
        // method.
        String json = JSONUtil.toJSON("");
        OperationData operationData = JSONUtil.fromJSON(o.toString(), OperationData.class);
        JsResponse<Object> jsResponse = new JsResponse<>();
        if (operationData == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // The parsed OperationData is broadcast as an operation_data event for the host screen
            // to draw the right bar item.
            NewBaseH5EventManager.sendOperationData("operation_data", operationData);
        }
        handler.complete(json);
    }

    /**
     * 发起支付宝支付
     *
     * @param o       jsonObject
     * @param handler 回调
     */
    @JavascriptInterface
    public void requestAliPayment(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "requestAliPayment jsonObject：" + o);
        // A null argument is answered through PaymentPresenter.callbackFailure with an errorDesc
        // map and a null code; otherwise the host matching activityMode and the handler go to
        // PaymentPresenter.payByAliPay.
        if (o != null) {
            if (activityMode == 1) {
                PaymentPresenter.payByAliPay(fragmentActivity, o, handler);
            } else {
                PaymentPresenter.payByAliPay(activity, o, handler);
            }
        } else {
            Map<String, String> errorDesc = new HashMap<>();
            errorDesc.put("errorDesc", "jsonObject is null");
            PaymentPresenter.callbackFailure(handler, errorDesc, null);
        }
    }

    /**
     * 发起微信支付
     *
     * @param o       jsonObject
     * @param handler 回调
     */
    @JavascriptInterface
    public void requestWXPayment(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "requestWXPayment jsonObject：" + o);

        // Same dispatch as requestAliPayment, through payByWeChat.
        if (o != null) {
            if (activityMode == 1) {
                PaymentPresenter.payByWeChat(fragmentActivity, o, handler);
            } else {
                PaymentPresenter.payByWeChat(activity, o, handler);
            }
        } else {
            Map<String, String> errorDesc = new HashMap<>();
            errorDesc.put("errorDesc", "jsonObject is null");
            PaymentPresenter.callbackFailure(handler, errorDesc, null);
        }

    }

    /**
     * get address
     *
     * @param o       json
     * @param handler 回调
     */
    @JavascriptInterface
    public void getAddress(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "jsonObject: " + o);
        // formatAddress is always sent empty; the other fields are the phone's position parts as
        // PositionUtil reports them.
        Map<String, String> addressInfo = new HashMap<>();
        addressInfo.put("formatAddress", "");
        addressInfo.put("province", PositionUtil.getCurrentMobileProvince(context));
        addressInfo.put("city", PositionUtil.getCurrentMobileCity(context));
        addressInfo.put("district", PositionUtil.getCurrentMobileDistrict(context));
        addressInfo.put("street", PositionUtil.getCurrentMobileStreet(context));
        addressInfo.put("streetNumber", PositionUtil.getCurrentMobileStreetNumber(context));
        addressInfo.put("poiName", PositionUtil.getCurrentMobilePoiName(context));

        JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(addressInfo);
        handler.complete(jsResponse.toJSON());
        LogUtil.i(TAG, "getAddress addressInfo:" + addressInfo);

    }

    /**
     * networkChange
     *
     * @param o       json
     * @param handler 回调
     */
    @JavascriptInterface
    public void networkChange(JSONObject o, CompletionHandler handler) {
        // Echoes the received JSON text back as data in a success response; a null argument gets
        // no reply.
        if (o != null) {
            LogUtil.i(TAG, "jsonObject = " + o.toString());
            JsResponse<String> jsResponse = new JsResponse<>();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(o.toString());
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * appStateChange
     *
     * @param o       json对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void appStateChange(JSONObject o, CompletionHandler handler) {
        // Same echo as networkChange.
        if (o != null) {
            LogUtil.i(TAG, "jsonObject = " + o.toString());
            JsResponse<String> jsResponse = new JsResponse<>();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(o.toString());
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * 网络状态获取
     *
     * @param o       json 对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void getNetWork(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "jsonObject: " + o);
        Map<String, String> addressInfo = new HashMap<>();
        // The state string comes from NetworkUtil for the application context at the moment of the
        // call.
        addressInfo.put("state", NetworkUtil.getNetworkState(Router.getApplicationContext()));
        JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(addressInfo);
        handler.complete(jsResponse.toJSON());

    }

    /**
     * Js 日志输出
     *
     * @param o       json 对象
     * @param handler 回调
     */
    @JavascriptInterface
    public void jsLog(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "jsonObject: " + o);
        // Null or unparseable input returns without a reply or a log line from the page.
        if (o == null) {
            return;
        }
        JsLog jsLog = JSONUtil.fromJSON(o.toString(), JsLog.class);
        if (jsLog == null) {
            return;
        }
        // type picks the log level, all under the tag the page supplies: 0 debug, 1 error, 2 warn,
        // 3 info, and any other value debug.
        switch (jsLog.getType()) {
            case 0:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
                break;
            case 1:
                LogUtil.e(jsLog.getTag(), jsLog.getMsg());
                break;
            case 2:
                LogUtil.w(jsLog.getTag(), jsLog.getMsg());
                break;
            case 3:
                LogUtil.i(jsLog.getTag(), jsLog.getMsg());
                break;
            default:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
                break;
        }
        JsResponse<String> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }

    /**
     * 修改导航栏标题
     *
     * @param o
     */
    @JavascriptInterface
    public void settitlebar(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "修改导航栏传递过来的数据是：" + o);
        JsResponse<Object> jsResponse = new JsResponse<>();
        NavigationBarTitleInfo navigationBarTitleInfo = JSONUtil.fromJSON(o.toString(), NavigationBarTitleInfo.class);
        LogUtil.d(TAG, "navigationBarTitleInfo:" + navigationBarTitleInfo);
        if (navigationBarTitleInfo == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // On success the response, with none of its fields set, is sent first, and the title
            // info is then posted as a settitlebar event.
            handler.complete(jsResponse.toJSON());
            NewBaseH5EventManager.sendNavigationBarTitleInfo("settitlebar", navigationBarTitleInfo);
        }
    }

    /**
     * 改变导航栏设置
     *
     * @param o
     */
    @JavascriptInterface
    public void setNavigationLeftItemHidden(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "修改导航栏左侧传递过来的数据是：" + o);
        JsResponse<Object> jsResponse = new JsResponse<>();
        NavigationBarLeftInfo leftInfo = JSONUtil.fromJSON(o.toString(), NavigationBarLeftInfo.class);
        LogUtil.d(TAG, "leftInfo:" + leftInfo);
        if (leftInfo == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // Same order as settitlebar: the reply goes out before the left item info is posted.
            handler.complete(jsResponse.toJSON());
            NewBaseH5EventManager.sendNavigationBarLeftInfo("setNavigationLeftItemHidden", leftInfo);
        }

    }

    /**
     * 发现状态变化
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void indexState(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "发现状态变化是：" + o);
        Map<String, Object> addressInfo = new HashMap<>();
        // state is the static networkType field of AbstractDsBridgeH5Activity, not a fresh query
        // as in getNetWork.
        addressInfo.put("state", AbstractDsBridgeH5Activity.networkType);
        JsResponse<Map<String, Object>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(addressInfo);
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 对H5设置任意键值对
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void webviewItem(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "webviewItem H5传过来的参数：" + o);
        H5DataItem h5DataItem = JSONUtil.fromJSON(o.toString(), H5DataItem.class);
        LogUtil.d(TAG, "h5DataItem:" + h5DataItem);
        if (h5DataItem == null) {
            LogUtil.e(TAG, "h5DataItem is null");
            JsResponse<Object> jsResponse = new JsResponse<>();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // type 1 stores value under key, 2 reads it back under data.value, 3 removes the key.
            // Each answers success whatever the store returned, and any other type gets no reply.
            int type = h5DataItem.getType();
            if (1 == type) { // 设置
                // All three use ShareToolManger's default instance, so a value saved by one page
                // can be read by any other page using this API.
                boolean result = ShareToolManger.getDefaultInstance(context.getApplicationContext())
                        .saveString(h5DataItem.getKey(), h5DataItem.getValue());
                LogUtil.d(TAG, "setWebviewItem result:" + result);
                JsResponse<Object> jsResponse = new JsResponse<>();
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                handler.complete(jsResponse.toJSON());
            } else if (2 == type) { // 取得
                String strResult = ShareToolManger.getDefaultInstance(context.getApplicationContext()).
                        getString(h5DataItem.getKey());
                LogUtil.d(TAG, "getWebviewItem strResult:" + strResult);
                JsResponse<Object> jsResponse = new JsResponse<>();
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                Map<String, String> result = new HashMap<>();
                result.put("value", strResult);
                jsResponse.setData(result);
                handler.complete(jsResponse.toJSON());
            } else if (3 == type) { // 删除
                boolean removeResult = ShareToolManger.getDefaultInstance(context.getApplicationContext())
                        .remove(h5DataItem.getKey());
                LogUtil.d(TAG, "removeResult:" + removeResult);
                JsResponse<Object> jsResponse = new JsResponse<>();
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                handler.complete(jsResponse.toJSON());
            }
        }
    }

    /**
     * H5拉起小程序
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void launchMiniProgram(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "launchMiniProgram H5拉起小程序：" + o);
        JsResponse<Object> jsResponse = new JsResponse<>();
        H5MiniProgram operationData = JSONUtil.fromJSON(o.toString(), H5MiniProgram.class);
        LogUtil.d(TAG, "h5MiniProgram:" + operationData);
        if (operationData == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            boolean isInstalled;
            IWXAPI api;
            // The launch is attempted before the install check; the IWXAPI instance is created
            // with the page's appId and used only to ask PaymentPresenter whether WeChat is
            // installed.
            if (activityMode == 1) {
                MiniProgram.launchMiniProgram(fragmentActivity, operationData);
                api = WXAPIFactory.createWXAPI(fragmentActivity, operationData.getAppId());
                isInstalled = PaymentPresenter.isWeChatInstalled(fragmentActivity, api);

            } else {
                MiniProgram.launchMiniProgram(activity, operationData);
                api = WXAPIFactory.createWXAPI(activity, operationData.getAppId());
                isInstalled = PaymentPresenter.isWeChatInstalled(activity, api);
            }
            // The handler is handed to WXEntryActivity through its static setter; when WeChat is
            // missing, a toast is shown and the page is answered at once through callbackFailure
            // with code A000003.
            WXEntryActivity.setCompletionHandler(handler);
            LogUtil.d(TAG, "api:" + api);
            if (!isInstalled) {
                ToastUtil.toastNormal(Router.getApplicationContext().getResources().getString(R.string.wechat_is_not_installed), ToastUtil.LENGTH_SHORT);
                LogUtil.d(TAG, "WeChat App is not Installed");
                Map<String, String> errorDesc = new HashMap<>();
                errorDesc.put("errorDesc", "WeChat App is not Installed");
                PaymentPresenter.callbackFailure(handler, errorDesc, "A000003");
            } else {
                LogUtil.d(TAG, "WeChat App is Installed");
            }
        }
    }

    /**
     * 设置开机自启动权限
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void setSelfStartingPermission(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "跳转设置开机自启动权限：" + o);
        // url is passed to DeviceUtil.jumpStartPermissionSetting; its boolean return picks 000001
        // success or 000004 failure and is also sent as the string result.
        String url = (String) JSONUtil.get(o.toString(), "url");
        LogUtil.i(TAG, "跳转设置开机自启动权限url："+ url);
        boolean result = DeviceUtil.jumpStartPermissionSetting(context, url);
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("result",String.valueOf(result));
        JsResponse<Map<String,String>> response = new JsResponse<>();
        response.setData(resultMap);
        if(result){
            response.setCode("000001");
            response.setDesc("success");
        }else{
            response.setCode("000004");
            response.setDesc("failure");
        }
        handler.complete(response.toJSON());
    }

    /**
     * 跳转设置通知权限
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void jumpNotificationPermission(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "跳转设置自通知权限："+ o);
        // Same answer shape as setSelfStartingPermission, driven by
        // DeviceUtil.startSystemSettingBoundary.
        boolean result = DeviceUtil.startSystemSettingBoundary(context);
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("result",String.valueOf(result));
        JsResponse<Map<String,String>> response = new JsResponse<>();
        response.setData(resultMap);
        if(result){
            response.setCode("000001");
            response.setDesc("success");
        }else{
            response.setCode("000004");
            response.setDesc("failure");
        }
        handler.complete(response.toJSON());
    }
    /**
     * 友盟分享
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void sendContentToPlatform(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "sendContentToPlatform：" + o);
        // final because the share callback reads the platform from it.
        final ContactUsBean contactUsBean = JSONUtil.fromJSON(o.toString(), ContactUsBean.class);
        if (contactUsBean == null) {
            LogUtil.e(TAG, "contactUsBean is null");
            JsResponse<Object> jsResponse = new JsResponse<>();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // Sharing starts before the result callback is registered. The callback maps
            // resultType 1 to success with the platform as type, 0 to failure, and other values to
            // the unfilled response, like saveShareInfo but without the created check.
            if (activityMode == 1) {
                ContactUsUtil.shareContact(fragmentActivity, contactUsBean);
            } else {
                ContactUsUtil.shareContact(activity, contactUsBean);
            }
            final JsShareResponse<String> jsResponse = new JsShareResponse<>();

            BaseActivity.shareResultCallBack shareResultCallBack = new BaseActivity.shareResultCallBack() {
                @Override
                public void onActivityShareResult(int resultType) {
                    LogUtil.d(TAG, "shareResult:" + resultType);
                    if (resultType == 1) {
                        jsResponse.setCode("000001");
                        jsResponse.setDesc("success");
                        jsResponse.setType(contactUsBean.getPlatform());

                    } else if (resultType == 0) {
                        jsResponse.setCode("000004");
                        jsResponse.setDesc("failure");
                    } else {
                        LogUtil.d(TAG, "shareResult:" + resultType);
                    }
                    handler.complete(jsResponse.toJSON());
                }
            };

            // As in saveShareInfo, share results come only through the mode-0 host.
            if (activityMode == 0) {
                activity.dealShareCallBack(shareResultCallBack);
            }
        }

    }

    /**
     * 保存图片到相册
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void saveImageInAlbum(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "将图片保存到本地相册：" + o);
        ContactUsBean contactUsBean = JSONUtil.fromJSON(o.toString(), ContactUsBean.class);
        if (contactUsBean == null) {
            LogUtil.e(TAG, "contactUsBean is null");
            JsResponse<Object> jsResponse = new JsResponse<>();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // The image field goes to ContactUsUtil.saveQrImage; on success a toast is shown and
            // the saved image is inserted into the gallery. The reply is success either way, with
            // result "true" or "false" telling the page whether saving worked.
            boolean result = ContactUsUtil.saveQrImage(contactUsBean.getImage());
            LogUtil.i(TAG, "是否存储成功:" + result);
            if (result) {
                ToastUtil.toastNormal(Router.getApplicationContext().getResources().getString(R.string.timed_reminder_setting_add_success), ToastUtil.LENGTH_SHORT);
                ContactUsUtil.insertQrImageToGallery();
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("result", String.valueOf(result));
            JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(paramsMap);
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * 获取头像和昵称
     *
     * @param o
     * @param handler
     */
    @JavascriptInterface
    public void getNickname(JSONObject o, CompletionHandler handler) {
        LogUtil.i(TAG, "获取头像和昵称：" + o + ",assignWatchId:" + assignWatchId);
        Map<String, String> paramsMap = new HashMap<>();
        // Portrait and nickname come from the current watch or the assigned one, with the portrait
        // bitmap Base64-encoded; a null in either field yields the format error reply.
        if (TextUtils.isEmpty(assignWatchId)) {
            paramsMap.put("portrait", H5Util.bitmapToBase64(H5Util.getCurrentWatchHead()));
            paramsMap.put("nickname", H5Util.getCurrentWatchName());
        } else {
            paramsMap.put("portrait", H5Util.bitmapToBase64(H5Util.getWatchHead(assignWatchId)));
            paramsMap.put("nickname", H5Util.getWatchNameById(assignWatchId));
        }
        if (paramsMap.get("portrait") == null || paramsMap.get("nickname") == null) {
            LogUtil.e(TAG, "watchId is null");
            JsResponse<Object> jsResponse = new JsResponse<>();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            JsResponse<Map<String, String>> jsResponse = new JsResponse<>();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(paramsMap);
            handler.complete(jsResponse.toJSON());
        }
    }


    /**
     * 检查阿里APK
     */
    @JavascriptInterface
    public void checkAlipay(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "checkAlipay jsonObject:" + jsonObject);
        // A behavior count is recorded before any check, so it is counted on every call.
        AlipayBeh.countBindEvent(context);
        CheckResultBean resultBean = new CheckResultBean();

        // status is 1 with the installed version name when the package is installed, and 0 with an
        // empty version otherwise.
        if (AlipayUtil.isInstalled(context, "com.eg.android.AlipayGphone")) {
            resultBean.setStatus(1);
            resultBean.setInstalledVersion(AlipayUtil.getVersionName(context,
                    "com.eg.android.AlipayGphone"));
        } else {
            resultBean.setStatus(0);
            resultBean.setInstalledVersion("");
        }

        // Separately reports whether a downloaded APK of the same package is present, via
        // getApkPackageInfo, together with its versionName.
        PackageInfo packageInfo = AlipayUtil.getApkPackageInfo(context, "com.eg.android.AlipayGphone");
        if (packageInfo != null) {
            resultBean.setHasLocalApk(true);
            resultBean.setLocalApkVersion(packageInfo.versionName);
        } else {
            resultBean.setHasLocalApk(false);
            resultBean.setLocalApkVersion("");

        }

        // isDownloading is the static downloading flag of AlipayApkService as it stands at this
        // moment.
        resultBean.setIsDownloading(AlipayApkService.downloading);
        LogUtil.d(TAG, "checkAlipay data:" + JSONUtil.toJSON(resultBean));

        // Most values are turned into text with String.valueOf, for example status 1 becomes "1";
        // hasLocalApk and isDownloading keep the values the bean returns.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("status", String.valueOf(resultBean.getStatus()));
        paramsMap.put("installedVersion", String.valueOf(resultBean.getInstalledVersion()));
        paramsMap.put("hasLocalApk", resultBean.getHasLocalApk());
        paramsMap.put("localApkVersion", String.valueOf(resultBean.getLocalApkVersion()));
        paramsMap.put("isDownloading", resultBean.getIsDownloading());

        JsResponse<Map<String, Object>> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(paramsMap);
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 拉起支付宝
     *
     * @param jsonObject
     */
    @JavascriptInterface
    public void startAlipay(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "startAlipay jsonObject:" + jsonObject);
        JsResponse<String> jsResponse = new JsResponse<>();
        // A null argument and a body that does not parse or lacks startUrl get different error
        // codes, A400000 and A400001, but the same failure toast.
        if (jsonObject == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
            LogUtil.e("params invalid");
            ToastUtil.toastNormal(R.string.failure_open_alipay, ToastUtil.LENGTH_SHORT);
            return;
        }

        StartAlipayBean startAlipayBean = JSONUtil.fromJSON(jsonObject.toString(), StartAlipayBean.class);
        if (startAlipayBean == null || TextUtils.isEmpty(startAlipayBean.getStartUrl())) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            LogUtil.e("params format error");
            ToastUtil.toastNormal(R.string.failure_open_alipay, ToastUtil.LENGTH_SHORT);
            return;
        }
        // Success is reported as soon as AlipayUtil.startAlipay returns.
        AlipayUtil.startAlipay(activity, startAlipayBean);
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 安装阿里支付宝
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void installAlipay(JSONObject jsonObject, CompletionHandler handler) {
        // Returns at once, without a reply, for the two app variants that AppFunSupportUtil flags.
        if (AppFunSupportUtil.isOkiiApkType() || AppFunSupportUtil.isImoo()) {
            LogUtil.i(TAG, "installAlipay 不支持okii 和 imoo:");
            return;
        }
        LogUtil.i(TAG, "installAlipay jsonObject:" + jsonObject);
        // Installs the file alipay.apk under DownloadUtil.downloadDir; success is reported once
        // installApk returns.
        File file = new File(DownloadUtil.downloadDir + "alipay.apk");
        DownloadUtil.installApk(file, activity);

        JsResponse<String> jsResponse = new JsResponse<>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 下载支付宝
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void loadFile(JSONObject jsonObject, CompletionHandler handler) {
        // Same variant gate as installAlipay.
        if (AppFunSupportUtil.isOkiiApkType() || AppFunSupportUtil.isImoo()) {
            LogUtil.i(TAG, "loadFile 不支持okii 和 imoo:");
            return;
        }
        LogUtil.i(TAG, "loadFile jsonObject:" + jsonObject);

        JsResponse<String> jsResponse = new JsResponse<>();
        if (jsonObject == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
            LogUtil.e("H5CommonApi", "params invalid");
            return;
        }

        LoadData loadData = JSONUtil.fromJSON(jsonObject.toString(), LoadData.class);

        if (loadData == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            LogUtil.e("H5CommonApi", "params format error");
            return;
        }
        // A fixed uuid is set, so every download request from this method carries the same
        // identifier.
        loadData.setUuid("alipay_load_uuid");

        // The download is not started here: a JsEvent of type 256 carrying loadData is posted on
        // the default EventBus for its subscriber, and success only means the event was posted.
        JsEvent jsEvent = new JsEvent<>();
        jsEvent.type = 256;
        jsEvent.data = loadData;
        EventBus.getDefault().post(jsEvent);

        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }


    /**
     * 处理问卷调查地址
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void sendaddress(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "sendaddress:" + jsonObject);

        SendAddress sendAddress = JSONUtil.fromJSON(jsonObject.toString(), SendAddress.class);

        JsResponse<Object> jsResponse = new JsResponse<>();
        if (sendAddress == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        } else {

            // checkPaperComplete compares the currently loaded page URL, kept statically in
            // AbstractDsBridgeH5Activity, with the address the page reports; only a true result
            // adds the page-supplied integral asynchronously and answers success.
            boolean loadResult = H5Util.checkPaperComplete(AbstractDsBridgeH5Activity.currentLoadUrl, sendAddress.getAddress());
            LogUtil.i(TAG, "loadResult:" + loadResult);
            if (loadResult) { //上传问卷成功才能加积分

                LogUtil.i(TAG, "已经完成了问卷调查 ");
                IntegralApi.addIntegralAsync(context, sendAddress.getIntegral());//加积分

                JsResponse<Object> successResponse = new JsResponse<>();
                successResponse.setCode("000001");
                successResponse.setDesc("success");
                handler.complete(successResponse.toJSON());

            } else {
                jsResponse.setCode("A400000");
                jsResponse.setDesc("params invalid");
                handler.complete(jsResponse.toJSON());
            }

        }
    }

    /**
     * 获取联系人信息
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void getWatchContacts(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getWatchContacts:" + jsonObject);

        DbContact dbContact = JSONUtil.fromJSON(jsonObject.toString(), DbContact.class);

        JsResponse<List<DbContact>> jsResponse = new JsResponse<>();
        // The body is parsed as a DbContact used only as a query: watchId and contactType are both
        // required, and missing either gives params invalid.
        if (dbContact == null || TextUtils.isEmpty(dbContact.getWatchId()) || dbContact.getContactType() == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        } else {

            List<DbContact> contacts = ContactApi.getContactDataByWatchIdAndType(
                    context, dbContact.getWatchId(), dbContact.getContactType());

            LogUtil.i(TAG, "contacts:" + contacts);

            // A null list from ContactApi is answered with params invalid; an empty list is still
            // sent as success.
            if (contacts != null) {
                JsResponse<List<DbContact>> successResponse = new JsResponse<>();
                successResponse.setCode("000001");
                successResponse.setDesc("success");
                successResponse.setData(contacts);
                LogUtil.i(TAG, "response.toJSON():" + successResponse.toJSON());
                handler.complete(successResponse.toJSON());
            } else {
                jsResponse.setCode("A400000");
                jsResponse.setDesc("params invalid");
                handler.complete(jsResponse.toJSON());
            }

        }
    }

    /**
     * 获取功能开关状态
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void getSwitchStatus(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getSwitchStatus:" + jsonObject);

        H5ModuleSwitch h5ModuleSwitch = JSONUtil.fromJSON(jsonObject.toString(), H5ModuleSwitch.class);

        JsResponse<ModuleSwitch> jsResponse = new JsResponse<>();

        // The module switch is looked up by the page's moduleId in the local database.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(h5ModuleSwitch.getModuleId(), context);

        LogUtil.i(TAG, "moduleSwitch:" + moduleSwitch);
        if (moduleSwitch != null) {
            // Only display and tips are copied into a fresh ModuleSwitch, so the other fields of
            // the stored record stay at their defaults in the reply.
            ModuleSwitch moduleSwitchData = new ModuleSwitch();
            moduleSwitchData.setDisplay(moduleSwitch.getDisplay());
            moduleSwitchData.setTips(moduleSwitch.getTips());

            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(moduleSwitchData);
            LogUtil.i(TAG, "response.toJSON():" + jsResponse.toJSON());
            handler.complete(jsResponse.toJSON());
        } else {
            // No stored switch for the module gives params invalid.
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());

        }
    }

    /**
     * 获取H5日志打印开关状态
     *
     * @param jsonObject
     * @param handler
     */
    @JavascriptInterface
    public void getLogSwitchStatus(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getLogSwitchStatus:" + jsonObject);
        JsResponse<Map<String,String>> jsResponse = new JsResponse<>();

        // H5_Log_Switch defaults to 1 when it was never stored; the value is sent as text under
        // display, for example 0 becomes "0".
        int statusSwitchValue = ShareToolManger.getDefaultInstance(context)
                .getInt("H5_Log_Switch", 1);
        LogUtil.i(TAG, "statusSwitchValue:" + statusSwitchValue);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("display",String.valueOf(statusSwitchValue));
        // The preference is read even without a handler; only the reply depends on one being
        // given.
        if(handler != null){
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(paramsMap);
            LogUtil.i(TAG, "jsResponse.toJSON():" + jsResponse.toJSON());
            handler.complete(jsResponse.toJSON());
        }

    }
}
