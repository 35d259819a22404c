/*
 * Supplies the chat screen's adapter with chat members, contacts and avatar paths through one
 * shared instance. Member and contact lookups check their arguments and then go straight to the
 * dialog-account service or the contact API. Avatar paths are memoised per IM account id in a map
 * that lasts as long as the instance, until clearCache or clearHeadPathCache empties it.
 */
package com.brirevan.wechat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.ContactApi;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;

import java.util.HashMap;

/**
 * 聊天界面adapter sql提供数据类
 */
public class ChatAdapterSqlDataManager {
    private static final String TAG = "ChatAdapterSqlDataManager";
    /**
     * Maps an IM account id to its resolved head image path; getHeadPath fills it lazily and never
     * removes single entries.
     */
    private HashMap<String, String> headPathCache = new HashMap<>();

    /**
     * Holder class, so the instance is created the first time getInstance touches it.
     */
    private static class SingleInstance {
        private static final ChatAdapterSqlDataManager instance = new ChatAdapterSqlDataManager();
    }

    public static ChatAdapterSqlDataManager getInstance() {
        return SingleInstance.instance;
    }

    public ChatMember getChatMember2(Context context, Long dialogId, Long numberId, String watchId) {
        // A null dialog or number id, or an empty watch id, returns null without querying the
        // service.
        if (dialogId != null && numberId != null && !TextUtils.isEmpty(watchId)) {
            return DialogAccountServiceImpl.getInstance(context).getChatMember(dialogId, numberId, watchId);
        }
        return null;
    }

    public com.brirevan.component.api.contact.bean.DbContact getContactByMember(Context context, ChatMember chatMember) {
        if (chatMember == null) {
            LogUtil.d(TAG, "chatMember is null.");
            return null;
        }
        return ContactApi.queryByNumberId(context, chatMember.getAccountId());
    }

    public com.brirevan.component.api.contact.bean.DbContact getContactByNumberId(Context context, String numId) {
        if (TextUtils.isEmpty(numId)) {
            LogUtil.d(TAG, "chatMember is null.");
            return null;
        }
        return ContactApi.queryByNumberId(context, numId);
    }

    public String getHeadPath(String imAccountId, boolean isSingleChat) {
        if (TextUtils.isEmpty(imAccountId)) {
            LogUtil.d(TAG, "chatMember is null.");
            return null;
        }

        // An empty cached entry counts as a miss, so a path that resolved to null or empty is
        // looked up again and re-stored on the next call.
        String headPath = headPathCache.get(imAccountId);
        if (TextUtils.isEmpty(headPath)) {
            // Single chats take the path from MsgUtil; all other chats take it from the phone
            // folder manager's head image path for the same id.
            if (isSingleChat) {
                headPath = MsgUtil.getHeaderPath(imAccountId);
            } else {
                headPath = PhoneFolderManager.getHeadImagePath(imAccountId);
            }
            headPathCache.put(imAccountId, headPath);
        }
        return headPath;
    }

    public void clearCache() {
        clearHeadPathCache();
    }

    public void clearHeadPathCache() {
        LogUtil.d(TAG, "clear clearHeadPathCache all cache.");
        if (headPathCache != null) {
            headPathCache.clear();
        }
    }
}
