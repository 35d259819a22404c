/*
 * Clears the per-watch "uploading" markers that UpadteWatchAccountService keeps in the
 * "baby_config" preferences, for every watch bound to the current account. Each watch has three
 * markers, for account, school zone and home zone, whose keys are a fixed prefix followed by the
 * watch id. Blanking them makes every upload look finished.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

public class SharedPreferencesManager {

    /**
     * 重置所有绑定手表中未上传的宝贝信息配置
     */
    public static void initConfig(Context context) {
        // A null bound-watch list ends the method with nothing changed. An empty list loops zero
        // times.
        AccountManager mAccountManager = AccountManager.getManager(context);
        List<WatchAccount> watchAccountList = mAccountManager
                .getAllBindWatch();
        if (watchAccountList != null) {
            int size = watchAccountList.size();

            for (int i = 0; i < size; i++) {
                String watchId = watchAccountList.get(i).getId();
                // 重置该手表下所有上传数据
                resetCacheDate(context, watchId);
            }
        } else {
            return;
        }
    }

    /**
     * 清空该手表的缓存数据
     */
    private static void resetCacheDate(Context context, String watchId) {
        // Uses the same file name and mode as UpadteWatchAccountService.onCreate, so both read and
        // write the same entries.
        SharedPreferences cacheBabyInfo = context.getApplicationContext()
                .getSharedPreferences(
                        "baby_config",
                        32768);
        // For watch "w1" the key is the account prefix followed by "w1". The value is overwritten
        // with "" rather than removed, and each commit writes synchronously before the next edit
        // starts.
        cacheBabyInfo
                .edit()
                .putString(
                        "com.brirevan.watch.uploading_watchaccount_data"
                                + watchId, "").commit();

        cacheBabyInfo
                .edit()
                .putString(
                        "com.brirevan.watch.uploading_schoolzone_data"
                                + watchId, "").commit();

        // Same reset for the home-zone marker. The service writes the zone JSON here before an
        // upload and clears it when the reply arrives.
        cacheBabyInfo
                .edit()
                .putString(
                        "com.brirevan.watch.uploading_homezone_data"
                                + watchId, "").commit();
    }
}
