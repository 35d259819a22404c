/*
 * Turns a version-compatibility push message into either a system notification or an in-app popup.
 * dealVersionCompatibleMessage parses the message content as JSON, starts a message check, then
 * picks the channel from the tip type and from whether this app's process is in the foreground.
 * The notification path packs the message fields into an explicit broadcast intent for
 * CompatibleReceiver, under the four public key constants, so a receiver can read them back by the
 * same keys. The popup path shows a two-button dialog activity whose confirm button may open the
 * update info screen.
 */
package com.brirevan.settings.update.compatible.business;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.receiver.CompatibleReceiver;
import com.brirevan.settings.update.compatible.bean.VersionCompatible;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.List;

public class VersionCompatibleDeal {
    private static final String TAG = "version_compatible";
    public static final String VERSION_KEY = "versionCompatible_version";
    public static final String TIP_KEY = "versionCompatible_tip";
    public static final String TYPE_KEY = "versionCompatible_type";
    public static final String VERSION_URL_KEY = "versionCompatible_versionUrl";

    public static Bitmap notifyBitmap;

    /**
     * Routing by tip type works like this. Null or 0 goes to a notification. A value of 1 goes to
     * the popup only when isForeground is true, and otherwise to a notification. Any other value,
     * such as 5, also goes to a notification.
     */
    public static void dealVersionCompatibleMessage(Context context, ImMessageData imMessageData) {
        VersionCompatible versionCompatible = JSONUtil.fromJSON(imMessageData.getMessage()
                .getContent(), VersionCompatible.class);

        LogUtil.d(TAG, "versionCompatible=" + versionCompatible);

        // A null parse result ends handling before any message check or display happens.
        if (versionCompatible == null) {
            LogUtil.e(TAG, "versionCompatible is null");
            return;
        }

        MsgRecordApi.checkNewMsgOrDownload(context);

        Integer type = versionCompatible.getTipType();
        // The null check must come before the comparisons below, because they unbox the Integer
        // and a null would throw NullPointerException.
        if (type == null) {
            LogUtil.e(TAG, "versionCompatible.getTipType() is null");
            showNotification(context, versionCompatible, imMessageData);
            return;
        }
        if (type == VersionCompatibleConstant.TipeType.TIP_TYPE_BACKGROUND) {
            //如果是后台的，进入通知
            showNotification(context, versionCompatible, imMessageData);
        } else if (type == VersionCompatibleConstant.TipeType.TIP_TYPE_FOREGROUND) { //前台
            //如果是前台，要在界面上弹出提示框
            boolean isForeground = isForeground(context);
            if (isForeground) {
                showPopup(context, versionCompatible);
            } else {
                showNotification(context, versionCompatible, imMessageData);
            }
        } else {
            //默认
            showNotification(context, versionCompatible, imMessageData);
        }
    }

    /**
     * application是否处于前台，即application是否可见
     * @return 是否可见
     */
    public static boolean isForeground(Context context) {

        // Without an ActivityManager, or when no running process matches the package name, the
        // result is false.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> pidList = manager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : pidList) {
                if (info.processName.equals(context.getPackageName())) {
                    // The first process whose name equals the package name decides the result. It
                    // returns true only for importance exactly IMPORTANCE_FOREGROUND.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private static void showNotification(Context context, VersionCompatible versionCompatible,
            ImMessageData imMessageData) {
        Intent intent = new Intent();
        intent.setAction("com.brirevan.settings.receiver.CompatibleReceiver");
        // The explicit component sends the broadcast to CompatibleReceiver inside this app,
        // whatever the action string says.
        intent.setComponent(new ComponentName(context, CompatibleReceiver.class));
        intent.putExtra(VERSION_URL_KEY, versionCompatible.getVersionUrl());
        intent.putExtra(VERSION_KEY, versionCompatible.getAppMiniVersion());
        intent.putExtra(TIP_KEY, versionCompatible.getTips());
        intent.putExtra(TYPE_KEY, versionCompatible.getType());
        // Builds a notification with id 1000 for the message's watch id. The title is the tip
        // string resource and the body is the tips text, and the broadcast intent is handed to the
        // builder. The filter key is taken from the message's dialog id and sync key.
        NotifyUtil.buildBaseBroadcastIntentNotification(1000,
                imMessageData.getMessage().getWatchId(), context.getString(
                        R.string.tip), versionCompatible.getTips(), intent)
                .setFilterKey(imMessageData.getDialogId(), imMessageData.getSyncKey())
                .show();
    }

    public static void showPopup(Context context, final VersionCompatible versionCompatible) {
        String upgradeContent = versionCompatible.getTips();
        // The popup is built from a banner bitmap decoded from resources, the title string, the
        // tips text as body, and the cancel and upgrade labels.
        final CustomBean13 customBean13 = CustomBean13.configCommon3(BitmapFactory.decodeResource
                        (context.getResources(), R.drawable.banner_find_new_version),
                context.getResources().getString(R.string.version_compatible_upgrade_title),
                upgradeContent,
                context.getResources().getString(R.string.version_compatible_cancle),
                context.getResources().getString(R.string.version_compatible_upgrade),
                new CustomBean13.OnActivityCallBack() {
            @Override
            public void onLeftClick(CustomActivity13 activity, View view) {
                // Cancel only closes the popup activity.
                super.onLeftClick(activity, view);
                activity.finish();
            }

            @Override
            public void onRightClick(CustomActivity13 activity, View view) {
                super.onRightClick(activity, view);
                Integer type = versionCompatible.getType();
                // A null type returns before finish, so the popup activity stays open after the
                // click.
                if (type == null) {
                    return;
                }
                // Type 2 opens the update info screen from the popup. Type 1, or any other
                // non-null value, only closes the popup.
                if (type == VersionCompatibleConstant.CompatibleType.TYPE_UPDATE_INFO) {
                    AppSettingApi.startUpdateInfoActivity(activity);
                } else if (type == VersionCompatibleConstant
                        .CompatibleType.TYPE_DEFAULT) {
                    //默认类型不做处理
                }
                activity.finish();
            }
        });
        // Both gravities are set on the bean before it is handed to PopupActivityManager to start
        // the popup.
        customBean13.setDescGravity(Gravity.CENTER);
        customBean13.setHintGravity(Gravity.CENTER);
        PopupActivityManager.startActivity(context, customBean13);
    }
}
