/*
 * Turns a broadcast carrying version-compatibility extras into a VersionCompatible model and
 * passes it to VersionCompatibleDeal.showPopup. Any intent whose action is missing or differs from
 * COMPATIBLE_RECEIVER_ACTION is ignored.
 */
package com.brirevan.settings.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.settings.update.compatible.bean.VersionCompatible;
import com.brirevan.settings.update.compatible.business.VersionCompatibleDeal;

/**
 * Description 框架广播接收器
 */

public class CompatibleReceiver extends BroadcastReceiver {
    /**
     * 框架广播action
     */
    public static final String COMPATIBLE_RECEIVER_ACTION = "com.brirevan.settings.receiver.CompatibleReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action returns early, since calling equals on it below would throw a
        // NullPointerException.
        if (action == null) {
            return;
        }

        if (action.equals(COMPATIBLE_RECEIVER_ACTION)) {
            LogUtil.i("action.equals(COMPATIBLE_RECEIVER)");

            String versionUrl = intent.getStringExtra("versionCompatible_versionUrl");
            String version = intent.getStringExtra("versionCompatible_version");
            String tip = intent.getStringExtra("versionCompatible_tip");
            // When the sender omits the type extra, the type defaults to 2. The three string
            // extras are simply null when absent.
            Integer versionType = intent.getIntExtra("versionCompatible_type", 2);

            //生成model
            VersionCompatible versionCompatible = new VersionCompatible();
            versionCompatible.setAppMiniVersion(version);
            versionCompatible.setTips(tip);
            versionCompatible.setType(versionType);
            // The tip type is always 1 for models built from this broadcast, whatever the sender
            // put in the intent.
            versionCompatible.setTipType(1);
            versionCompatible.setVersionUrl(versionUrl);

            //显示弹窗
            VersionCompatibleDeal.showPopup(context, versionCompatible);

        }

    }
}
