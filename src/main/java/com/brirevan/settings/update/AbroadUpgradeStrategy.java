/*
 * Handles update prompts by sending users to Google Play rather than downloading in the app; the
 * download, install and WiFi strategy methods are empty. dealUpdate reports a check event and asks
 * SettingsShared whether a prompt was already shown on the stored day. If not, showUpdateDialog
 * parses the release note and launches a popup activity. The popup's download button reports a
 * click and opens the store listing.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.phone.popup.bean.CustomBean14;

import java.util.HashMap;

public class AbroadUpgradeStrategy implements IUpdateStrategy {

    private static AbroadUpgradeStrategy instance;
    private Context mContext;

    public AbroadUpgradeStrategy(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton. The context passed on the first call is kept and later
     * contexts are ignored, while the public constructor still allows separate instances.
     */
    public static AbroadUpgradeStrategy getInstance(Context context) {

        if (null == instance) {
            synchronized (AbroadUpgradeStrategy.class) {
                if (null == instance) {
                    instance = new AbroadUpgradeStrategy(context);
                }
            }

        }

        return instance;
    }

    @Override
    public void startUpdateService(Context context, AppVersion appVersion, UpdateParam updateParam) {
    }

    @Override
    public void updateDone(Context context, UpdateParam updateParam, AppVersion appVersion) {
    }

    /**
     * @param context 最外层调用的context会被隐式持有
     * @param appVersion 更新信息
     */
    @Override
    public void dealUpdate(final Context context, final AppVersion appVersion) {
        if (null == appVersion) {
            return;
        }
        // The check event is reported for every non-null version, even when the prompt is
        // suppressed for today.
        UpgradeBeh.reportUpgradeEvent(context, appVersion, "check");

        boolean updatealerttoday = SettingsShared.isUpdateAlertToday(context);
        LogUtil.i("isUpdateAlertToday = " + updatealerttoday);

        if (!updatealerttoday) { //本天没有弹出提示，就弹出提示，然后标志位当天已提示
            showUpdateDialog(context, appVersion);
        }

    }

    @Override
    public void dealUpdatePreview(Context context, AppVersion appVersion) {
    }

    @Override
    public void confirmUpgrade(boolean isFileFullAndSafety, Context context, AppVersion appVersion) {
    }

    @Override
    public void showUpdatingNoWifiDialog(Context context, AppVersion appVersion) {
    }

    public void showUpdateDialog(final Context context, final AppVersion appVersion) {
        if (null == appVersion) {
            return;
        }
        // Returns without marking the day when the release note JSON cannot be parsed, so a later
        // dealUpdate call tries again.
        ReleaseNote note = JSONUtil.fromJSON(appVersion.getReleaseNote(), ReleaseNote.class);
        if (null == note) {
            return;
        }

        // The day is marked before the popup is built, so the prompt counts as shown for today
        // even if starting the activity does not succeed.
        SettingsShared.markUpdateAlertToday(context);
        // Row 0 holds the size line and each release entry follows it. For example, three release
        // lines give an array of four rows, with entry 0 at index 1.
        CharSequence[] rowTexts = new CharSequence[note.getRelease().size() + 1];
        String confirmTitle = context.getString(R.string.watchsoft_upgrade_btn_string2);
        rowTexts[0] = context.getString(R.string.about_app_update_version_not_ready) + UpdateUtil.formatSize(appVersion.getSize());
        for (int index = 0; index < note.getRelease().size(); index++) {
            rowTexts[index + 1] = (CharSequence) note.getRelease().get(index);
        }

        CustomBean14 customBean = CustomBean14.configCommon1(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.banner_find_newversion), context.getString(R.string.watchsoft_app_upgrade_title), rowTexts, confirmTitle, new CustomBean14.OnActivityCallBack() {
            @Override
            public void onSingleClick(CustomActivity14 activity, View view) {
                super.onSingleClick(activity, view);
                UpgradeBeh.reportUpgradeEvent(context, appVersion, "click_download");
                UpdateUtil.openInGooglePlay(appVersion, activity);
                activity.finish();
            }

            @Override
            public void onCloseClick(CustomActivity14 activity, View view) {
                activity.finish();
            }

            @Override
            public boolean onBackPressed(CustomActivity14 activity, HashMap map) {
                // Back finishes the popup the same way the close button does.
                activity.finish();
                return false;
            }
        });
        // 强制升级（type 为 2）时不显示关闭按钮
        customBean.setShowClose(!(2 == appVersion.getType()));
        PopupActivityManager.startActivity(context, customBean);
        UpgradeBeh.reportUpgradeEvent(context, appVersion, "dialog");
    }

}
