package com.brirevan.watch.view.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.net.watch.bean.msgrecord.OfficialNotice;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.umeng.UmengShareFailedController;
import com.brirevan.watch.third.umeng.UmengSocialUtil;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareResultListener;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.util.DebugProvider;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.functionswitch.utils.ClassModeUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
    @Bind({R.id.version_set_about})
    TextView versionView;
    @Bind({R.id.ll_version_info})
    LinearLayout versionInfo;
    @Bind({R.id.tv_version_name})
    TextView tvVersionName;
    @Bind({R.id.tv_version_code})
    TextView tvVersionCode;
    @Bind({R.id.tv_jenkins_name_version})
    TextView tvJenkinsNameVersion;
    @Bind({R.id.tv_git_sha})
    TextView tvGitSha;
    @Bind({R.id.tv_current_time})
    TextView tvCurrentTime;
    @Bind({R.id.tv_copyright_direction})
    TextView tvCopyrightDirection;

    private static final String TAG = "AboutActivity";
    /**
     * Logo taps since the panel was last revealed; reset to 0 each time the panel opens.
     */
    private int count;
    /**
     * The test is count > CLICK_COUNT, so the panel needs seven taps, not six.
     */
    private static final int CLICK_COUNT = 6;//6次以上，则显示
    /**
     * Both grey codes stay null when no account is logged in, and initWidget then leaves them out
     * of the version line.
     */
    private String serverGreyCode;
    private String greyCode;
    private String currentInnerModel;
    // 15秒计时的Subscription
    private Subscription timeCountSubscribe;
    /**
     * Read as milliseconds by showVersionInfo, so 15 * 1000 is 15000 ms.
     */
    public static final int NUMBER_SECOND_15 = 15 * 1000;

    private UmengSocialUtil umengSocialUtil;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ButterKnife.bind(this);
        // initVar must run before initWidget and initUmeng, because they read greyCode,
        // serverGreyCode and currentInnerModel, which it fills.
        initVar();
        initWidget();
        initUmeng();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        // Unbinding nulls the view fields first, which is why the delayed callback in
        // showVersionInfo checks versionInfo for null before using it.
        ButterKnife.unbind(this);
        super.onDestroy();
        UMShareAPI.get(this).release();
        // 解绑停止计时
        if (timeCountSubscribe != null && !timeCountSubscribe.isUnsubscribed()) {
            // Ending the subscription keeps a pending hide callback from reaching a finished
            // activity; the guard skips this when the panel was never shown.
            timeCountSubscribe.unsubscribe();
        }
    }

    @Nullable private EditDialog debugDialog;

    @Override protected void releaseDialogs() {
        // The dialog may be null; it is the one handed to DebugProvider.jumpToDebugFunction on a
        // long press.
        DialogUtil.dismissDialog(debugDialog);
    }

    /**
     * 初始化变量
     */
    private void initVar() {
        SharedTool sharedTool = SharedTool.getInstance(this);
        currentInnerModel = AccountUtil.getCurrentWatchInnerModel(this);
        // loadLogined may return null; then no grey codes are read and both stay null.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(this).loadLogined();
        if (mobileAccount != null) {
            Integer accountId = mobileAccount.getAuthId();
            serverGreyCode = sharedTool.getServerGreyCode(accountId);
            greyCode = sharedTool.getGreyCode(accountId);
        }

    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        String directionStr = getString(R.string.copyright_direction_first) + ClassModeUtil.getCurrentYear() + ".";
        tvCopyrightDirection.setText(directionStr);
        // Order: app name, app label, version, then a parenthesised build tag. Example: with
        // greyCode "g1" and no server code the line ends "(Develop-10,g1)"; with neither code it
        // ends "(Develop-10)".
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.app_name));
        builder.append(getString(R.string.app));
        builder.append(VersionUtil.getVersionName("4.4.5"));
        builder.append("(");
        builder.append("Develop-10");
        // TextUtils.isEmpty treats null as empty, so a missing account or unset code adds no stray
        // comma.
        if (!TextUtils.isEmpty(greyCode)) {
            builder.append(",").append(greyCode);
        }
        if (!TextUtils.isEmpty(serverGreyCode)) {
            builder.append(",").append(serverGreyCode);
        }
        builder.append(")");
        versionView.setText(builder);

    }

    private void initUmeng() {
        umengSocialUtil = new UmengSocialUtil(this);
        // The "about_activity" tag and the current watch inner model go to the share setup, and
        // the listener below receives the share outcome.
        umengSocialUtil.initShareData("about_activity", currentInnerModel);
        umengSocialUtil.setShareSuccessListener(listener);
    }

    /**
     * 点击校徽进入查看编译的版本信息
     *
     * @param view 当前点击的控件
     */
    @OnClick({R.id.iv_logo_big, R.id.rl_about_share, R.id.rl_about_install, R.id.iv_titleBarView_left, R.id.rl_about_experience})
    public void onClickEventHandle(View view) {
        // Routes by id because the binder sends five different views to this one handler.
        switch (view.getId()) {
            case R.id.iv_logo_big:
                // Trace: taps 1 to 6 only raise count. Tap 7 makes count 7, above CLICK_COUNT, so
                // the toast shows, count returns to 0 and the panel opens. The next reveal again
                // needs seven taps.
                count++;
                if (count > CLICK_COUNT) {
                    ToastUtil.toastNormal("Git SHA:6cf6eca", Toast.LENGTH_LONG);
                    count = 0;
                    showVersionInfo();
                }
                break;
            case R.id.rl_about_share:
                BehaviorUtil.countEvent(this, "share_to_friend_btn", null);
                umengSocialUtil.showDefaultShareBoard();
                break;
            // The share and agreement rows log a counted event before acting; the experience row
            // starts UserExperienceActivity without one.
            case R.id.rl_about_install:
                BehaviorUtil.countEvent(this, "user_service_agreement_btn", null);
                Intent intentInstall = new Intent(this, XtcDescBookActivity.class);
                startActivity(intentInstall);
                break;
            case R.id.rl_about_experience:
                Intent intentExperience = new Intent(this, UserExperienceActivity.class);
                startActivity(intentExperience);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            // Not reached through the binder, which registers only the five ids above; it just
            // logs.
            default:
                LogUtil.i(TAG, "Unknown click id...");
                break;
        }
    }

    /**
     * Must be true when a long press arrives for the debug function to open; it is cleared before
     * the jump, so one true value allows a single jump.
     */
    private boolean mToastShowedAndNotLongClick;

    @OnLongClick(R.id.ll_copyright)
    boolean onLongClickEvent(View view) {
        boolean returnFlag = false;
        switch (view.getId()) {
            case R.id.ll_copyright:
                if (mToastShowedAndNotLongClick) {
                    mToastShowedAndNotLongClick = false;
                    DebugProvider.jumpToDebugFunction(this, debugDialog);
                    returnFlag = true;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed, so the view's normal handling goes on.
        return returnFlag;
    }

    /**
     * 显示版本信息
     */
    private void showVersionInfo() {

        //显示版本信息
        versionInfo.setVisibility(View.VISIBLE);

        // Each detail line fills a string-resource template through String.format with a fixed
        // value.
        String versionName = String.format(getResources().getString(R.string.about_us_version_name), VersionUtil.getVersionName("4.4.5"));
        tvVersionName.setText(versionName);

        String versionCode = String.format(getResources().getString(R.string.about_us_version_code), "4450");
        tvVersionCode.setText(versionCode);

        String jenkinsNameVersion = String.format(getResources().getString(R.string.about_us_jenkins), "AP_Release  10");
        tvJenkinsNameVersion.setText(jenkinsNameVersion);

        String gitSha = String.format(getResources().getString(R.string.about_us_git_sha), "6cf6eca");
        tvGitSha.setText(gitSha);

        // The time is taken once, when the panel opens, and is not refreshed while the panel stays
        // visible.
        String timeStr = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", SystemDateUtil.getCurrentDate());
        String curentTime = String.format(getResources().getString(R.string.about_us_app_current_time), timeStr);
        tvCurrentTime.setText(curentTime);

        // The chain gets NUMBER_SECOND_15 as milliseconds, and its Subscription is kept so
        // onDestroy can end it. The callback makes the panel INVISIBLE, keeping its layout space,
        // and only while versionInfo is still bound.
        timeCountSubscribe = Observable.b((long) NUMBER_SECOND_15, TimeUnit.MILLISECONDS)
                .d(Schedulers.c())
                .a(AndroidSchedulers.a())
                .g(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        LogUtil.d("--showVersionInfo 15秒之后-->");
                        if (versionInfo != null) {
                            LogUtil.d("--showVersionInfo 15秒之后 versionInfo!=NULL-->");
                            versionInfo.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Only the platform-specific failure is acted on; success and the text-only failure are
     * ignored.
     */
    private UmengShareResultListener listener = new UmengShareResultListener() {
        @Override
        public void onShareSuccess(OfficialNotice officialNotice) {
        }

        @Override
        public void onShareFailure(String content) {
        }

        @Override public void onShareFailure(SHARE_MEDIA shareMedia, ShareFailureInfo shareFailureInfo) {
            UmengShareFailedController.dealShareFailure(AboutActivity.this, shareMedia, shareFailureInfo);
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to UMShareAPI after the base class sees it, so share flows started from
        // the board can receive their activity results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
