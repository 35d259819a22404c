/*
 * Builds the urls for H5 pages and opens the web and related screens. A url starts either from a
 * caller default or from a lookup by type in a new H5GrayServiceImpl. If the lookup is empty, the
 * code falls back to a grey or normal default depending on the user. getUrlWithParam then appends
 * query parameters describing the language, area, watch model, app version, brand, phone and
 * current watch. When H5Config reports that the domain is not server-supplied, getHandleH5Url
 * keeps only the path and prefixes the H5 domain from the current app config. The launchers put
 * the url and flags into intents, and no state is shared between calls.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Config;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.H5MiniProgram;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.h5.event.NewBaseH5EventManager;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.h5.view.AlipayActivity;
import com.brirevan.h5.view.CirclePageFragment;
import com.brirevan.h5.view.CommonH5Activity;
import com.brirevan.h5.view.CommonThirdH5Activity;
import com.brirevan.h5.view.H5Activity;
import com.brirevan.h5.view.IntegralLevelActivity;
import com.brirevan.h5.view.IntegralSquareActivity;
import com.brirevan.h5.view.MiniProgram;
import com.brirevan.h5.view.OfficialNoticeActivity;
import com.brirevan.h5.view.PaymentPresenter;
import com.brirevan.h5.view.UserExperienceNewActivity;
import com.brirevan.h5.view.WXEntryActivity;
import com.brirevan.http.HttpDataTool;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

public class H5ServiceImpl implements IH5Service {
    private static final String TAG = H5ServiceImpl.class.getSimpleName();

    @Override
    public String getH5UrlWithParam(Context context, String defaultUrl) {
        // Unlike getH5Url, no lookup by type is done here; an empty defaultUrl yields "" straight
        // away.
        String h5Url = getUrlWithParam(context, defaultUrl);
        LogUtil.d(TAG, "h5url:" + h5Url);

        // 如果是域名拼上的
        if (H5Config.isServerDomain()) {
            return h5Url;
        }
        LogUtil.d(TAG, "使用手动输入域名");
        return getHandleH5Url(context, h5Url);

    }

    @Override
    public String getH5Url(Context context, int id, String defaultUrl, String defaultGreyUrl) {
        // A new gray service with no listener is created for each call, so nothing is cached here
        // between calls.
        H5GrayServiceImpl h5GrayService = new H5GrayServiceImpl(context, null);
        String h5Url = h5GrayService.getUrlByType(id);
        LogUtil.d(TAG, "getH5Url getUrlByType：" + h5Url);
        // The defaults are used only when the lookup is empty and the id is not 999. For id 999 an
        // empty lookup goes on to getUrlWithParam, which returns "". For example, an id of 5 with
        // an empty lookup for a grey user takes defaultGreyUrl, and a non-grey user takes
        // defaultUrl.
        if (TextUtils.isEmpty(h5Url) && id != 999) {
            if (isGreyEnvironment(context)) {
                h5Url = defaultGreyUrl;
            } else {
                h5Url = defaultUrl;
            }
            h5Url = getUrlWithParam(context, h5Url);
        } else {
            h5Url = getUrlWithParam(context, h5Url);
        }
        LogUtil.d(TAG, "getH5Url final h5url:" + h5Url);

        // 如果是域名拼上的
        if (H5Config.isServerDomain()) {
            return h5Url;
        }
        LogUtil.d(TAG, "使用手动输入域名");
        return getHandleH5Url(context, h5Url);
    }

    private String getUrlWithParam(Context context, String defaultUrl) {
        // An empty or null base gives "" so that callers never receive a url made only of
        // parameters.
        if (TextUtils.isEmpty(defaultUrl)) {
            LogUtil.d(TAG, "getH5UrlWithParm defaultUrl is null.");
            return "";
        }

        String model = AccountInfoApi.getCurrentWatchInnerModel(context);
        // Only the inner model "I6" is rewritten, to "Y03", before it is sent as wModel; every
        // other model passes through unchanged.
        if(model.equals("I6")){
            model = "Y03";
        }

        StringBuilder sb = new StringBuilder();
        // 拼接地址
        if (defaultUrl.lastIndexOf('?') > 0) {
            sb.append(defaultUrl).append("&");
        } else {
            sb.append(defaultUrl).append("?");
        }

        // The values are appended as the helper utilities return them, in a fixed order that
        // begins with language.
        sb.append("language=").append(SystemLanguageUtil.getFinalLanguage(context));
        sb.append("&areaCode=").append(AreaCodeUtil.getUserAreaCode(context));
        sb.append("&wModel=").append(model);
        sb.append("&version=").append(VersionUtil.getFormatVersionName());
        sb.append("&appBrand=").append(AppFunSupportUtil.getApkType());

        // 添加手机ID
        String mobileId = AccountInfoApi.getMobileId(context);
        // mobileId is always appended, while machinecode is added only when there is a current
        // watch and it has a machine code.
        sb.append("&mobileId=").append(mobileId);

        // 添加手表Id
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(context);
        if (currentWatch != null && currentWatch.getMachinecode() != null) {
            String watchId = currentWatch.getMachinecode();
            sb.append("&machinecode=").append(watchId);
        }

        return sb.toString();
    }

    @Override
    public String getH5Content(Context context, int id) {
        // A new gray service is created for this lookup, and the content is logged and returned as
        // is.
        String content = new H5GrayServiceImpl(context, null).getContentByType(id);
        LogUtil.d(TAG, "h5Content:" + content);
        return content;
    }

    @Override
    public String getH5Version(Context context, int id) {
        // The version is looked up in the same way as the content, through a fresh gray service.
        String version = new H5GrayServiceImpl(context, null).queryVersionByType(id);
        LogUtil.d(TAG, "h5Version:" + version);
        return version;
    }

    @Override
    public void getAllH5UrlFromServer(Context context) {
        new H5GrayServiceImpl(context, null).getAllH5UrlFromServer();
    }

    @Override
    public void getIncrH5Url(Context context) {
        // The incremental fetch is keyed by the url version that H5Config currently holds.
        new H5GrayServiceImpl(context, null).getIncrH5Url(H5Config.getUrlVersion());
    }

    @Override
    public void getH5ShopMallUrlFromServer(Context context, OnH5EventListener listener) {
        // This is the only gray service call that passes the caller's listener; every other one
        // passes null.
        new H5GrayServiceImpl(context, listener).getH5ShopMallUrlFromServer();
    }

    @Override
    public String getH5CachePath(Context context) {
        return H5Config.getH5CachePath(context);
    }

    @Override
    public void uploadWebViewKeepTime(Context context, long startTime, long finishTime, String h5Url) {
        H5Beh.uploadWebViewKeepTime(context, startTime, finishTime, h5Url);
    }

    @Override
    public void uploadPerformanceData(Context context, String castGetUrl) {
        H5Beh.uploadPerformanceData(context, castGetUrl);
    }

    @Override
    public void startCommonH5Activity(Context context, String h5Url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("H5_COMMON_URL", h5Url);
        // Both common launchers set H5_SHOPPING_MALL to true; the third-party launcher and
        // startShouQi leave it unset.
        intent.putExtra("H5_SHOPPING_MALL", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startCommonH5AssignWatchId(Context context, String h5Url, String watchId) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("H5_COMMON_URL", h5Url);
        intent.putExtra("H5_SHOPPING_MALL", true);
        // This differs from startCommonH5Activity only in the extra watch id handed to the page.
        intent.putExtra("H5_ASSIGN_WATCHID", watchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startCommonThirdH5Activity(Context context, String h5Url) {
        Intent intent = new Intent(context, CommonThirdH5Activity.class);
        intent.putExtra("H5_COMMON_URL", h5Url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startIntegralLevelActivity(Context context) {
        Intent intent = new Intent(context, IntegralLevelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startIntegralSquareActivity(Context context,String activityId) {
        Intent intent = new Intent(context, IntegralSquareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity id is stored under the extra key "from", not "activityId".
        intent.putExtra("from", activityId);
        context.startActivity(intent);
    }

    @Override
    public void startAlipay(Context context) {
        Intent intent = new Intent(context, AlipayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startOfficialNoticeActivity(Context context, String title, String mobileId, String activityId, String url) {
        // Without a url the notice is fetched by its activity id (the message centre's page).
        Intent intent = new Intent(context, TextUtils.isEmpty(url)
                ? com.brirevan.watch.view.message.activity.OfficialNoticeActivity.class : OfficialNoticeActivity.class);
        // All four values are put into the intent whichever screen class was chosen, including a
        // null or empty url.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("mobileId", mobileId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void startUserExperienceActivity(Context context) {
        // This is the only launcher that adds no FLAG_ACTIVITY_NEW_TASK, so the task it lands in
        // depends on the caller's context.
        context.startActivity(new Intent(context, UserExperienceNewActivity.class));
    }

    private boolean isGreyEnvironment(Context context) {
        // With no phone account the user counts as not grey; otherwise HttpDataTool decides from
        // the account's auth id.
        MobileAccount account = AccountInfoApi.getMobileAccount(context);
        if (account != null) {
            Integer authId = account.getAuthId();
            return HttpDataTool.getInstance(context).isGreyUser(authId);
        }
        return false;
    }

    private static String getHandleH5Url(Context context, String h5Url) {
        // An empty url returns "" before any string slicing takes place.
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        }

        // 获取 url 的 后续路径   v2/community
        h5Url = h5Url.substring(h5Url.indexOf("com") + 3);


        // 去除 grey
        if (h5Url.contains("grey")){
            // Every "grey/" segment is removed, so the path points at the non-grey location under
            // the configured domain.
            h5Url = h5Url.replace("grey/","");
            LogUtil.d(TAG, "去除 grey 后 的 url 是 : "+h5Url);
        }

        AppConfigInfo appConfigInfo = null;
        try {
            // A failed service lookup is logged and treated like a missing config, which leads to
            // "".
            appConfigInfo = Router.getService(IAppConfigService.class).getCurrentConfig(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAppConfigInfo fail" , e);
        }

        if (appConfigInfo == null) {
            LogUtil.d(TAG, "appConfigInfo == null");
            return "";
        }
        DomainInfo domainInfo = appConfigInfo.getDomainInfo();
        if (domainInfo == null) {
            LogUtil.d(TAG, "domainInfo == null");
            return "";
        }

        // h5Domain + url
        return domainInfo.getAppDomain().getH5Domain() + h5Url;


    }

    @Override
    public HomeBaseFragment h5CircleFragment() {
        return CirclePageFragment.newInstance();
    }

    @Override
    public void handleH5ImMessage(Context context, ImMessageData imMessageData) {
        // Only the inner message is forwarded, under the event name "push_data"; the context is
        // not used.
        NewBaseH5EventManager.sendImMessage("push_data", imMessageData.getMessage());
    }

    @Override
    public void startMiniProgram(Context context) {
        String appId = "WECHAT_APP_ID_PLACEHOLDER";  // 填应用AppId
        H5MiniProgram h5MiniProgram = new H5MiniProgram();
        h5MiniProgram.setAppId(appId);
        h5MiniProgram.setMiniprogramType(1);
        h5MiniProgram.setUserName("MINI_PROGRAM_ORIGINAL_ID_PLACEHOLDER");  // 原始ID

        LogUtil.d(TAG, "h5MiniProgram:" + h5MiniProgram);
        // The launch is attempted first; the WeChat install check that follows only decides
        // whether the "not installed" toast is shown.
        MiniProgram.launchMiniProgram(context, h5MiniProgram);

        final IWXAPI api = WXAPIFactory.createWXAPI(context, h5MiniProgram.getAppId());
        boolean isWeixinCanUse = PaymentPresenter.isWeChatInstalled(context, api);
        // Any callback left on WXEntryActivity by an earlier flow is cleared.
        WXEntryActivity.setCallback(null);
        LogUtil.d(TAG, "api:" + api);

        if (!isWeixinCanUse) {
            // The toast text is read through Router's application context, not the caller's
            // context.
            ToastUtil.toastNormal(Router.getApplicationContext().getResources().getString(R.string.wechat_is_not_installed),
                    Toast.LENGTH_SHORT);
            LogUtil.d(TAG, "WeChat App is not Installed");
        }else {
            LogUtil.d(TAG, "WeChat App is Installed");
        }
    }

    @Override
    public void startShouQi(Context context, String url) {
        // H5Activity reads the url from the same "H5_COMMON_URL" key that the common launchers
        // use.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("H5_COMMON_URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
