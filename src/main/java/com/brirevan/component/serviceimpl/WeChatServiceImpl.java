/*
 * Implements the chat service: the dialog-list fragment, the chat activity intent and a full wipe
 * of local chat data. clearCache runs a fixed sequence: the official message table, unread counts
 * for every watch, the chat folder, the emoji folder and table, each dialog's last message
 * content, read receipts and file descriptions. Only when the current watch has a family dialog id
 * and the mobile has an IM account id does it then clear the dialog message table and the voice
 * folder. The earlier steps run regardless and their results are not checked. Static helpers read
 * the current mobile account.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.wechat.IWeChatService;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.view.WeiChatMsgCountCacheEntity;
import com.brirevan.wechat.business.EmojiUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.dao.ChatEmojiPackageInfoDao;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.WeiChatDataClearManager;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.ChatDialogInfoServeImpl;
import com.brirevan.wechat.service.impl.ChatFileDescServiceImpl;
import com.brirevan.wechat.service.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.wechat.view.chatlist.ChatActivity;
import com.brirevan.wechat.view.homedialoglist.ChatDialogListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * WeiChat Service
 */
public class WeChatServiceImpl implements IWeChatService {
    private final Context mContext;
    /**
     * Dialog message store supplied by the caller, used both for per-dialog unread clearing and
     * for the final table wipe.
     */
    private final DialogMsgService mDialogMsgService;

    public WeChatServiceImpl(Context context, DialogMsgService dialogMsgService) {
        mContext = context;
        mDialogMsgService = dialogMsgService;
    }

    @Override
    public HomeBaseFragment newChatDialogListFragment() {
        return ChatDialogListFragment.newInstance();
    }

    @Override
    public boolean clearCache() {
        MsgRecordApi.clearOfficialMsgTableData();
        // Resets unread counts for all watches before the files and tables below are removed.
        clearUnreadMsgRecord();

        FileUtils.deleteDir(PhoneFolderManager.getWeiChatDir());
        EmojiUtil.resetEmojiDir(mContext);
        new ChatEmojiPackageInfoDao().clearTableData();

        ChatDialogInfoServeImpl chatDialogInfoService = new ChatDialogInfoServeImpl(mContext);
        // getMobileId returns null when there is no mobile account, and that null is passed on
        // here as is.
        chatDialogInfoService.clearAllLastMsgContent(getMobileId(mContext));

        ReadMsgReceiptServiceImpl.getInstance(mContext).deleteAllData();
        ChatFileDescServiceImpl.getInstance().deleteAllData();

        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        Long currentGroupDialogId = com.brirevan.wechat.business.WeiChatHandler.getFamilyDialogId(mContext, watchId);
        Long currentImAccountId = getCurrentImAccountId(mContext);
        // Both ids only gate the last stage; their values are not used further. For example, with
        // no family dialog id for the current watch, everything above is already wiped, yet the
        // method returns false.
        if (currentGroupDialogId != null && currentImAccountId != null) {
            if (mDialogMsgService.clearTableData()) {
                com.brirevan.log.LogUtil.i("delete weichat success");
                // Once the table is cleared, the result is just whether the voice folder was
                // deleted.
                return FileUtils.deleteDir(PhoneFolderManager.getWeiChatVoiceDir());
            } else {
                com.brirevan.log.LogUtil.e("clear dialogmsg table fail.");
            }
        } else {
            com.brirevan.log.LogUtil.w("dialogId or imAccountId is null");
        }
        return false;
    }

    @Override
    public Intent getStartChatActivityIntent(Context context) {
        com.brirevan.log.LogUtil.d("getStartChatActivityIntent");
        // A bare intent with no extras or flags; the caller adds whatever it needs before starting
        // it.
        return new Intent(context, ChatActivity.class);
    }

    /**
     * 清空所有手表的聊天未读数记录
     */
    private void clearUnreadMsgRecord() {
        // 清除聊天未读缓存
        ReceivedMsgManager.clearAllUnreadCount(mContext);
        // 清除各对话的聊天未读数
        List<WeiChatMsgCountCacheEntity> dialogIdInfo = getWeiChatDialogIdsOfAllWatch();
        // dialogIdInfo is null when the device has no watches, and it is passed on unchanged.
        WeiChatDataClearManager.clearDialogRecords(mContext, mDialogMsgService, dialogIdInfo);
    }

    /**
     * 获得当前设备下_所有手表的微聊dialogId信息.
     *
     * @return 所有手表根据watchId分组的DialogIdInfo, 没有手表时为 null.
     */
    private List<WeiChatMsgCountCacheEntity> getWeiChatDialogIdsOfAllWatch() {
        // Stays null, not an empty list, so the no-watch case returns null.
        List<WeiChatMsgCountCacheEntity> dialogIdList = null;
        // 当前设备的所有watch.
        List<WatchAccount> watchs = AccountInfoApi.getAllWatches(mContext);
        if (null == watchs || watchs.isEmpty()) {
            return dialogIdList;
        }
        dialogIdList = new ArrayList<>();
        WeiChatMsgCountCacheEntity dialogIdInfo;
        // Null watches and watches without a watch id are skipped, so the list can be shorter than
        // the watch list.
        for (WatchAccount watchAccount : watchs) {
            // 校验watch.
            if (null == watchAccount) {
                continue;
            }
            // 获取watchId.
            String printId = watchAccount.getWatchId();
            if (TextUtils.isEmpty(printId)) {
                continue;
            }
            dialogIdInfo = new WeiChatMsgCountCacheEntity();
            dialogIdInfo.setWatchId(printId);
            // The watch account holds its IM account info as a JSON string; its IM account id
            // becomes the single-chat dialog id.
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(watchAccount.getImAccountInfo(), ImAccountInfo.class);
            if (imAccountInfo != null) {
                Long singleChatDialogId = imAccountInfo.getImAccountId();    // 微聊手表单聊id.
                dialogIdInfo.setSingleChatDialogId(singleChatDialogId);
            }
            // The group id is looked up per watch; when either id is missing the entry is still
            // added, carrying only what was found.
            Long groupChatDialogId = com.brirevan.wechat.business.WeiChatHandler.getFamilyDialogId(mContext, printId);
            if (groupChatDialogId != null) {
                dialogIdInfo.setGroupChatDialogId(groupChatDialogId);
            }
            dialogIdList.add(dialogIdInfo);
        }
        return dialogIdList;
    }

    /**
     * 获取当前设备id.
     *
     * @return 当前设备id.
     */
    public static String getMobileId(Context context) {
        // Null unless a mobile account exists; the missing-account case is logged as a warning.
        String mobileId = null;
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        if (null != mobileAccount) {
            mobileId = mobileAccount.getMobileId();
        } else {
            com.brirevan.log.LogUtil.w("mobileAccount is null.");
        }
        return mobileId;
    }

    /**
     * 获取当前 mobile 的微聊 imAccountId.
     *
     * @return 当前微聊的 imAccountId.
     */
    public static Long getCurrentImAccountId(Context context) {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        if (null == mobileAccount) {
            return null;
        }
        // Returns null when the account or its dialog ids are missing, rather than failing on the
        // chained call.
        if (null == mobileAccount.getDialogIds()) {
            return null;
        }
        return mobileAccount.getDialogIds().getImAccountId();
    }

}
