/*
 * Holds the chat screen's current session (dialog id, watch id, single or group chat) in one
 * shared instance and resolves account, watch and dialog ids around it. setCurrentChat records the
 * session, and reset clears the two ids and the image cache. When no watch id is set, getWatchId
 * falls back to the app's current watch, so lookups built on it still get a watch. Two caches live
 * here: image paths to evict from Fresco's memory cache, and watch inner models per dialog. Most
 * other methods delegate to AccountInfoApi or WeiChatHandler.
 */
package com.brirevan.wechat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天列表缓存数据类
 */
public class ChattingCacheManager {
    private static final String TAG = "ChattingCacheManager";
    /**
     * Watch of the current chat; null or empty makes getWatchId use the app-wide current watch.
     */
    private String mWatchId;

    /**
     * Null until setCurrentChat sets it and again after reset; getCurrentDialogId(Context) then
     * falls back to the family dialog.
     */
    private Long currentDialogId;

    private boolean isSingleChat;

    /**
     * Paths added by addImagePath; clearImageCache evicts each one from Fresco memory and then
     * empties the set.
     */
    private HashSet<String> imagePathCache = new HashSet<>(60);

    /** 用于缓存当前各个会话关联的手表内部机型 */
    private final ConcurrentHashMap<Long, String> innerModelCache = new ConcurrentHashMap<>(2);

    private ChattingCacheManager() {

    }

    private static class SingleInstance {
        private static final ChattingCacheManager instance = new ChattingCacheManager();
    }

    public static ChattingCacheManager getInstance() {
        return SingleInstance.instance;
    }

    public boolean isBindWatch(Context context, String watchId) {
        // Looks up the relation between this phone's mobile account and the watch; true only when
        // one exists with bind type equal to 1.
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, AccountInfoApi.getMobileAccount(context).getMobileId(), watchId);
        return mobileWatch != null && mobileWatch.getBindType() == 1;
    }

    public String getCurrentWatchInnerModel(Context context) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, getWatchId());
        if (watchAccount == null) {
            return null;
        }
        return watchAccount.getInnerModel();
    }

    public String getWatchInnerModel(Context context, Long dialogId) {
        // A cached non-empty model is returned without a database query.
        String innerModel = innerModelCache.get(dialogId);
        if (!TextUtils.isEmpty(innerModel)) {
            return innerModel;
        }

        DialogAccount dialogAccount = DialogAccountServiceImpl.getInstance(context).queryWatchDialogAccount(dialogId);
        // A dialog with no watch account yields an empty string, while a missing watch yields
        // null, so callers can get either empty result.
        if (dialogAccount == null) {
            return "";
        }

        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, dialogAccount.getBelongTo());
        if (watchAccount == null) {
            return null;
        }

        // Only non-null models are cached, so a watch without a model is queried again on every
        // call.
        if (watchAccount.getInnerModel() != null) {
            innerModelCache.put(dialogId, watchAccount.getInnerModel());
        }

        return watchAccount.getInnerModel();
    }

    public void reset() {
        // isSingleChat and the inner model cache are left unchanged; only the two ids and the
        // image cache are cleared.
        LogUtil.d(TAG, "quit chat activity, reset all cache data.");
        mWatchId = null;
        currentDialogId = null;

        clearImageCache();
    }

    public void clearInnerModelCache() {
        innerModelCache.clear();
        LogUtil.d(TAG, "clear inner model cache data.");
    }

    public void clearImageCache() {
        LogUtil.d(TAG, "destroy adapter cache，mCacheImagePathList.size:" + imagePathCache.size());
        // Evicting each path before clearing the set drops those images from Fresco's memory
        // cache, not only from this set.
        for (String it : imagePathCache) {
            FrescoUtil.evictFromMemoryCache(it);
        }
        imagePathCache.clear();
    }

    public void addImagePath(String headImagePath) {
        imagePathCache.add(headImagePath);
    }

    public WatchAccount getWatchByWatchId(Context context, String watchId) {
        return AccountInfoApi.getWatchByWatchId(context, watchId);
    }

    public Long getImAccountIdFromWatch(WatchAccount watch) {
        return WeiChatHandler.getImAccountIdFromWatch(watch);
    }

    public Long getImAccountId() {
        // Reads the phone's account through the component's context rather than a caller's; a null
        // account or null IM info gives null.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(WeChatComponent.getContext());

        if (mobileAccount == null) {
            return null;
        }

        ImAccountInfo imAccountInfo = mobileAccount.getDialogIds();

        if (imAccountInfo == null) {
            return null;
        }

        return imAccountInfo.getImAccountId();
    }

    public Long getCurrentImAccountId(Context context) {
        return WeiChatHandler.getCurrentImAccountId(context);
    }

    public void setCurrentChat(Long dialogId, String watchId, boolean isSingleChat) {
        this.currentDialogId = dialogId;
        this.isSingleChat = isSingleChat;
        this.mWatchId = watchId;
        // MessageFormat formats Long arguments with locale grouping, so a dialog id of 1234567 is
        // logged as 1,234,567 in many locales.
        LogUtil.d(TAG, MessageFormat.format("current chat info:  mCurrentDialogId-{0}  mCurrentIsSingleChat-{1}  mWatchId-{2}",
                        currentDialogId, this.isSingleChat, this.mWatchId));
    }

    public Long getCurrentDialogId() {
        return currentDialogId;
    }

    public WatchAccount getCurrentWatchAccount(Context context) {
        return AccountInfoApi.getWatchByWatchId(context, getWatchId());
    }

    public boolean isSingleChat() {
        return isSingleChat;
    }

    public String getWatchId() {
        // An empty id is treated like null, so both fall back to the app-wide current watch id.
        if (TextUtils.isEmpty(mWatchId)) {
            String currentWatchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());
            LogUtil.d(TAG, "mWatchId is null,getCurrentCacheWatchId:" + currentWatchId);
            return currentWatchId;
        } else {
            return mWatchId;
        }
    }

    public Long getImAccountIdOfCurrentWatch(Context context) {
        String watchId = getWatchId();
        return getImAccountIdByWatchId(context, watchId);
    }

    public Long getImAccountIdByWatchId(Context context, String watchId) {
        return WeiChatHandler.findImAccountIdByWatchId(context, watchId);
    }

    /**
     * 本机账号的 IM 账号 id（消息表按它区分账号）
     */
    public Long getCurrentImAccountId() {
        return getImAccountId();
    }

    /**
     * 本机账号的 IM 账号 id（发出消息的发送者）；手表关系里的 IM 账号是手表的。
     */
    public Long getCurrentAccountId() {
        return getImAccountId();
    }

    /**
     * 发文字消息时交给服务的账号：当前聊天里本机的 IM 账号 id。
     */
    public Long getReceivedAccountId() {
        return getCurrentAccountId();
    }

    /**
     * 正在聊天的会话；还没有进入聊天时为当前手表的家庭群会话。
     */
    public Long getCurrentDialogId(Context context) {
        // Example: before setCurrentChat or after reset, currentDialogId is null and the family
        // dialog of getWatchId's watch is returned.
        return currentDialogId != null ? currentDialogId : getFamilyDialogId(context);
    }

    /**
     * Unlike getCurrentDialogId(Context), returns null when no chat has been set.
     */
    public Long getCurrentAccountDialogId() {
        return currentDialogId;
    }

    /**
     * 当前手表的家庭群会话 id
     */
    public Long getFamilyDialogId(Context context) {
        return WeiChatHandler.getFamilyDialogId(context, getWatchId());
    }

    public Long getDialogId(Context context) {
        return getFamilyDialogId(context);
    }

    public Long getCurrentChatId(Context context) {
        return getFamilyDialogId(context);
    }

    public Long getDialogIdByWatch(Context context, String watchId) {
        return WeiChatHandler.getFamilyDialogId(context, watchId);
    }

    public Long getDialogIdByWatchId(Context context, String watchId) {
        return WeiChatHandler.getFamilyDialogId(context, watchId);
    }

    /**
     * 单聊会话以手表的 IM 账号为会话 id
     */
    public Long getSingleChatDialogId(WatchAccount watch) {
        return WeiChatHandler.getImAccountIdFromWatch(watch);
    }

    public boolean hasChatDialog(Context context, String watchId) {
        // A watch counts as having a chat dialog exactly when its family dialog id resolves to
        // non-null.
        return WeiChatHandler.getFamilyDialogId(context, watchId) != null;
    }

    public WatchAccount findFindCurrentWatchAccount(Context context) {
        return getCurrentWatchAccount(context);
    }

    /**
     * 发消息的手表（按它的 IM 账号）的型号代码，例如 F3；不是已绑定的手表时为空串。
     */
    public String getWatchTypeCode(Context context, Long imAccountId) {
        if (imAccountId == null) {
            return "";
        }
        // Maps the IM account back to a watch id first; an empty id skips the watch lookup.
        String watchId = AccountInfoApi.getWatchIdByWatchImAccountId(context, imAccountId);
        WatchAccount watch = TextUtils.isEmpty(watchId) ? null : AccountInfoApi.getWatchByWatchId(context, watchId);
        // A missing watch or a null short model gives an empty string, so this method never
        // returns null.
        return watch == null || watch.getShortModel() == null ? "" : watch.getShortModel();
    }
}
