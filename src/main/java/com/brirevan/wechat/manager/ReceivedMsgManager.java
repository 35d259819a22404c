package com.brirevan.wechat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.log.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 微聊未读消息数：按会话记在本机账号的偏好文件里（会话 id -> 未读数），并记下会话所属的手表和
 * 会话类型（单聊/群聊），以便按手表、按类型和总数统计（桌面角标、通知、首页红点）。
 * 未读数变化时告诉登记的监听者。
 */
public class ReceivedMsgManager {

    private static final String TAG = "ReceivedMsgManager";

    private static final String PREFS_PREFIX = "weichat_unread_";
    private static final String KEY_COUNT = "count_";
    private static final String KEY_WATCH = "watch_";
    private static final String KEY_SINGLE = "single_";

    /**
     * 公众号会话入口的类型
     */
    private static final int TYPE_DEFAULT = 0;

    private static final List<IChatMsgService.OnUnReadMsgCountChangeListener> LISTENERS =
            new CopyOnWriteArrayList<>();

    private ReceivedMsgManager() {
    }

    private static SharedPreferences prefs(Context context) {
        String mobileId = AccountInfoApi.getMobileId(context);
        return context.getApplicationContext().getSharedPreferences(
                PREFS_PREFIX + (mobileId == null ? "" : mobileId), Context.MODE_PRIVATE);
    }

    public static void addListener(IChatMsgService.OnUnReadMsgCountChangeListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(IChatMsgService.OnUnReadMsgCountChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * 收到一条未读消息：会话的未读数加一。
     *
     * @return 会话新的未读数
     */
    public static synchronized int increaseUnreadCount(Context context, Long dialogId, String watchId,
                                                       boolean isSingleChat) {
        if (dialogId == null) {
            return 0;
        }
        SharedPreferences sp = prefs(context);
        int count = sp.getInt(KEY_COUNT + dialogId, 0) + 1;
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_COUNT + dialogId, count)
                .putBoolean(KEY_SINGLE + dialogId, isSingleChat);
        if (!TextUtils.isEmpty(watchId)) {
            editor.putString(KEY_WATCH + dialogId, watchId);
        }
        editor.apply();
        LogUtil.d(TAG, "dialog " + dialogId + " unread:" + count);
        notifyUnreadCountChanged(TYPE_DEFAULT, context, watchId, dialogId);
        return count;
    }

    public static int getDialogUnreadCount(Context context, Long dialogId) {
        return dialogId == null ? 0 : prefs(context).getInt(KEY_COUNT + dialogId, 0);
    }

    /**
     * 会话的消息已读：未读数清零。
     */
    public static synchronized void updateUnreadCount(Context context, Long dialogId, String watchId,
                                                      boolean isSingleChat) {
        if (dialogId == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (sp.getInt(KEY_COUNT + dialogId, 0) == 0) {
            return;
        }
        sp.edit().remove(KEY_COUNT + dialogId).apply();
        LogUtil.d(TAG, "clear unread of dialog " + dialogId + ", single:" + isSingleChat);
        notifyUnreadCountChanged(TYPE_DEFAULT, context, watchId, dialogId);
    }

    public static void updateUnreadCount(Context context, String watchId, long dialogId) {
        updateUnreadCount(context, dialogId, watchId, prefs(context).getBoolean(KEY_SINGLE + dialogId, false));
    }

    public static void clearDialogUnreadCount(Context context, String watchId, Long dialogId) {
        updateUnreadCount(context, dialogId, watchId, false);
    }

    /**
     * 手表的所有会话（单聊和群聊）未读数清零。
     */
    public static synchronized void resetTargetWatchMsgCount(Context context, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        for (Long dialogId : dialogsOf(context, watchId, null)) {
            updateUnreadCount(context, dialogId, watchId, false);
        }
    }

    public static synchronized void clearAllUnreadCount(Context context) {
        prefs(context).edit().clear().apply();
        notifyUnreadCountChanged(TYPE_DEFAULT, context, null, 0L);
    }

    /**
     * 已解绑手表的未读数不再计入。
     */
    public static synchronized void clearUnboundWatchUnreadCounts(Context context) {
        Set<String> bound = new HashSet<>();
        List<WatchAccount> watches = AccountInfoApi.getAllWatches(context);
        if (watches != null) {
            for (WatchAccount watch : watches) {
                bound.add(watch.getWatchId());
            }
        }
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_WATCH) && !bound.contains(String.valueOf(entry.getValue()))) {
                String dialogId = entry.getKey().substring(KEY_WATCH.length());
                editor.remove(KEY_COUNT + dialogId).remove(KEY_WATCH + dialogId).remove(KEY_SINGLE + dialogId);
            }
        }
        editor.apply();
    }

    public static int getTotalUnreadCount(Context context) {
        int total = 0;
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_COUNT) && entry.getValue() instanceof Integer) {
                total += (Integer) entry.getValue();
            }
        }
        return total;
    }

    /**
     * 桌面角标显示的未读数
     */
    public static int getUnreadMessageCount(Context context) {
        return getTotalUnreadCount(context);
    }

    public static int getWatchUnreadCountByChatType(Context context, String watchId, boolean isSingleChat) {
        int total = 0;
        for (Long dialogId : dialogsOf(context, watchId, isSingleChat)) {
            total += getDialogUnreadCount(context, dialogId);
        }
        return total;
    }

    /**
     * @param isSingleChat 只要单聊（true）、只要群聊（false）或都要（null）
     */
    private static Set<Long> dialogsOf(Context context, String watchId, Boolean isSingleChat) {
        Set<Long> result = new HashSet<>();
        SharedPreferences sp = prefs(context);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (!entry.getKey().startsWith(KEY_WATCH) || !String.valueOf(entry.getValue()).equals(watchId)) {
                continue;
            }
            String dialogId = entry.getKey().substring(KEY_WATCH.length());
            if (isSingleChat != null && sp.getBoolean(KEY_SINGLE + dialogId, false) != isSingleChat) {
                continue;
            }
            try {
                result.add(Long.valueOf(dialogId));
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "bad dialog key:" + dialogId);
            }
        }
        return result;
    }

    /**
     * 告诉监听者会话的未读数。
     *
     * @param type 会话入口类型，null 为默认
     */
    public static void notifyUnreadCountChanged(final Integer type, Context context, String watchId,
                                                final long dialogId) {
        final int unread = getDialogUnreadCount(context, dialogId);
        // 监听者是界面（首页角标），在主线程告诉它们
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IChatMsgService.OnUnReadMsgCountChangeListener listener : LISTENERS) {
                    listener.onTargetDialogUnreadCountChange(type == null ? TYPE_DEFAULT : type, unread,
                            String.valueOf(dialogId), dialogId);
                }
            }
        });
    }
}
