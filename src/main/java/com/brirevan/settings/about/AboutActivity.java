/*
 * Shows the app's about screen. It displays a version line built from build data and the user's
 * grey codes, and has rows that open the service agreement, the privacy policy, the user
 * experience page, the preset-app page and an optional share board. onCreate binds views first,
 * then loads account and config data, which the version line and the share client read. Tapping
 * the large logo more than six times reveals a hidden panel of build and device details, which an
 * RxJava timer hides again after fifteen seconds. onDestroy cancels that timer, releases the share
 * client and unregisters the components registered for sharing.
 */
package com.brirevan.settings.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.CpuUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.settings.IAppSettingComponent;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpDataTool;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutActivity";
    /**
     * Number of logo taps that must be exceeded: with 6, the seventh tap opens the details panel
     * and resets the counter.
     */
    private static final int clickThreshold = 6;
    /**
     * Delay before the details panel turns invisible again; 15000 ms is fifteen seconds.
     */
    public static final int versionInfoDelayMs = 15000;

    LinearLayout versionInfoLayout;
    TextView appVersionText;

    TextView versionNameText;
    TextView versionCodeText;
    TextView jenkinsVersionText;
    TextView gitShaText;
    TextView currentTimeText;
    TextView buildTypeText;
    TextView environmentText;

    TextView cpuTypeText;

    RelativeLayout presetAppLayout;
    TextView packageNameText;

    /**
     * Logo taps since the panel was last opened; it resets to zero only when the panel opens, not
     * after any time passes.
     */
    private int count;
    @Nullable private EditDialog editDialog = null;
    private ShareClient shareClient;
    /**
     * Both grey codes are read in initVar for the logged-in user and stay null without a mobile
     * account, so showAppVersion leaves them out.
     */
    private String greyCode;
    private String serverGreyCode;
    private String currentWatchModel;

    /**
     * Holds the timer that hides the details panel, so onDestroy can cancel it before it touches
     * the views of a finished activity.
     */
    private Subscription versionInfoSubscription;

    /**
     * On success, the listener reports the share platform and awards points; a cancel is ignored,
     * and a failure returns false with no further handling.
     */
    private OnShareResultListener shareResultListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA media, String sharePlatform) {
            reportShareResult(sharePlatform);
            IntegralApi.integralShareSucceed(AboutActivity.this); // 调用该方法进行分享时，积分将自动累加
        }

        @Override
        public void onShareCancel(SHARE_MEDIA media, String sharePlatform) {
        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA media, String sharePlatform) {
            return false;
        }
    };
    /**
     * Domain of the current app config; it stays null without an account or a config, and the
     * environment line is then left unfilled.
     */
    private DomainInfo domainInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity_about_app);
        // Order matters: views must be bound before showAppVersion writes to them, and initVar
        // must run before showAppVersion and initShareClient, which read the grey codes and the
        // watch model it sets.
        initView();
        initVar();
        showAppVersion();
        initShareClient();
        updatePresetAppVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null if the panel was never opened, and it is already unsubscribed
        // once the timer has fired.
        if (versionInfoSubscription != null && !versionInfoSubscription.isUnsubscribed()) {
            versionInfoSubscription.unsubscribe();
        }
        // Releases the client created in initShareClient, and the next line undoes the
        // registration made there.
        shareClient.release(this);
        Router.unRegisterComponent(IShareComponent.class, IAppSettingComponent.class);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(editDialog);
    }

    private void initView() {
        appVersionText = (TextView) findViewById(R.id.version_set_about);

        versionInfoLayout = (LinearLayout) findViewById(R.id.ll_version_info);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
        versionCodeText = (TextView) findViewById(R.id.tv_version_code);
        jenkinsVersionText = (TextView) findViewById(R.id.tv_jenkins_name_version);
        gitShaText = (TextView) findViewById(R.id.tv_git_sha);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        buildTypeText = (TextView) findViewById(R.id.tv_build_type);
        environmentText = (TextView) findViewById(R.id.tv_current_environment);
        cpuTypeText = (TextView) findViewById(R.id.tv_current_cpu_type);
        presetAppLayout = (RelativeLayout) findViewById(R.id.rl_watch_preset_app_show);
        packageNameText = (TextView) findViewById(R.id.tv_package_name);

        findViewById(R.id.rl_about_install).setOnClickListener(this);
        findViewById(R.id.rl_about_experience).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.iv_logo_big);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        presetAppLayout.setOnClickListener(this);
        ivIcon.setOnClickListener(this);

        // The share row responds to clicks only when sharing is supported; otherwise it is removed
        // from the layout.
        if (AppFunSupportUtil.isSupportAppShare()) {
            findViewById(R.id.rl_about_share).setOnClickListener(this);
        } else {
            findViewById(R.id.rl_about_share).setVisibility(View.GONE);
        }

        if(AppFunSupportUtil.isImoo()){
            ivIcon.setBackgroundResource(R.drawable.about_us_big_logo_imoo);
        }else{
            ivIcon.setBackgroundResource(R.drawable.about_us_big_logo);
        }
    }

    ImageView ivIcon;

    private void initVar() {
        HttpDataTool httpDataTool = HttpDataTool.getInstance(this);
        currentWatchModel = AccountInfoApi.getCurrentWatchInnerModel(this); // 当前IOT设备的model
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);

        // Without a mobile account the grey codes and domainInfo stay null, while
        // currentWatchModel has already been set for the share client.
        if (mobileAccount == null) {
            return;
        }

        Integer userId = mobileAccount.getAuthId();
        serverGreyCode = httpDataTool.getServerGreyCode(userId);
        greyCode = httpDataTool.getGrayCode(userId);

        // The config's domain is used only by the environment line of the details panel.
        AppConfigInfo appConfigInfo = ConfigServiceImpl.getInstance(this).getCurrentConfig();
        if (appConfigInfo != null) {
            domainInfo = appConfigInfo.getDomainInfo();
        }
    }

    /**
     * Builds "AppName version(362,grey,serverGrey,apkType)"; an empty grey code is skipped
     * together with its comma, so with both empty the text is "AppName version(362,apkType)".
     */
    private void showAppVersion() {
        StringBuilder builder = new StringBuilder()
                .append(getString(AppFunSupportUtil.getAppNameId()))
                .append(" ")
                .append(VersionUtil.getFormatVersionName())
                .append("(")
                .append("362");
        if (!TextUtils.isEmpty(greyCode)) {
            builder.append(",").append(greyCode);
        }

        if (!TextUtils.isEmpty(serverGreyCode)) {
            builder.append(",").append(serverGreyCode);
        }

        builder.append(",").append(AppFunSupportUtil.getApkType())
                .append(")");
        appVersionText.setText(builder);
    }

    private void initShareClient() {
        // Registers this activity for the share and app-setting components; onDestroy unregisters
        // the same pair.
        Router.reRegisterComponent(IShareComponent.class, IAppSettingComponent.class, this);
        shareClient = ShareApi.initShareClient(this);
        // The tag "about_activity" and the current watch model are the default share data shown on
        // the share board.
        shareClient.initDefaultShareData("about_activity", currentWatchModel);
        shareClient.setShareListener(shareResultListener);
    }

    /**
     * Visibility rule: with no stored switch for module 78 and the current watch, the row shows
     * only when FunSupportUtil.isI13 returns true; with a switch, it shows only when display
     * equals 0, and a null display hides it.
     */
    private void updatePresetAppVisibility() {
        WatchAccount watch = AccountInfoApi.getCurrentWatch(getApplicationContext());
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                Integer.valueOf(78), watch, getApplicationContext());

        if (moduleSwitch == null) {
            if (FunSupportUtil.isI13(getApplicationContext())) {
                presetAppLayout.setVisibility(View.VISIBLE);
            } else {
                presetAppLayout.setVisibility(View.GONE);
            }
        } else {
            LogUtil.d("moduleSwitch:" + moduleSwitch);
            // The null check must come first, because comparing a null Integer with 0 would unbox
            // it and throw.
            if (moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == 0) {
                presetAppLayout.setVisibility(View.VISIBLE);
            } else {
                presetAppLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_about_share) {
            BehaviorUtil.countEvent(this, "share_to_friend_btn", null);
            shareClient.showDefaultShareBoard();

        } else if (i == R.id.rl_about_install) {
            BehaviorUtil.countEvent(this, "user_service_agreement_btn", null);
            AppSettingApi.startXtcDescBookActivity(this);

        } else if (i == R.id.rl_about_experience) {    // 用户体验改善计划
            H5Api.startUserExperienceActivity(this);

        } else if (v.getId() == R.id.iv_logo_big) {
            // 测试代码
            count++;
            if (count > clickThreshold) {
                count = 0;
                showVersionInfo();
            }

        } else if (v.getId() == R.id.iv_titleBarView_left) {
            finish();

        } else if (i == R.id.rl_watch_preset_app_show) {
            // H5Api.getH5Url picks one of the two page addresses, the second on the grey path,
            // from key 60 and the context.
            H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(),
                    60,
                    "https://static.watch.example/watch/preset_explain_v4/index.html",
                    "https://static.watch.example/watch/grey/preset_explain_v4/index.html"));

        } else if (i == R.id.rl_privacy_policy) {
            // Privacy policy clicks are logged with channel "1" before the policy screen opens.
            HashMap<String, String> extraParam = new HashMap<>();
            extraParam.put("channel", "1");
            BehaviorUtil.clickEvent(this, "set_privacy_policy", null, extraParam);
            AppSettingApi.startPrivacyPolicyActivity(this);

        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * Fills the hidden panel with fixed build strings and live values, such as the current time
     * and the CPU architecture, then starts the timer that hides it. The environment line is
     * updated only when domainInfo is present; otherwise it keeps whatever text the layout gave
     * it.
     */
    private void showVersionInfo() {
        versionInfoLayout.setVisibility(View.VISIBLE);
        versionNameText.setText(String.format(
                getResources().getString(R.string.about_us_version_name),
                VersionUtil.getFormatVersionName()));
        versionCodeText.setText(String.format(
                getResources().getString(R.string.about_us_version_code), "6210"));
        jenkinsVersionText.setText(String.format(getResources().getString(R.string.about_us_jenkins),
                "AP_Release  362"));
        gitShaText.setText(String.format(getResources().getString(R.string.about_us_git_sha), "7885c5a36d"));

        currentTimeText.setText(String.format(
                getResources().getString(R.string.about_us_app_current_time),
                DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", SystemDateUtil.getCurrentDate())));
        buildTypeText.setText(String.format(
                getResources().getString(R.string.about_us_app_build_type), "release"));

        if (domainInfo != null) {
            environmentText.setText(String.format(
                    getResources().getString(R.string.about_us_app_current_environment), domainInfo.getName()));
        }

        cpuTypeText.setText(String.format(getResources().getString(R.string.cpu_type_tip), CpuUtil.getArchType()));
        packageNameText.setText(String.format(getResources().getString(R.string.about_us_package_name), AppFunSupportUtil.getApplicationId()));
        // The timer waits on the io scheduler but delivers on the main thread, so the visibility
        // change happens on the UI thread; INVISIBLE keeps the panel's space, unlike GONE.
        versionInfoSubscription = Observable
                .timer(versionInfoDelayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.d("--showVersionInfo 15秒之后-->");
                        if (versionInfoLayout != null) {
                            LogUtil.d("--showVersionInfo 15秒之后 versionInfo!=NULL-->");
                            versionInfoLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * 请求回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK receives the outcome of the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上报分享结果
     *
     * @param way 分享方式
     */
    private void reportShareResult(String way) {
        // TAG is used both as the custom event id and as the shareId property, with the share
        // platform recorded as "way".
        String customEventId = TAG;
        HashMap<String, String> properties = new HashMap<>();
        properties.put("watchId", AccountInfoApi.getCurrentWatchId(this));
        properties.put("mobileId", AccountInfoApi.getMobileId(this));
        properties.put("shareId", customEventId);
        properties.put("way", way);
        BehaviorUtil.customEvent(this, customEventId, null, null, properties);
    }

}
