/*
 * Runs the user-test update flow, choosing among an install prompt, a silent background download
 * and a download dialog each time a version is offered. The user's choice is saved per version
 * under "user_test_select". The value 0 means no choice yet. A dialog stores 1 for the plain
 * download, 2 when the traffic button is pressed and 3 when dismissed. dealUpdateVersionUserTest
 * and userSelectUpdate read this value to decide what to do next. handleUserTestDone reads it when
 * a download finishes, to report a survey event and to install or prompt again.
 */
package com.brirevan.settings.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.HashMap;

public class UserTestStrategy extends BaseXtcUpdateStrategy {

    private static final String TAG = UserTestStrategy.class.getSimpleName();

    /**
     * Single shared instance, created on first use by getInstance.
     */
    private static UserTestStrategy instance;

    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both passed the outer test from each
     * creating one.
     */
    public static UserTestStrategy getInstance() {
        if (instance == null) {
            synchronized (UserTestStrategy.class) {
                if (instance == null) {
                    instance = new UserTestStrategy();
                }
            }
        }
        return instance;
    }

    @Override
    public void dealUpdatePreview(Context context, AppVersion appVersion) {
        // Only delegates to checkDownloadedApk; unlike dealUpdate, it neither resets the
        // per-version preferences nor shows any dialog.
        checkDownloadedApk(context, appVersion);
    }

    @Override
    public void dealUpdate(Context context, AppVersion appVersion) {
        // A null version means nothing is offered, so the red point is cleared; otherwise it is
        // set before the flow starts.
        if (appVersion == null) {
            notifyRedPoint(false, context);
            return;
        }
        notifyRedPoint(true, context);
        dealUpdateVersionUserTest(context, appVersion);
    }

    @Override
    public void updateDone(Context context, UpdateParam updateParam, AppVersion appVersion) {
        handleUserTestDone(context, updateParam, appVersion);
    }

    /**
     * Each path ends in at most one action: an install prompt, a background download, or the
     * choice handling in userSelectUpdate.
     */
    public void dealUpdateVersionUserTest(Context context, AppVersion appVersion) {
        if (context == null || appVersion == null) {
            LogUtil.e(TAG, "dealUpdateVersionUserTest context=" + context + " appVersion="
                    + appVersion);
            return;
        }
        String lastVersion = ShareToolManger.getDefaultInstance(context).getString(
                "user_test_last_version");
        // A new version resets the six-hour window and the saved choice, so a dismissal of an
        // older version does not silence this one. For example, last "1.2" and offered "1.3"
        // resets both, while "1.3" again keeps them. An empty version never resets.
        if (!TextUtils.isEmpty(appVersion.getVersion())
                && !appVersion.getVersion().equals(lastVersion)) {
            ShareToolManger.getDefaultInstance(context).saveLong(
                    "user_test_first_check_time", 0L);
            ShareToolManger.getDefaultInstance(context).saveInt(
                    "user_test_select", 0);
            ShareToolManger.getDefaultInstance(context).saveString(
                    "user_test_last_version", appVersion.getVersion());
        }
        // An apk already on disk is never downloaded again; it is only prompted for when no choice
        // is saved, so 1, 2 or 3 returns silently.
        if (UpdateUtil.isApkDownloaded(appVersion)) {
            int select = ShareToolManger.getDefaultInstance(context).getInt("user_test_select", 0);
            if (select == 0) {
                showUserTestUpdateWifi(context, appVersion);
            }
            return;
        }
        boolean wifiUpdate = SettingsShared.isWifiAutoUpdate(context) && NetUtil.isWifiNet(context);
        // Because of the short-circuit, shouldCheckUpdate, which records the first check time,
        // runs only when Wi-Fi auto update is on and the device is on Wi-Fi.
        if (wifiUpdate && shouldCheckUpdate(context)) {
            startUpdateService(context, appVersion, new UpdateParam());
            return;
        }
        userSelectUpdate(context, appVersion);
    }

    /**
     * Select 0 shows a dialog picked by network type, with nothing shown if neither mobile nor
     * Wi-Fi is connected. Select 1 or 2 resumes the download with a loading notification, and 2
     * also accepts traffic. Select 3 and any other value do nothing.
     */
    private void userSelectUpdate(Context context, AppVersion appVersion) {
        if (context == null || appVersion == null) {
            LogUtil.e(TAG, "userSelectUpdate context=" + context + " appVersion=" + appVersion);
            return;
        }
        int select = ShareToolManger.getDefaultInstance(context).getInt("user_test_select", 0);
        if (select == 0) {
            if (NetworkUtil.isCurrentMobileConnected(context)) {
                showUserTestUpdateSelect(context, appVersion);
            } else if (NetworkUtil.isWifiConnected(context)) {
                showUserTestUpdateWifi(context, appVersion);
            }
        } else if (select == 1) {
            UpdateParam updateParam = new UpdateParam();
            updateParam.setShowLoadingNotification(true);
            startUpdateService(context, appVersion, updateParam);
        } else if (select == 2) {
            UpdateParam updateParam = new UpdateParam();
            updateParam.setShowLoadingNotification(true);
            updateParam.setAcceptTraffic(true);
            startUpdateService(context, appVersion, updateParam);
        }
    }

    /**
     * Single-button dialog that either installs the downloaded apk or starts the download. It
     * returns without showing anything if the release note JSON does not parse.
     */
    public void showUserTestUpdateWifi(final Context context, final AppVersion appVersion) {
        if (context == null || appVersion == null) {
            LogUtil.e(TAG, "showUserTestUpdateWifi context=" + context + " appVersion=" + appVersion);
            return;
        }
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        if (releaseNote == null) {
            return;
        }
        // Read once here; the click handler uses this captured value and does not check the file
        // again.
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        StringBuilder msg = new StringBuilder();
        String enterChar = context.getString(R.string.enter_char);
        String confirmTitle = context.getString(R.string.app_user_test_update_experience);
        msg.append(context.getString(R.string.app_user_test_update_msg_tip) + enterChar);
        // Release lines are joined with enterChar and get no trailing separator; ["a","b"] gives
        // tip, enterChar, "a", enterChar, "b".
        for (int i = 0; i < releaseNote.getRelease().size(); i++) {
            msg.append(releaseNote.getRelease().get(i));
            if (i != releaseNote.getRelease().size() - 1) {
                msg.append(enterChar);
            }
        }
        String title = isApkExist
                ? String.format(context.getString(R.string.user_test_install_title), appVersion.getVersion())
                : String.format(context.getString(R.string.user_test_download_title), appVersion.getVersion());
        // Type 2 hides the close button, but back press still reaches closeDialog.
        boolean showClose = 2 != appVersion.getType();


        CustomBean13 customBean13 = CustomBean13.configCommon1(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.user_test_banner),
                title, msg.toString(), confirmTitle, new CustomBean13.OnActivityCallBack() {
                    @Override
                    public void onSingleClick(CustomActivity13 activity, View view) {
                        // Installing leaves the saved choice unchanged, while starting a download
                        // saves 1 first, so a later userSelectUpdate resumes the download without
                        // asking.
                        if (isApkExist) {
                            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog_experience", appVersion);
                            UserTestStrategy.this.installApk(context, appVersion);
                        } else {
                            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog2_experience", appVersion);
                            ShareToolManger.getDefaultInstance(context).saveInt("user_test_select", 1);
                            UpdateParam updateParam = new UpdateParam(true, false, true);
                            startUpdateService(context, appVersion, updateParam);
                        }
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity13 activity, HashMap other) {
                        closeDialog(activity);
                        return false;
                    }

                    @Override
                    public void onCloseClick(CustomActivity13 activity, View view) {
                        closeDialog(activity);
                    }

                    // Saving 3 stops userSelectUpdate, and the downloaded-apk branch above, from
                    // acting again until a new version resets the choice.
                    private void closeDialog(CustomActivity13 activity) {
                        ShareToolManger.getDefaultInstance(context).saveInt("user_test_select", 3);
                        if (isApkExist) {
                            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog_close", appVersion);
                        } else {
                            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog2_close", appVersion);
                        }
                        activity.finish();
                    }
                });
        // The shown event names the same dialog variant as the click and close events, keyed on
        // isApkExist.
        if (isApkExist) {
            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog", appVersion);
        } else {
            UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog2", appVersion);
        }
        customBean13.setShowClose(showClose);
        PopupActivityManager.startActivity(context, customBean13);
    }

    /**
     * Two-button dialog offering download over traffic or the plain download, shown by
     * userSelectUpdate when mobile data is connected. It also returns silently if the release note
     * does not parse.
     */
    public void showUserTestUpdateSelect(final Context context, final AppVersion appVersion) {
        if (context == null || appVersion == null) {
            LogUtil.e(TAG, "showUserTestUpdateSelect context=" + context + " appVersion=" + appVersion);
            return;
        }
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        if (releaseNote == null) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        String enterChar = context.getString(R.string.enter_char);
        String leftBtnTitle = context.getString(R.string.app_user_test_update_traffic);
        String rightBtnTitle = context.getString(R.string.app_user_test_update_wifi);
        // This dialog's message differs from the single-button one by starting with the download
        // size, formatted by UpdateUtil.formatSize.
        msg.append(context.getString(R.string.about_app_update_version_not_ready) +
                UpdateUtil.formatSize(appVersion.getSize().intValue()) + enterChar +
                context.getString(R.string.app_user_test_update_msg_tip) + enterChar);

        for (int i = 0; i < releaseNote.getRelease().size(); i++) {
            msg.append(releaseNote.getRelease().get(i));
            if (i != releaseNote.getRelease().size() - 1) {
                msg.append(enterChar);
            }
        }
        String title = String.format(context.getString(R.string.user_test_download_title), appVersion.getVersion());
        boolean showClose = 2 != appVersion.getType();

        CustomBean13 customBean13 = CustomBean13.configCommon3(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.user_test_banner),
                title, msg.toString(), leftBtnTitle, rightBtnTitle, new CustomBean13.OnActivityCallBack() {
                    @Override
                    public void onLeftClick(CustomActivity13 activity, View view) {
                        // Same as the right button except that it saves 2 and passes true as the
                        // second UpdateParam argument.
                        UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog1_traffic", appVersion);
                        ShareToolManger.getDefaultInstance(context).saveInt("user_test_select", 2);
                        UpdateParam updateParam = new UpdateParam(true, true, true);
                        startUpdateService(context, appVersion, updateParam);
                        activity.finish();
                    }

                    @Override
                    public void onRightClick(CustomActivity13 activity, View view) {
                        UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog1_wifi", appVersion);
                        ShareToolManger.getDefaultInstance(context).saveInt("user_test_select", 1);
                        UpdateParam updateParam = new UpdateParam(true, false, true);
                        startUpdateService(context, appVersion, updateParam);
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity13 activity, HashMap other) {
                        closeDialog(activity);
                        return false;
                    }

                    @Override
                    public void onCloseClick(CustomActivity13 activity, View view) {
                        closeDialog(activity);
                    }

                    // Saves 3 like the other dialog's closeDialog, but always reports the same
                    // close event since this dialog has one variant.
                    private void closeDialog(Activity activity) {
                        UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog1_close", appVersion);
                        ShareToolManger.getDefaultInstance(context).saveInt("user_test_select", 3);
                        activity.finish();
                    }
                });
        customBean13.setShowClose(showClose);
        UpgradeBeh.reportSurveyEvent(context, "public_survey_dialog1", appVersion);
        PopupActivityManager.startActivity(context, customBean13);
    }

    /**
     * Returns true on the first call after a reset and stores the current time. Later calls return
     * true only while no more than 21,600,000 ms (6 × 60 × 60 × 1000) have passed.
     */
    private boolean shouldCheckUpdate(Context context) {
        long firstCheckTime = ShareToolManger.getDefaultInstance(context).getLong(
                "user_test_first_check_time", 0L);
        long now = System.currentTimeMillis();
        if (firstCheckTime <= 0) {
            ShareToolManger.getDefaultInstance(context).saveLong(
                    "user_test_first_check_time", now);
            return true;
        } else {
            // automatic download only within 6 hours of the first check
            if (now - firstCheckTime > 21600000L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called when a download finishes. It reports which path led to it, then installs or prompts.
     */
    public void handleUserTestDone(Context context, UpdateParam updateParam, AppVersion appVersion) {
        if (context == null || appVersion == null || updateParam == null) {
            LogUtil.e(TAG, "userTestDone context=" + context + " appVersion=" + appVersion
                    + " updateParam = " + updateParam);
            return;
        }
        int select = ShareToolManger.getDefaultInstance(context).getInt("user_test_select", 0);
        // Select 3 or any other value reports nothing.
        if (select == 0) {
            UpgradeBeh.reportSurveyEvent(context, "public_survey_time_download_done", appVersion);
        } else if (select == 1) {
            UpgradeBeh.reportSurveyEvent(context, "public_survey_wifi_done", appVersion);
        } else if (select == 2) {
            UpgradeBeh.reportSurveyEvent(context, "public_survey_traffic_done", appVersion);
        }
        // A direct install wins over the saved choice. Without one, only 0 or 1 shows the install
        // prompt, so a traffic download (2) or a dismissal (3) ends silently.
        if (updateParam.isNeedDirectInstall()) {
            installApk(context, appVersion);
        } else if (select == 0 || select == 1) {
            showUserTestUpdateWifi(context, appVersion);
        }
    }
}
