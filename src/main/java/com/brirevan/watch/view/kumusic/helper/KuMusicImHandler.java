/*
 * Filters incoming push IM messages down to those meant for the watch currently selected in
 * StateManager, and reposts those as KuwoImEvent on the default EventBus.
 * postImEventIfCurrentWatch first drops messages with no watch id, then asks isCurrentWatch to
 * compare ids.
 */
package com.brirevan.watch.view.kumusic.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.kumusic.event.KuwoImEvent;

import de.greenrobot.event.EventBus;

public class KuMusicImHandler
{

    public static void postImEventIfCurrentWatch(Context context, ImMessage message){
        if (message == null || StringUtils.isEmpty(message.getWatchId())) {
            LogUtil.d("Watch manager changed event im message is null...");
            return;
        }

        if (isCurrentWatch(context, message.getWatchId())) {
            EventBus.getDefault().post(new KuwoImEvent(message));
        }
    }

    /**
     * Returns true only when a current watch exists and its id equals watchId exactly. A missing
     * account or an empty watchId both give false; for example, "w1" against a current "w1" gives
     * true.
     */
    public static boolean isCurrentWatch(Context context, String watchId){
        final WatchAccount account = StateManager.getStateManager().getCurrentWatch(context);
        boolean isMasterWatch = false;
        if (account != null) {
            if (TextUtils.isEmpty(watchId)) {
                LogUtil.d("<<-- watchId is null -->>");
            } else {
                // Calling equals on watchId keeps the result false if the account's id is null.
                isMasterWatch = watchId.equals(account.getWatchId());
            }
        }
        return isMasterWatch;
    }
}
