/*
 * Runs safe-zone and watch-account fetches and uploads in an IntentService, with the action string
 * selecting the job. Zone uploads write the zone JSON under a per-watch "uploading" key before the
 * PUT and clear it when the reply arrives, so a non-empty value marks an upload in progress.
 * SharedPreferencesManager.initConfig also clears these keys. Successful replies are written to
 * the local database through SafeZoneUtil or WactchAccountUpdateManager, and outcomes are
 * announced through BroadcastDistribution. onHandleIntent only starts each request, and the rest
 * happens in the network callbacks.
 */
package com.brirevan.watch.babyinfo.net;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.BroadcastDistribution;
import com.brirevan.watch.babyinfo.utils.SafeZoneUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpadteWatchAccountService extends IntentService {

    /** 获取手表账户信息 **/
    public static final String Get_WatchAccount = "com.brirevan.watch.GET_WATCHACCOUNT";

    /** 上传手表账户信息 **/
    public static final String Update_WatchAccount = "com.brirevan.watch.UPDATE_WATCHACCOUNT";

    /** 获取安全区域信息 **/
    public static final String Get_SafeZone = "com.brirevan.watch.GET_SAFEZONE";

    /** 上传安全区域信息 **/
    public static final String Update_SafeZone = "con.xtc.watch.UPDATE_SAFEZONE";

    /**
     * Intent extra key holding the zone JSON for Update_SafeZone.
     */
    public static final String SafeZone = "SafeZone";

    /**
     * Int extra key read with a default of -1. Its value is passed back unchanged in the finish
     * broadcast.
     */
    public static final String ZoneFieldType = "ZonefiledType";

    public static final String WatchAccount = "WatchAccount";

    /**
     * Int extra key giving the account field type. It selects which pending data is reset and is
     * echoed in broadcasts.
     */
    public static final String WatchAccountFieldType = "WatchAccountfiledType";

    /**
     * Extra key holding the watch id for both fetch actions.
     */
    public static final String WatchId = "WatchId";

    /**
     * 安全区域类型属性值
     */
    public static final String ZoneType = "ZoneTyoe";

    /**
     * The service itself, stored in onCreate so callbacks have a Context.
     */
    private Context instance;

    private SharedPreferences sharedPreferences;

    public static Map<String, String> updatingValue = new HashMap<String, String>();

    public UpadteWatchAccountService() {
        super("PicUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened in onCreate, which runs before any onHandleIntent, so the field is set when
        // handlers use it.
        sharedPreferences = getSharedPreferences(
                "baby_config",
                32768);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException for a null action. An unknown action
        // matches no case and does nothing.
        switch (action) {
            case Get_SafeZone:
                LogUtil.d("获取安全区域");
                String watchId = intent.getStringExtra(WatchId);
                getSafeZone(watchId);
                break;
            case Update_SafeZone:
                LogUtil.d("上传安全区域");
                String zoneJson = intent.getStringExtra(SafeZone);
                int zonefiledType = intent.getIntExtra(ZoneFieldType, -1);
                Zone zone = BabyInfoParseTool.parseJsonToZone(zoneJson);
                int zoneType = zone.getType();
                // Type 1 is stored under the home key and type 0 under the school key. Any other
                // type is neither stored nor uploaded.
                if (zoneType == 1) {
                    // The marker is committed before the request starts, so it holds the zone JSON
                    // for the whole time the reply is pending.
                    sharedPreferences
                            .edit()
                            .putString(
                                    "com.brirevan.watch.uploading_homezone_data"
                                            + zone.getWatchId(), zoneJson)
                            .commit();
                    updateHomeZone(zone, zonefiledType);
                } else if (zoneType == 0) {
                    sharedPreferences
                            .edit()
                            .putString(
                                    "com.brirevan.watch.uploading_schoolzone_data"
                                            + zone.getWatchId(), zoneJson)
                            .commit();
                    updateSchoolZone(zone, zonefiledType);
                }
                break;
            case Get_WatchAccount:
                LogUtil.d("获取手表账户");
                String watchIdOther = intent.getStringExtra(WatchId);
                getWatchAccount(watchIdOther);
                break;
            case Update_WatchAccount:
                LogUtil.d("上传手表账户");
                String watchAccountJson = intent.getStringExtra(WatchAccount);
                int filedType = intent.getIntExtra(WatchAccountFieldType, -1);
                final WatchAccount account = BabyInfoParseTool.parseJsonToWatchAccount(watchAccountJson);
                updateWatchAccount(filedType, account);
                break;
        }
    }

    /**
     * 更新学校信息到网络
     */
    private void updateSchoolZone(final Zone zone, final int type) {
        // A new controller per call keeps this listener bound to this one zone. The upload always
        // uses PUT.
        NetControlForSafeZone netControlArea = new NetControlForSafeZone(this);
        netControlArea.setOnPostZoneFinishListener(new NetControlForSafeZone.OnPostZoneFinishListener() {

            @Override
            public void onPostAreaFinished(BaseResult result) {
                // 返回以后重置上传过程
                sharedPreferences
                        .edit()
                        .putString(
                                "com.brirevan.watch.uploading_schoolzone_data"
                                        + zone.getWatchId(), "").commit();

                // On the success code, the zone parsed from the server's reply data is saved
                // locally rather than the zone that was sent. The finish broadcast below goes out
                // on both branches, carrying the code, data and field type.
                if ("000001".equals(result.code)) {  //同步网络成功
                    Zone zoneFormNet = BabyInfoParseTool.parseJsonToZone(result.data);
                    SafeZoneUtil.updateSafeDatebase(instance, zoneFormNet);
                } else {
                    showFailToast();
                }
                // 发送通知 上传学校安全区域完成
                BroadcastDistribution.sendUpLoadSchoolZoneFinishBroadcast(
                        instance, zone.getWatchId(), result.code, result.data,
                        type);

            }
        });
        netControlArea.netPutSaftArea(zone);
    }

    private void updateHomeZone(final Zone zone, final int type) {
        // Mirrors updateSchoolZone, but uses the home-zone marker key and the home finish
        // broadcast.
        NetControlForSafeZone netControlArea = new NetControlForSafeZone(this);
        netControlArea.setOnPostZoneFinishListener(new NetControlForSafeZone.OnPostZoneFinishListener() {

            @Override
            public void onPostAreaFinished(BaseResult result) {
                // 返回以后重置上传过程
                sharedPreferences
                        .edit()
                        .putString(
                                "com.brirevan.watch.uploading_homezone_data"
                                        + zone.getWatchId(), "").commit();

                if ("000001".equals(result.code)) {
                    Zone zoneFormNet = BabyInfoParseTool.parseJsonToZone(result.data);
                    SafeZoneUtil.updateSafeDatebase(instance, zoneFormNet);
                } else {
                    showFailToast();
                }
                // 发送通知 编辑家安全区域上传完成
                BroadcastDistribution.sendUpLoadHomeZoneFinishBroadcast(
                        instance, zone.getWatchId(), result.code, result.data,
                        type);
            }
        });
        netControlArea.netPutSaftArea(zone);
    }

    private void updateWatchAccount(final int type, final WatchAccount account) {
        // The result code alone picks the success or failure path.
        NetControlForBabyInfo netBabyInfo = new NetControlForBabyInfo(
                this);
        netBabyInfo
                .setOnPostAccountFinishListener(new NetControlForBabyInfo.OnPostAccountFinishListener() {

                    @Override
                    public void onPostAccountFinished(boolean isSuccess,
                                                      BaseResult result) {
                        LogUtil.d("statu=" + result.statu + "desc="
                                + result.desc);
                        if ("000001".equals(result.code)) { //上传信息成功
                            updateWatchAccountSuccess(account, type);
                        } else {
                            updateWatchAccountFail(account, type);
                        }
                    }
                });
        netBabyInfo.netPutAccount(account);
    }

    /**
     * Saves the account locally, resets its pending data for this type, and sends a change
     * broadcast only for each field that is non-null in the account. Then it reports success.
     */
    private void updateWatchAccountSuccess(WatchAccount account, final int type) {
        //更新本地数据库
        WactchAccountUpdateManager.getInstance(instance).updateDatabaseWatchAccount(account, type);
        //重置更新项目
        WactchAccountUpdateManager.getInstance(instance).resetUpdateData(type, account.getId());

        if (account.getForceCallSwitch() != null) {
            // 发送广播 强制接听
            BroadcastDistribution
                    .sendIsForceCallChangeBroadcast(instance, account);
        }
        if (account.getSchoolMuteSwitch() != null) {
            // 发送广播 上课静音开关
            BroadcastDistribution
                    .sendIsSchooleMuteChangeBroadcast(instance, account);
        }
        if (account.getName() != null) {
            // 发送广播 宝贝名字
            BroadcastDistribution
                    .sendBabyNameChangeBroadcast(instance, account);
        }

        BroadcastDistribution.sendUpLoadWatchAccountFinishBroadcast(
                instance, type, true);
    }

    /**
     * 更新失败
     */
    private void updateWatchAccountFail(WatchAccount account, final int type) {
        // Failure always toasts and reports false.
        showFailToast();
        //部分种类更新失败时重置更新项目
        if (type == 2 || type == 1 || type == 5) {
            // Pending data is reset on failure only for field types 1, 2 and 5. For other types it
            // is left in place.
            WactchAccountUpdateManager.getInstance(instance).resetUpdateData(type, account.getId());
        }
        //发广播
        BroadcastDistribution.sendUpLoadWatchAccountFinishBroadcast(
                instance, type, false);
    }

    /**
     * 获取和更新手表账户信息
     */
    private void getWatchAccount(String watchId) {

        NetControlForBabyInfo netBabyInfo = new NetControlForBabyInfo(this);
        netBabyInfo
                .setOnGetAccountFinishListener(new NetControlForBabyInfo.OnGetAccountFinishListener() {

                    @Override
                    public void onGetAccountSucceed(WatchAccount account) {
                        // A null account is ignored and no broadcast is sent.
                        if (account != null) {
                            // Takes the watch id from the returned account, shadowing the method
                            // parameter.
                            String watchId = account.getId();
                            // 发送广播 同步完成宝贝信息
                            BroadcastDistribution
                                    .sendGetWatchAccountSucceedBroadcast(
                                            instance, watchId);
                            // 发送广播 强制接听
                            BroadcastDistribution
                                    .sendIsForceCallChangeBroadcast(instance,
                                            account);
                            //获取宝贝头像信息
                            BabyHeadManager manager = new BabyHeadManager(instance);
                            manager.isNeedDownloadHeadImage(account);
                        }
                    }

                    @Override
                    public void onGetAccountFailure(String code) {
                        // The failure code is not used, so every failure shows the same toast.
                        Toast.makeText(instance, "数据同步失败", Toast.LENGTH_SHORT).show();
                    }
                });
        netBabyInfo.netGetAcount(watchId);
    }

    /**
     * 获取安全区域
     */
    private void getSafeZone(String watchId) {
        // If the device is offline, netGetSaftArea only toasts and this listener never runs.
        NetControlForSafeZone netControlArea = new NetControlForSafeZone(this);
        netControlArea
                .setOnGetZoneFinishListener(new NetControlForSafeZone.OnGetZoneFinishListener() {

                    @Override
                    public void onGetFinished(BaseResult result) {
                        // If parsing yields null, nothing is saved or broadcast.
                        List<Zone> zoneList = JsonParserForSafeZone.parseSafeArea(result.data);
                        if (zoneList != null) {
                            for (Zone zone : zoneList) {
                                // Every parsed zone is saved. Only types 1 (home) and 0 (school)
                                // also trigger a broadcast.
                                SafeZoneUtil.updateSafeDatebase(instance, zone);

                                String watchId = zone.getWatchId();
                                if (zone.getType() == 1) {
                                    LogUtil.d("获取家信息成功");
                                    // 发送广播 同步完成家信息
                                    BroadcastDistribution
                                            .sendGetHomeZoneSucceedBroadcast(
                                                    instance, watchId);
                                } else if (zone.getType() == 0) {
                                    LogUtil.d("获取学校信息成功");
                                    // 发送广播 同步完成学校信息
                                    BroadcastDistribution
                                            .sendGetSchollZoneSucceedBroadcast(
                                                    instance, watchId);
                                }
                            }
                        }
                    }
                });
        netControlArea.netGetSaftArea(watchId);
    }

    /**
     * Shared by zone-upload and account-upload failures.
     */
    private void showFailToast() {
        Toast.makeText(instance,
                "修改设置失败，请检查您的网络连接或稍后重试！",
                Toast.LENGTH_SHORT).show();
    }

}
