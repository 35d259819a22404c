/*
 * Sends analytics events for the app update flow through BehaviorUtil. reportUpgradeEvent records
 * one stage of a regular upgrade, and reportSurveyEvent records a step of the public test flow.
 * Both do nothing when there is no version to report. The two nested interfaces hold the string
 * constants that callers pass in.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.settings.bean.update.AppVersion;

import java.util.HashMap;

public class UpgradeBeh {

    /**
     * Progress stages passed as the "progress" value of reportUpgradeEvent; the interface is
     * package-private, so only classes in this package can use these names.
     */
    interface Value {
        /**
         * 轮询处理
         */
        String CHECK = "check";
        /**
         * 弹框提示
         */
        String DIALOG = "dialog";
        /**
         * 点击开始下载
         */
        String CLICK_DOWNLOAD = "click_download";
        /**
         * 处理成功
         */
        String SUCCESS = "success";
    }

    /**
     * Event names sent to BehaviorUtil; APP_VERSION_ABROAD_VERSION is the fixed name for every
     * upgrade event, and the others name public-test steps for reportSurveyEvent.
     */
    public interface FunctionName {
        String APP_VERSION_ABROAD_VERSION = "app_version_abroad_version";
        /**
         * 公测版
         */
        String PUBLIC_SURVEY = "public_survey";
        /**
         * 检查公测版
         */
        String SURVEY_TIME_DOWNLOAD_DONE = "public_survey_time_download_done";
        /**
         * 弹出确认入组弹框
         */
        String SURVEY_DIALOG = "public_survey_dialog";
        /**
         * 显示申请入组确认弹框
         */
        String SURVEY_DIALOG_CLOSE = "public_survey_dialog_close";
        /**
         * 我要体验
         */
        String SURVEY_DIALOG_EXPERIENCE = "public_survey_dialog_experience";
        /**
         * 显示非wifi下载确认弹框
         */
        String SURVEY_DIALOG1 = "public_survey_dialog1";
        /**
         * 非wifi下载确认弹框-确认流量下载
         */
        String SURVEY_DIALOG1_TRAFFIC = "public_survey_dialog1_traffic";
        /**
         * 非wifi下载确认弹框-去连接WiFi
         */
        String SURVEY_DIALOG1_WIFI = "public_survey_dialog1_wifi";
        /**
         * 非wifi下载确认弹框-取消
         */
        String SURVEY_DIALOG1_CLOSE = "public_survey_dialog1_close";
        /**
         * 显示问卷弹框
         */
        String SURVEY_DIALOG2 = "public_survey_dialog2";
        /**
         * 提交问卷
         */
        String SURVEY_DIALOG2_EXPERIENCE = "public_survey_dialog2_experience";
        /**
         * 首次申请公测版弹框关闭
         */
        String SURVEY_DIALOG2_CLOSE = "public_survey_dialog2_close";
        /**
         * 流量下载完成
         */
        String SURVEY_TRAFFIC_DONE = "public_survey_traffic_done";
        /**
         * wifi下载完成
         */
        String SURVEY_WIFI_DONE = "public_survey_wifi_done";
        /**
         * 设置进入升级界面
         */
        String SURVEY_ENTER_UPDATE = "public_survey_enter_update";
        /**
         * 提交问卷
         */
        String SURVEY_FEED_BACK = "public_survey_feed_back";
        /**
         * 点击安装
         */
        String SURVEY_CLICK_UPDATE = "public_survey_click_update";
    }

    public static void reportSurveyEvent(Context context, String functionName, AppVersion appVersion) {
        // Drops the event silently when the event name is empty or the version string is missing,
        // because the version is its only property.
        if (TextUtils.isEmpty(functionName) || appVersion == null || TextUtils.isEmpty(appVersion.getVersion())) {
            return;
        }
        String version = appVersion.getVersion();
        HashMap<String, String> props = new HashMap<>();
        props.put("public_survey_version", version);
        BehaviorUtil.customEvent(context, functionName, props);
    }

    public static void reportUpgradeEvent(Context context, AppVersion appVersion, String progress) {
        if (appVersion == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Carries both the installed version name and the offered version, so a single event shows
        // which upgrade it was about.
        map.put("version", VersionUtil.getFormatVersionName());
        map.put("newVersion", appVersion.getVersion());
        map.put("apkType", AppFunSupportUtil.getApkType());
        map.put("progress", progress);
        // The event name is fixed here, so every stage of a regular upgrade is told apart only by
        // the "progress" value.
        BehaviorUtil.customEvent(context, FunctionName.APP_VERSION_ABROAD_VERSION, map);
    }
}
