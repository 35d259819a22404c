/*
 * Fetches per-network heartbeat settings from the server at most once per 24 hours and passes them
 * to IMPhone as detect configs. One process-wide instance holds the proxy, the context and the
 * IMPhone given when it was first created. syncImConfig checks the last request time kept in
 * shared preferences, then calls requestImConfig and records the current time. The subscriber
 * turns each ImHeartConf into a DetectConfig, scales its second values to milliseconds, and hands
 * the whole list to IMPhone in one addDetectConfig call.
 */
package com.brirevan.imphone.config;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.imphone.bean.ImHeartConf;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:向服务器获取和im有关的参数
 */

public class ImConfigManager {
    private static final String TAG = "ImConfigManager";
    /**
     * Preference key holding the millisecond timestamp of the last request, written whether or not
     * that request succeeded.
     */
    private static final String syncTimeKey = "im_sync_config_time_key";

    private ImConfigHttpServiceProxy proxy;
    private Context mContext;
    private IMPhone imPhone;

    private ImConfigManager(Context context, IMPhone imPhone){
        this.imPhone = imPhone;
        this.mContext = context;
        proxy = new ImConfigHttpServiceProxy(context);
    }
    private static ImConfigManager instance;

    /**
     * Only the first call's context and imPhone are kept; later calls get the same instance and
     * their arguments are ignored.
     */
    public static ImConfigManager getInstance(Context context, IMPhone imPhone){
        if(instance == null){
            synchronized (ImConfigManager.class) {
                if(instance == null) {
                    instance = new ImConfigManager(context, imPhone);
                }
            }
        }
        return instance;
    }

    /**
     *  每隔24小时从服务器更新一次心跳配置
     */
    public void syncImConfig(String deviceId){
        long lastSyncTime = ShareToolManger.getDefaultInstance(mContext).getLong(syncTimeKey);
        long currentTime = System.currentTimeMillis();
        // A stored 0 counts as never synced, so the request goes out. 86400000 ms is 24 h: a last
        // sync at 08:00 and a call at 20:00 gives 43,200,000 ms, so the method returns early. A
        // clock set backwards gives a negative difference, which also skips.
        if(lastSyncTime != 0
                && (currentTime - lastSyncTime) < 86400000L){
            LogUtil.d(TAG, "do nothing when < 24 h，" +
                    "currentTime: "  + DateFormatUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", currentTime)
                    + "  lastSyncTime: " + DateFormatUtil.transferLongToDate("yyyy-MM-dd HH:mm:ss", lastSyncTime));
            return;
        }
        requestImConfig(deviceId);
        // The time is recorded no matter how the request ends, and onHttpError does not clear it,
        // so after a failed fetch the next attempt waits another 24 hours.
        ShareToolManger.getDefaultInstance(mContext).saveLong(syncTimeKey,currentTime);
    }

    private void requestImConfig(String deviceId){
        proxy.getImConfByMobileId(deviceId)
                .subscribe(new HttpSubscriber<List<ImHeartConf>>() {
                    @Override
                    public void onNext(List<ImHeartConf> imHeartConfs) {
                        LogUtil.i(TAG, "getImHeartConfByMobileId successful:" + imHeartConfs);
                        List<DetectConfig> detectConfigs = new ArrayList<>();
                        for (ImHeartConf imHeartConf : imHeartConfs) {
                            LogUtil.d(TAG, " imHeartConf： " + imHeartConf);
                            // Starts from the defaults, so any DetectConfig field the server does
                            // not set keeps its default value.
                            DetectConfig detectConfig = DetectConfig.buildDefault();
                            detectConfig.setNetworkTag(imHeartConf.getNetworkTag());
                            // 服务器下发的单位为秒,转换为毫秒
                            detectConfig.setMinHeart(imHeartConf.getMinHeart() * 1000);
                            // The same seconds-to-milliseconds scaling applies to each timing
                            // field, for example a maxHeart of 270 becomes 270000.
                            detectConfig.setMaxHeart(imHeartConf.getMaxHeart() * 1000);
                            detectConfig.setHeartStep(imHeartConf.getHeartStep() * 1000);
                            detectConfig.setSuccessStep(imHeartConf.getSuccessStep() * 1000);
                            detectConfig.setStableKeepTime(imHeartConf.getStableKeepTime() * 1000);
                            detectConfigs.add(detectConfig);
                        }
                        // The list goes over in a single call, and it is empty when the server
                        // returns no entries.
                        imPhone.addDetectConfig(detectConfigs);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        // A failure is only logged. Nothing here retries or resets the saved sync
                        // time.
                        LogUtil.e(TAG, "getImHeartConfByMobileId failed:" + codeWapper);
                    }
                });
    }
}
