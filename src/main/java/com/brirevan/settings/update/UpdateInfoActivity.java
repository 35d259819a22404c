/*
 * Shows the update screen. It reads a version passed as JSON in the launching intent. It then
 * shows either the new version's notes with an update button, or the installed version with notes
 * fetched over the network, and hands button taps to an update strategy. The button label follows
 * download progress from two sources: the shared status read in onResume, and each status
 * UpdateService posts on EventBus while this activity is registered (onCreate to onDestroy). A
 * static resume flag lets the service decide whether to show a dialog here.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.service.update.AppSettingService;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    RelativeLayout noNewVersionLayout;
    RelativeLayout hasNewVersionLayout;
    TextView noNewVersionText;
    TextView newVersionTitle;
    TextView newVersionContent,updateContent;
    TextView updateButton;
    SubtitleSwitchListItem wifiAutoUpdateItem;
    SwitchButton switchButton;

    private AppVersion appVersion;
    private IUpdateStrategy updateStrategy;
    private AppSettingService appSettingService;

    /**
     * Set in onResume and cleared in onPause; UpdateService reads it so the no-Wi-Fi dialog is
     * shown only while this screen is in front.
     */
    public static boolean isResumed;

    /*******************************
     **** 生命周期 ******
     *******************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_update_info);
        // Registered here and unregistered in onDestroy, so statuses also arrive while the
        // activity is paused.
        EventBus.getDefault().register(this);
        // initView must run before initData, which uses switchButton and the layouts that initView
        // looks up.
        initView();
        initData();
        setItemTexts();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initView() {

        noNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_has_no_new_version);
        hasNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_has_new_version);
        noNewVersionText = (TextView) findViewById(R.id.tv_no_new_version);
        newVersionTitle = (TextView) findViewById(R.id.tv_update_title);
        updateContent = (TextView) findViewById(R.id.tv_update_content);
        updateButton = (TextView) findViewById(R.id.tv_update);
        wifiAutoUpdateItem = (SubtitleSwitchListItem) findViewById(R.id.rl_update_version);
        // The switch inside the list item is the control that both initData and onCheckedChanged
        // work with.
        switchButton = wifiAutoUpdateItem.getSwitchButton();
        newVersionContent = (TextView) findViewById(R.id.tv_new_version_content);
        updateButton.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);

    }

    private void initData() {
        appSettingService = new AppSettingServiceImpl(this);
        // Restores the saved Wi-Fi auto-update choice without animation.
        switchButton.setCheckedNoAnim(SettingsShared.isWifiAutoUpdate(this));

        // 解析加版本信息
        String tempVersionInfo = getIntent().getStringExtra(UpdateService.VERSION_INFO);
        // A missing or unparsable extra leaves appVersion null, which selects the "no new version"
        // screen below.
        appVersion = JSONUtil.fromJSON(tempVersionInfo, AppVersion.class);
        // The strategy is fetched even for a null version; handleUpdateClick checks it for null
        // before use.
        updateStrategy = UpdateUtil.getUpdateStrategy(this, appVersion);
        if (appVersion != null) {
            // Publish type 1 is the value that chooseStrategy in UpdateService maps to the test
            // strategy; only such versions report survey events here and in handleUpdateClick.
            if (appVersion.getPublishType() == 1) {
                UpgradeBeh.reportSurveyEvent(this, "public_survey_enter_update", appVersion);
            }
            showNewVersion(appVersion);
        } else {
            showNoNewVersion();
        }
    }

    private void setItemTexts() {
        wifiAutoUpdateItem.setContent1Text(getString(R.string.appset_update_item_content));
        wifiAutoUpdateItem.setTitleText(getString(R.string.appset_update_item_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        LogUtil.i("onResume");
        // With no version there is no download to reflect, so the button is left unchanged.
        if (appVersion == null) {
            return;
        }
        // Reads the service's shared status so that a download that started or ended before this
        // screen registered still sets the right label.
        UpdateStatus status = UpdateService.getStatus();
        updateButtonByStatus(status);
    }

    private void handleUpdateClick(Context context) {
        // If the APK is already on disk, the strategy is told so through this flag; the survey
        // click event is counted only for a tap that will start a download.
        boolean isApkDownloaded = UpdateUtil.isApkDownloaded(appVersion);
        if (appVersion.getPublishType() == 1 && !isApkDownloaded) {
            UpgradeBeh.reportSurveyEvent(this, "public_survey_click_update", appVersion);
        }

        if (updateStrategy != null) {
            updateStrategy.confirmUpgrade(isApkDownloaded, context, appVersion);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /*******************************
     **** 获取版本显示信息 ******
     *******************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(UpdateStatus updateStatus) {
        LogUtil.i("updateStatus = " + updateStatus);
        updateButtonByStatus(updateStatus);
    }

    private void updateButtonByStatus(UpdateStatus updateStatus) {
        if (updateStatus == null) {
            return;
        }

        //apk 已下载完成时，设置按钮为  立即升级
        boolean isApkDownload = UpdateUtil.isApkDownloaded(appVersion);
        if (isApkDownload) {
            updateButton.setText(getString(R.string.appset_update_now));
            updateButton.setEnabled(true);
            updateButton.setClickable(true);
            return;
        }

        // Only reached when no APK file was found above.
        switch (updateStatus.getStatus()) {
            case UpdateService.STATUS_NONE:
                updateButton.setText(R.string.appset_updateing_start);
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                break;
            case UpdateService.STATUS_SUCCESS:
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                boolean isApkDownloaded = UpdateUtil.isApkDownloaded(appVersion);
                if (isApkDownloaded) {
                    updateButton.setText(getString(R.string.appset_update_now));
                } else {
                    updateButton.setText(R.string.appset_updateing_start);
                }
                break;
            case UpdateService.STATUS_FAILED:
                // showNotification is copied from the update params when the service starts. A
                // failed download that showed a notification is labelled as interrupted, while one
                // without a notification simply offers to start again.
                if (!updateStatus.isShowNotification()) {
                    updateButton.setText(R.string.appset_updateing_start);
                } else {
                    updateButton.setText(R.string.appset_update_interrupt);
                }
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                break;

            case UpdateService.STATUS_DOWNLOADING:
                // Disabled while downloading so repeated taps cannot start a second download.
                updateButton.setText(R.string.appset_updateing);
                updateButton.setEnabled(false);
                updateButton.setClickable(false);
                break;
            default:
                LogUtil.w("unknown update Status:" + updateStatus.getStatus());
                break;
        }
    }


    /*******************************
     **** 事件 ******
     *******************************/

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_update) {
            handleUpdateClick(this);
        } else if (view.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else {
            LogUtil.w("unknown onClick");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the list item's switch is handled; its state is stored and counted as 1 or 0.
        if (buttonView.getId() == R.id.sb_list_item_switch) {
            BehaviorUtil.countEvent(this, "wifi_auto_update_btn", String.valueOf(isChecked ? 1 : 0));
            SettingsShared.setWifiAutoUpdate(this, isChecked);
        }
    }

    private void showNewVersion(AppVersion version) {
        // The label depends only on whether the APK is already on disk.
        updateButtonText(version);
        hasNewVersionLayout.setVisibility(View.VISIBLE);      //显示版本信息
        noNewVersionLayout.setVisibility(View.GONE);
        // An unparsable note gives null, and then only the header line is shown. A note whose
        // release list is null also shows only the header line.
        ReleaseNote note = JSONUtil.fromJSON(version.getReleaseNote(), ReleaseNote.class);
        String title = getString(R.string.app_setting_new_version) + version.getVersion();
        newVersionTitle.setText(title);
        // The header line is always present, and each release entry follows on its own line:
        // entries ["a","b"] give the header, "a" and "b", each ending in a newline.
        StringBuffer newContent = new StringBuffer();
        newContent.append(getString(R.string.app_setting_new_version1)).append("\n");
        if (note != null && note.getRelease() != null) {
            for (int i = 0; i < note.getRelease().size(); i++) {
                newContent.append(note.getRelease().get(i)).append("\n");
            }
        }
        updateContent.setText(newContent);
    }

    private void updateButtonText(AppVersion version) {
        boolean isDownload = UpdateUtil.isApkDownloaded(version);
        if (isDownload) {
            updateButton.setText(getString(R.string.appset_update_now));
        } else {
            updateButton.setText(getString(R.string.appset_updateing_start));
        }
    }


    private void showNoNewVersion() {
        hasNewVersionLayout.setVisibility(View.GONE);
        noNewVersionLayout.setVisibility(View.VISIBLE);
        // Shows the installed version's formatted name, then asks the server for release notes to
        // fill the content below.
        String title = getString(R.string.app_setting_no_new_version) + VersionUtil.getFormatVersionName();
        noNewVersionText.setText(title);
        // The result is moved to the main thread before showNewVersionContent touches views; an
        // HTTP error is only logged and leaves the content empty.
        appSettingService.getAppReleaseNote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        if (object != null) {
                            // The object's toString is passed on as the JSON release-note text.
                            showNewVersionContent(object.toString());
                        } else {
                            LogUtil.e("object == null");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e("onHttpError " + httpBusinessException);
                    }
                });

    }

    /**
     * Unlike showNewVersion, the header is added only when the note parses with a release list. An
     * empty string leaves the text unchanged, while an unparsable note sets it to empty.
     */
    private void showNewVersionContent(String releaseNote) {
        StringBuffer newContent = new StringBuffer();
        if (!TextUtils.isEmpty(releaseNote)) {
            ReleaseNote note = JSONUtil.fromJSON(releaseNote, ReleaseNote.class);
            if (note != null && note.getRelease() != null) {
                newContent.append(getString(R.string.app_setting_new_version1)).append("\n");
                for (int i = 0; i < note.getRelease().size(); i++) {
                    newContent.append(note.getRelease().get(i)).append("\n");
                }
            }
            if (newVersionContent != null) {
                newVersionContent.setText(newContent);
            }
        }
    }

}
