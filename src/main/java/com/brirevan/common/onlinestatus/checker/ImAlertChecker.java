package com.brirevan.common.onlinestatus.checker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brirevan.common.R;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Warns the user when the push channel has stayed down for long, since messages from the watch
 * then don't arrive: at most once a day, and never again once the user has said so.
 */
public final class ImAlertChecker {

    private static final String TAG = "ImAlertChecker";

    public static final String KEY_PUSH_DISCONNECTED_TIME = "PUSH_DISCONNECTED_TIME";
    public static final String KEY_NEVER_SHOW = "NEVER_SHOW_IM_ALERT_DIALOG";
    public static final String KEY_SHOW_COUNT = "IM_ALERT_DIALOG_SHOW_COUNT";
    public static final String KEY_LAST_SHOW_DATE = "SYNC_PUSH_ALERT_DIALOG_KEY";

    /**
     * How long the channel must have been down before the warning.
     */
    public static final long ALERT_AFTER_MILLIS = 30 * 60 * 1000L;

    private ImAlertChecker() {
    }

    /**
     * The channel went down at this time; an earlier time still unresolved is kept.
     */
    public static void setPushDisconnectedTime(Context context, long time) {
        SharedTool tool = ShareToolManger.getDefaultInstance(context);
        if (tool.getLong(KEY_PUSH_DISCONNECTED_TIME, 0) <= 0) {
            tool.saveLong(KEY_PUSH_DISCONNECTED_TIME, time);
        }
    }

    /**
     * The channel is up again (its login succeeded).
     */
    public static void checkAlert(Context context) {
        ShareToolManger.getDefaultInstance(context).remove(KEY_PUSH_DISCONNECTED_TIME);
    }

    /**
     * Shows the warning on the activity in front when it is due.
     *
     * @param isStart whether the check runs at the app's start
     */
    public static boolean checkImAlert(Context context, boolean isStart) {
        SharedTool tool = ShareToolManger.getDefaultInstance(context);
        long disconnectedAt = tool.getLong(KEY_PUSH_DISCONNECTED_TIME, 0);
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        if (disconnectedAt <= 0 || now - disconnectedAt < ALERT_AFTER_MILLIS
                || tool.getBoolean(KEY_NEVER_SHOW, false) || today.equals(tool.getString(KEY_LAST_SHOW_DATE))) {
            return false;
        }
        final Activity activity = context instanceof Activity ? (Activity) context
                : AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        LogUtil.i(TAG, "push channel down since " + disconnectedAt + ", isStart:" + isStart);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(ResUtil.getString(activity, R.string.reminder),
                ResUtil.getString(activity, R.string.im_alert_message), ResUtil.getString(activity, R.string.im_alert_check));
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                PermissionDialog.jump2AppSetting(activity);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(activity, bean, false));
        tool.saveInt(KEY_SHOW_COUNT, tool.getInt(KEY_SHOW_COUNT, 0) + 1);
        tool.saveString(KEY_LAST_SHOW_DATE, today);
        return true;
    }
}
