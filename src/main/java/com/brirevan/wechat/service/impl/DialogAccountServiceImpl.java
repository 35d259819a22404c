/*
 * Keeps the locally stored family group-chat data in step with the server and builds the chat
 * dialog list from it. Responses from ChatHttpServiceProxy are hashed with MD5 and compared with a
 * hash kept in shared preferences per mobile id, or per mobile id and dialog for single-family
 * fetches. The Dialog and DialogAccount tables are rewritten when the hashes differ, when no local
 * rows exist, or on a first-open update. getAllDialogAccountAsync then assembles the list entries
 * (one single chat per watch, one group per family, plus a feedback entrance), prunes stale stored
 * entries, upserts the rest, syncs contacts and, when data changed, rebuilds group head images on
 * a background thread. Read methods turn stored DialogAccount rows back into ChatMember and
 * WatchFamily views, and the delete methods clear the stored hashes so the next fetch rewrites the
 * rows.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MD5Util;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.wechat.bean.net.HomeChatDialogListRes;
import com.brirevan.wechat.bean.net.NetFamilyAccount;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.WatchFamily;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeiChatHeadImgHelper;
import com.brirevan.wechat.dao.DialogAccountDao;
import com.brirevan.wechat.http.ChatHttpServiceProxy;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.service.DialogAccountService;
import com.brirevan.wechat.service.DialogService;
import com.brirevan.wechat.widget.groupchathead.GroupFaceUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The constructor is private, so callers obtain the shared instance through getInstance, which
 * asks ServiceFactory for it; every field below is created once in that constructor and reused by
 * all calls.
 */
public class DialogAccountServiceImpl extends BusinessService implements DialogAccountService {
    private static final String TAG = "DialogAccountServiceImpl";
    /**
     * Prefix of the shared-preferences key holding the hash of the whole dialog-list response; the
     * full key appends "_" and the mobile id. It is reset to an empty string by
     * updateDialogAccounts on failure and by clearDialogAccountCacheRecord.
     */
    private static final String ALL_FAMILY_DATA_KEY = "key_all_family_data";
    /**
     * Prefix of the per-family hash key; the full key is prefix, "_", mobile id, "_", dialog id,
     * so mobile id m1 and dialog 42 give key_one_family_data_m1_42. clearDialogAccountCacheRecord
     * builds the same key and must stay in step with getDialogAccountAsync.
     */
    private static final String ONE_FAMILY_DATA_KEY = "key_one_family_data";

    private DialogAccountDao dialogAccountDao;
    private ChatHttpServiceProxy chatHttpServiceProxy;
    /**
     * Stores and queries the chat dialog list entries (ChatDialogInfo rows); buildDialogInfos,
     * removeStaleDialogs and updateDialogGroupHeads all write through it.
     */
    private ChatDialogInfoServeImpl chatDialogInfoService;

    public static DialogAccountService getInstance(Context context) {
        return (DialogAccountService) ServiceFactory.getBusinessService(context, DialogAccountServiceImpl.class);
    }

    /**
     * The collaborators are built from this.context, which the BusinessService constructor sets,
     * so super(context) has to run first.
     */
    private DialogAccountServiceImpl(Context context) {
        super(context);
        dialogAccountDao = new DialogAccountDao(this.context);
        chatHttpServiceProxy = new ChatHttpServiceProxy(this.context);
        chatDialogInfoService = new ChatDialogInfoServeImpl(this.context);
    }

    @Override
    public boolean isHaveDialogAccount(Long dialogId) {
        boolean isHaveDialogAccount = false;
        if (dialogId == null) {
            return isHaveDialogAccount;
        }
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        if (dialogAccounts != null && dialogAccounts.size() > 0) {
            isHaveDialogAccount = true;
        }
        return isHaveDialogAccount;
    }

    @Override
    public Observable<Boolean> isHaveDialogAccountAsync(Long dialogId) {
        return Observable.just(dialogId)
                .map(dialogAccountDao.queryAccountsByDialogFunc())
                .map(new Func1<List<DialogAccount>, Boolean>() {
                    @Override
                    public Boolean call(List<DialogAccount> dialogAccounts) {
                        return dialogAccounts != null && dialogAccounts.size() > 0;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Pair<Boolean, Long>> getDialogAccountAsync(String watchId) {
        return chatHttpServiceProxy.getDialogAccount(watchId)
                .map(new Func1<NetFamilyAccount, Pair<Boolean, Long>>() {
                    @Override
                    public Pair<Boolean, Long> call(NetFamilyAccount familyAccount) {
                        return parseFamilyAccount(familyAccount);
                    }

                    // Returns (false, 0) when the response has no family list or no usable dialog
                    // id. If the response hash matches the stored one and local rows exist,
                    // nothing is written and the current chatting dialog id is returned. Otherwise
                    // the Dialog row and member rows are saved, the watch's family dialog id is
                    // updated if it differs from the one being chatted in, and the new hash is
                    // stored.
                    public Pair<Boolean, Long> parseFamilyAccount(NetFamilyAccount familyAccount) {
                        boolean isDataChanged = false;
                        Long chatDialogId;
                        List<WatchFamily> watchFamilyList = familyAccount.getFamilyList();
                        if (watchFamilyList == null) {
                            return new Pair<>(isDataChanged, 0L);
                        }

                        // A dialog id of 0 is handled the same as a missing one, so neither
                        // reaches the database or the hash key.
                        if (familyAccount.getImDialogId() == null
                                || familyAccount.getImDialogId() == 0) {
                            LogUtil.w(TAG, "familyAccount.getImDialogId() == null || familyAccount.getImDialogId() == 0L");
                            return new Pair<>(isDataChanged, 0L);
                        }
                        String mobileId = AccountInfoApi.getMobileId(context);
                        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
                        String cacheKey = ONE_FAMILY_DATA_KEY + "_" + mobileId + "_" + familyAccount.getImDialogId();
                        String oldNetFamilyAccountsMd5 = sharedTool.getString(cacheKey);
                        // The hash covers the response object's toString output, so only fields
                        // that appear there count when deciding whether the family data changed.
                        String newNetFamilyAccountsMd5 = MD5Util.md5(familyAccount.toString());
                        boolean isSame = oldNetFamilyAccountsMd5.equals(newNetFamilyAccountsMd5);
                        List<DialogAccount> dbData = dialogAccountDao.queryByDialogId(familyAccount.getImDialogId());
                        // Missing local rows force a rewrite even when the hash matches, for
                        // example after the app data was cleared while the shared preference
                        // survived.
                        if (ListUtil.isEmpty(dbData)) {
                            LogUtil.w(TAG, "local data is null, maybe change serve http url  or first open app.");
                            isSame = false;
                        }

                        // Read before any write so both the equality test below and the observer
                        // notification use the dialog id the chat screen currently holds.
                        Long currentChatDialogId = ChattingCacheManager.getInstance().getDialogId(context);
                        if (isSame) {
                            LogUtil.w(TAG, "get one chat Family  data md5 is same");
                            chatDialogId = currentChatDialogId;
                            // Observers receive event code 6 with the current chatting dialog id
                            // on this unchanged path as well as after a rewrite.
                            ChatModuleObserverManager.getInstance().notifyObservers(currentChatDialogId, 6);
                            return new Pair<>(isDataChanged, chatDialogId);
                        }
                        LogUtil.d(TAG, "update one family dialog  account info:" + familyAccount);
                        //请求成功，对返回的内容进行本地持久化处理
                        saveDialog(familyAccount);
                        saveDialogAccounts(familyAccount);
                        // A null current dialog id never equals the server id, so that case is
                        // also treated as a changed dialog and written to the watch record.
                        if (!familyAccount.getImDialogId().equals(currentChatDialogId)) {
                            isDataChanged = true;
                            // updateFamilyChatDialogId returns null when the watch record has no
                            // ImAccountInfo, and that null is what the Pair then carries as the
                            // dialog id.
                            chatDialogId = updateFamilyChatDialogId(familyAccount, watchId);
                        } else {
                            chatDialogId = currentChatDialogId;
                            LogUtil.i("更新账户成功!!!");
                        }

                        //保存该 dialog 成员数据的md5值
                        sharedTool.saveString(cacheKey, newNetFamilyAccountsMd5);
                        Pair<Boolean, Long> result = new Pair<>(isDataChanged, chatDialogId);
                        ChatModuleObserverManager.getInstance().notifyObservers(currentChatDialogId, 6);
                        return result;
                    }
                });
    }

    @Override
    public Observable<List<ChatDialogInfo>> getAllDialogAccountAsync() {
        // Convenience overload that runs the full refresh as a normal init.
        return getAllDialogAccountAsync(DialogAccountUpdateType.NORMAL_INIT_DATA);
    }

    /**
     * @param updateType 0：正常init数据，1：联系人数据更改，2：app首次安装后data清除，3：多家庭数据合并更新
     * @return 聊天dialog列表数据
     */
    @Override
    public Observable<List<ChatDialogInfo>> getAllDialogAccountAsync(@DialogAccountUpdateType int updateType) {
        // The HTTP response is mapped on the io scheduler; a null response or null family list
        // yields a null list and leaves the database and the stored hash untouched.
        return chatHttpServiceProxy.getAllDialogAccount()
                .map(new Func1<HomeChatDialogListRes, List<ChatDialogInfo>>() {
                    @Override
                    public List<ChatDialogInfo> call(HomeChatDialogListRes homeChatDialogListRes) {
                        return parseDialogListRes(homeChatDialogListRes);
                    }

                    private List<ChatDialogInfo> parseDialogListRes(HomeChatDialogListRes homeChatDialogListRes) {
                        if (homeChatDialogListRes == null) {
                            LogUtil.w(TAG, "netFamilyAccounts == null,server data is null,maybe all watch is unbind.");
                            return null;
                        }
                        List<NetFamilyAccount> netFamilyAccounts = homeChatDialogListRes.getFamilyDialogs();
                        if (netFamilyAccounts == null) {
                            LogUtil.w(TAG, "familyDialogs == null,server data is null,maybe all watch is unbind.");
                            return null;
                        }
                        // The family count is passed to a %s placeholder, so String.format prints
                        // it through its string form.
                        LogUtil.d(TAG, String.format(Locale.getDefault(), "getAllDialogAccountAsync updateType:%d ,chatdialog receive netFamilyAccounts:%s",
                                updateType, netFamilyAccounts.size()));
                        String mobileId = AccountInfoApi.getMobileId(context);
                        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
                        // One hash per mobile id covers the whole dialog list, so a change in any
                        // family marks all of them as changed.
                        String cacheKey = ALL_FAMILY_DATA_KEY + "_" + mobileId;
                        String oldNetFamilyAccountsMd5 = sharedTool.getString(cacheKey);
                        String newNetFamilyAccountsMd5 = MD5Util.md5(homeChatDialogListRes.toString());
                        LogUtil.d(TAG, String.format("getAllDialogAccountAsync，mobileId:%s oldData Md5:%s ," +
                                " new md5:%s", mobileId, oldNetFamilyAccountsMd5, newNetFamilyAccountsMd5));
                        boolean isSame = oldNetFamilyAccountsMd5.equals(newNetFamilyAccountsMd5);
                        // The whole DialogAccount table is checked, not just this mobile's rows,
                        // before allowing the unchanged shortcut.
                        List<DialogAccount> dbData = dialogAccountDao.queryForAll();
                        if (ListUtil.isEmpty(dbData)) {
                            LogUtil.w(TAG, "local data is null, maybe change serve http url  or first open app.");
                            isSame = false;
                        }

                        //保存所有会聊数据的md5值
                        sharedTool.saveString(cacheKey, newNetFamilyAccountsMd5);
                        // A first-open update rewrites the tables even when the hash matches;
                        // contact-change and merge updates still skip the rewrite here when
                        // nothing changed.
                        if (isSame && updateType != DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA) {
                            LogUtil.w(TAG, "family data md5 is same,don't updateDialogAccounts");
                        } else {
                            LogUtil.i(TAG, "family data md5 is not same,start refresh local family data:");
                            // updateDialogAccounts runs synchronously, so the Dialog and
                            // DialogAccount rows are current before buildDialogInfos reads or
                            // rebuilds anything from them.
                            updateDialogAccounts(mobileId, netFamilyAccounts);
                        }

                        // buildDialogInfos runs on every path, changed or not; isSame only decides
                        // whether group head images are rebuilt.
                        return buildDialogInfos(mobileId, netFamilyAccounts, updateType, isSame);
                    }

                }).subscribeOn(Schedulers.io());
    }

    /**
     * 构建 ChatDialogInfo 数据，更新数据库内容，更新群聊头像等数据
     *
     * @param mobileId 当前手机 id
     * @param netFamilyAccounts 服务器请求的群组会聊信息
     * @param updateType 0：正常init数据，1：联系人数据更改，2：app首次安装后data清除，3：多家庭数据合并更新
     * @param isSame 上次与这次请求到的数据是否一致
     * @return 聊天dialog列表数据
     */
    private List<ChatDialogInfo> buildDialogInfos(String mobileId, List<NetFamilyAccount> netFamilyAccounts
            , int updateType, boolean isSame) {
        final long startTime = System.currentTimeMillis();
        // Head images are rebuilt whenever the server data differs from the last stored hash or
        // local rows were missing.
        final boolean isNeedUpdateMembersHead = !isSame;
        LogUtil.i(TAG, "concatChatDialogInfos start");
        List<ChatDialogInfo> chatDialogInfos = new ArrayList<>();
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(context);
        LogUtil.d(TAG, "watchAccounts：" + watchAccounts);
        // With no watches the method returns null before building group entries, so no stored
        // entries are pruned or upserted and no observers are notified.
        if (ListUtil.isEmpty(watchAccounts)) {
            LogUtil.w(TAG, "watchAccounts is null.");
            return null;
        }

        //首先构建所有手表的单聊入口
        for (WatchAccount watchAccount : watchAccounts) {
            ChatDialogInfo info = new ChatDialogInfo();
            //检查该手表的单聊模块是否正常可用
            boolean isEnableSingleChat = WeiChatHandler.checkSingleChatModuleOpen(context, watchAccount, info, updateType == DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA);
            if (!isEnableSingleChat) {
                LogUtil.d(TAG, String.format(Locale.getDefault(), "current model is unsupport single chat.%s", watchAccount));
                continue;
            }

            // A single-chat entry uses the watch's IM account id as its dialog id, and the same id
            // is stored in the entry's one watch record.
            Long dialogId = WeiChatHandler.getImAccountIdFromWatch(watchAccount);
            info.setMobileId(mobileId);
            info.setDialogId(dialogId);
            List<ChatDialogListWatchInfo> dialogListWatchInfos = new ArrayList<>();
            ChatDialogListWatchInfo chatDialogListWatchInfo = new ChatDialogListWatchInfo();
            chatDialogListWatchInfo.setImAccountId(dialogId);
            chatDialogListWatchInfo.setWatchId(watchAccount.getWatchId());
            dialogListWatchInfos.add(chatDialogListWatchInfo);
            // watchIds is stored as a JSON array; syncWatchContacts later parses it back to find
            // which watches need their contacts fetched.
            info.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));
            info.setDelete(false);
            // Entries built here use chat type 1 for single chats and 0 for family groups; the
            // official-message entrance uses -2.
            info.setChatType(1);
            // fillChatDialogLastMsg returns the entry to keep, so its result replaces the local
            // reference before it is added.
            info = WeiChatHandler.fillChatDialogLastMsg(info, context, watchAccount.getWatchId());
            chatDialogInfos.add(info);
        }
        LogUtil.d(TAG, "single chat dialogInfos size：" + chatDialogInfos.size());

        // With no family data only the single-chat entries are returned, and the feedback
        // entrance, pruning, upsert and contact sync below are all skipped.
        if (netFamilyAccounts == null) {
            LogUtil.d(TAG, "netFamilyAccounts == null");
            return chatDialogInfos;
        }

        //构建群聊数据
        //遍历服务器群聊数据，根据手表账号 ， 构建每个群聊 DialogAccount 对应列表。
        for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
            if (netFamilyAccount == null) {
                LogUtil.d(TAG, "netFamilyAccount == null");
                continue;
            }
            // A family without a dialog id cannot be keyed in the database, so it gets no list
            // entry.
            if (netFamilyAccount.getImDialogId() == null) {
                LogUtil.w(TAG, "netFamilyAccount.getImDialogId() == null");
                continue;
            }
            ChatDialogInfo info = new ChatDialogInfo();
            info.setMobileId(mobileId);
            info.setDialogId(netFamilyAccount.getImDialogId());
            List<ChatDialogListWatchInfo> dialogListWatchInfos = new ArrayList<>();
            List<WatchFamily> familyList = netFamilyAccount.getFamilyList();
            // A family with no watch families is skipped after the entry object was created, so it
            // is neither listed nor saved.
            if (ListUtil.isEmpty(familyList)) {
                LogUtil.d(TAG, "familyList == null");
                continue;
            }
            // After the loop this holds the watch id of the last watch member found across all
            // watch families, and that watch is the one used to look up the group's last message;
            // with watches A then B it ends as B.
            String watchId = "";
            for (WatchFamily watchFamily : familyList) {
                List<ChatMember> allChatMembers = watchFamily.getAccounts();
                if (ListUtil.isEmpty(allChatMembers)) {
                    LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                    continue;
                }
                // 这里记录手表和对应的imAccountId关系
                for (ChatMember chatMember : allChatMembers) {
                    if (chatMember == null) {
                        continue;
                    }
                    // A family's own watch is the member whose account id equals the family's
                    // watch id; only that member's IM account id is recorded, and the first match
                    // ends the search for that family.
                    if (chatMember.getAccountId().equals(watchFamily.getWatchId())) {
                        ChatDialogListWatchInfo chatDialogListWatchInfo = new ChatDialogListWatchInfo();
                        chatDialogListWatchInfo.setImAccountId(chatMember.getImAccountId());
                        chatDialogListWatchInfo.setWatchId(chatMember.getAccountId());
                        dialogListWatchInfos.add(chatDialogListWatchInfo);
                        watchId = chatMember.getAccountId();
                        break;
                    }
                }
            }
            info.setWatchIds(JSONUtil.toJSON(dialogListWatchInfos));
            info.setDelete(false);
            info.setChatType(0);
            info.setCanUse(true);
            info = WeiChatHandler.fillChatDialogLastMsg(info, context, watchId);
            chatDialogInfos.add(info);
        }
        // The feedback entrance is added only when the helper returns one; it is appended after
        // all chat entries.
        ChatDialogInfo feedbackEntranceDialog = WeiChatHandler.ensureFeedbackEntranceDialog(context);
        if (feedbackEntranceDialog != null) {
            chatDialogInfos.add(feedbackEntranceDialog);
        }

        //删除本地有而服务器没有的 chatDialogInfo
        removeStaleDialogs(mobileId, chatDialogInfos);

        //再对比数据库，如果存在则跟新数据，不存在则说明是新数据，插入数据库
        //注意：这里更新最后一条消息展示在 init 数据之前，会影响到最后一条消息内容是否更新到会聊入口。
        long oldDialogInfoUpdateTime = System.currentTimeMillis();
        boolean isMergeFamilyUpdate = updateType == DialogAccountUpdateType.APP_MERGE_FAMILY_UPDATE_DATA;
        // Merge updates pass an empty string to insertOrUpdateInfo where other updates pass the
        // init action name.
        String lastMsgContent = isMergeFamilyUpdate ? "" : "action_name_init_chat_dialog_entrance";
        for (int i = 0, size = chatDialogInfos.size(); i < size; i++) {
            ChatDialogInfo chatDialogInfo = chatDialogInfos.get(i);
            // dialogId 为 110 的入口不在此写入数据库
            if (chatDialogInfo.getDialogId() == 110L) {
                continue;
            }
            ChatDialogInfo resultInfo = chatDialogInfoService.insertOrUpdateInfo(chatDialogInfo, oldDialogInfoUpdateTime, lastMsgContent);
            if (resultInfo == null) {
                LogUtil.w(TAG, "resultInfo ==null");
                continue;
            }
            // The list keeps what insertOrUpdateInfo returned, so callers receive the stored
            // version of each entry; a null result leaves the built entry in place.
            chatDialogInfos.set(i, resultInfo);
        }

        //同步通讯录
        syncWatchContacts(chatDialogInfos);

        LogUtil.i(TAG, MessageFormat.format("new dialogInfos size:{0}  ", chatDialogInfos.size()));

        LogUtil.i(TAG, "concatChatDialogInfos end. use time:" + (System.currentTimeMillis() - startTime));
        // Heads are rebuilt when data changed, on first open, on contact changes and on merge
        // updates. Both calls start work on the io scheduler and return at once, so the list is
        // returned before any head file is written.
        if (isNeedUpdateMembersHead || updateType == DialogAccountUpdateType.APP_FIRST_OPEN_INIT_DATA
                || updateType == DialogAccountUpdateType.CONTACT_INFO_CHANGE || isMergeFamilyUpdate) {
            deleteOldGroupHeadImages();
            updateDialogGroupHeads(mobileId, netFamilyAccounts);
        }

        // Only a normal init sends event 14; every other update type, including
        // UPDATE_ALL_DATA_WITHOUT_CALLBACK, returns without it.
        if (updateType == DialogAccountUpdateType.NORMAL_INIT_DATA) {
            LogUtil.d(TAG, "notify refresh chat msg list in chat activity");
            ChatModuleObserverManager.getInstance().notifyObservers("", 14);
        }
        return chatDialogInfos;
    }

    @SuppressWarnings("unchecked")
    private void deleteOldGroupHeadImages() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (VersionUtil.getVersionCode(context) > 6200) {
                    LogUtil.d(TAG, "new version ,old head  group image don't need delete");
                    subscriber.onCompleted();
                    return;
                }
                File headImageDir = new File(PhoneFolderManager.getHeadImageDir());
                if (!FileUtils.isFileExists(headImageDir)) {
                    LogUtil.e(TAG, String.format(Locale.getDefault(), "not find head  group image dir path,file:%s", headImageDir));
                    subscriber.onCompleted();
                    return;
                }
                File[] files = headImageDir.listFiles();
                // listFiles returns null when the directory cannot be read; that case and an empty
                // directory both end the task with an error log and nothing deleted.
                if (files == null || files.length <= 0) {
                    LogUtil.e(TAG, String.format(Locale.getDefault(), "head  group image data deal fail," +
                            "files == null || files.length <= 0  ,head image:%s", headImageDir));
                    subscriber.onCompleted();
                    return;
                }
                LogUtil.d(TAG, "new version ,old head  group image start delete");
                for (File imageFile : files) {
                    if (imageFile == null) {
                        continue;
                    }
                    if (imageFile.getName().contains("_group_chat_head_")) {
                        FileUtils.deleteFile(imageFile);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Object chatDialogInfo) {
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void updateDialogGroupHeads(final String mobileId, final List<NetFamilyAccount> netFamilyAccounts) {
        final long startTime = System.currentTimeMillis();
        LogUtil.i(TAG, "updateDialogGroupHead start");
        Observable.create(new Observable.OnSubscribe<NetFamilyAccount>() {
            @Override
            public void call(Subscriber<? super NetFamilyAccount> subscriber) {
                for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
                    if (netFamilyAccount == null) {
                        continue;
                    }
                    subscriber.onNext(netFamilyAccount);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<NetFamilyAccount, Boolean>() {
            @Override
            public Boolean call(NetFamilyAccount netFamilyAccount) {
                String groupHeadPath = buildGroupHeadPath(netFamilyAccount);
                if (TextUtils.isEmpty(groupHeadPath)) {
                    LogUtil.d(TAG, "groupHeadPath  is null.");
                    return false;
                }
                boolean isSuccess = chatDialogInfoService.updateGroupHead(mobileId, netFamilyAccount.getImDialogId(), groupHeadPath);
                LogUtil.d(TAG, "dialogId:" + netFamilyAccount.getImDialogId() + "  insert success:" + isSuccess + "   groupHeadPath:" + groupHeadPath);
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Event 10 goes out only after every family's head has been processed,
                        // telling the list to reload the new images.
                        LogUtil.i(TAG, "updateDialogGroupHead end. use time:" + (System.currentTimeMillis() - startTime));
                        //更新群聊头像完成后，发送刷新群聊列表消息
                        ChatModuleObserverManager.getInstance().notifyObservers("", 10);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Boolean isDelete) {
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void updateDialogAccounts(final String mobileId, final List<NetFamilyAccount> netFamilyAccounts) {
        final long startTime = System.currentTimeMillis();
        LogUtil.i(TAG, "updateDialogAccounts start");
        // This runs synchronously on the caller's thread through Schedulers.immediate. A failure
        // in one family is logged, the rest still run, and the stored all-families hash is cleared.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Only the last exception is kept, so onError receives that one even when several
                // families failed.
                Throwable error = null;
                for (NetFamilyAccount netFamilyAccount : netFamilyAccounts) {
                    if (netFamilyAccount == null) {
                        continue;
                    }
                    try {
                        // saveDialog runs before saveDialogAccounts for each family, the same
                        // order getDialogAccountAsync uses.
                        saveDialog(netFamilyAccount);
                        saveDialogAccounts(netFamilyAccount);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                        error = e;
                    }
                }
                if (error != null) {
                    subscriber.onError(error);
                    return;
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.immediate())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "updateDialogAccounts end. use time:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the all-families hash undoes the saveString done before this
                        // update, so the next getAllDialogAccountAsync treats the data as changed
                        // and writes it again.
                        ShareToolManger.getDefaultInstance(context).saveString(ALL_FAMILY_DATA_KEY + "_" + mobileId, "");
                    }

                    @Override
                    public void onNext(Object chatDialogInfo) {
                    }
                });
    }

    /**
     * 是否有新的官方公众号消息
     */
    public static boolean hasNewOfficeMsg() {
        return MsgRecordApi.isHasNewOfficeMsg();
    }

    /**
     * 在聊天 dialog 列表构建官方公众号入口
     *
     * @param content        聊天内容
     * @param entranceTimeMs 入口时间
     */
    @Override
    public ChatDialogInfo insertXtcOfficeMsgEntrance(String content, long entranceTimeMs) {
        if (chatDialogInfoService == null) {
            return null;
        }
        String mobileId = AccountInfoApi.getCurrentMobileId(context);
        // removeStaleDialogs always keeps dialog 120, so this entry survives list refreshes even
        // though buildDialogInfos never builds it.
        ChatDialogInfo chatDialogInfo = chatDialogInfoService.queryOneChatDialog(120L, mobileId, -2);
        boolean isDelete = !hasNewOfficeMsg();
        if (chatDialogInfo == null) {
            ChatDialogInfo item = new ChatDialogInfo();
            item.setMobileId(mobileId);
            item.setDialogId(120L);
            item.setWatchIds("");
            item.setLastMsgContent(content);
            item.setDelete(isDelete);
            item.setChatType(-2);
            item.setUpdateTime(entranceTimeMs);
            chatDialogInfoService.create(item, "action_name_OFFICIAL_MSG_dialog_entrance");
            //更新完成后重新构建一下公众号会聊入口未读数量
            ReceivedMsgManager.notifyUnreadCountChanged(null, context, AccountInfoApi.getCurrentWatchId(context), 120L);
            LogUtil.d(TAG, "insert new XtcOfficeMsgEntrance:" + item);
            return item;
        } else {
            chatDialogInfo.setUpdateTime(entranceTimeMs);
            chatDialogInfo.setLastMsgContent(content);
            chatDialogInfo.setDelete(isDelete);
            chatDialogInfoService.updateChatDialogInfo(chatDialogInfo, "action_name_OFFICIAL_MSG_dialog_entrance");
            //更新完成后重新构建一下公众号会聊入口未读数量
            ReceivedMsgManager.notifyUnreadCountChanged(null, context, AccountInfoApi.getCurrentWatchId(context), 120L);
            LogUtil.d(TAG, "update new XtcOfficeMsgEntrance:" + chatDialogInfo);
            return chatDialogInfo;
        }
    }

    /**
     * Draws one group face from up to five member heads and saves it under the head directory.
     * Each family's own watch members come first and other members fill the remaining places; with
     * 2 watches and 6 other members the face uses 2 + 3 = 5 heads, while 6 watches alone would
     * give 6. An empty family list returns an empty string and no file is written.
     */
    private String buildGroupHeadPath(NetFamilyAccount netFamilyAccount) {
        List<ChatMember> mainWatchChatMembers = null;
        List<ChatMember> wholeChatMember = new ArrayList<>();
        List<WatchFamily> watchFamilyList = netFamilyAccount.getFamilyList();
        if (ListUtil.isEmpty(watchFamilyList)) {
            return "";
        }
        for (WatchFamily watchFamily : watchFamilyList) {
            List<ChatMember> allChatMembers = watchFamily.getAccounts();
            if (ListUtil.isEmpty(allChatMembers)) {
                LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                continue;
            }
            wholeChatMember.addAll(allChatMembers);
            // 设置成员的头像地址
            for (ChatMember chatMember : allChatMembers) {
                if (chatMember == null) {
                    continue;
                }
                String head = resolveMemberHead(chatMember, watchFamily.getWatchId());
                // This overwrites the member's custom icon in the server response object with the
                // resolved contact id or icon, so later readers of the same objects see the
                // resolved value.
                chatMember.setCustomIcon(head);
                if (chatMember.getAccountId().equals(watchFamily.getWatchId())) {
                    if (mainWatchChatMembers == null) {
                        mainWatchChatMembers = new ArrayList<>();
                    }
                    mainWatchChatMembers.add(chatMember);
                    // The watch member is taken out of the general list so it is not placed twice
                    // when the remaining slots are filled.
                    wholeChatMember.remove(chatMember);
                }
            }
        }
        LogUtil.d(TAG, "wholeChatMember size:" + wholeChatMember.size());
        List<ChatMember> concatMembers;
        if (mainWatchChatMembers != null) {
            concatMembers = mainWatchChatMembers;
        } else {
            concatMembers = new ArrayList<>();
        }
        for (ChatMember chatMember : wholeChatMember) {
            if (chatMember == null) {
                continue;
            }
            // The limit counts the watch members already placed, so other members only fill the
            // space left under five.
            if (concatMembers.size() >= 5) {
                LogUtil.d(TAG, "concat 5 chat members");
                break;
            }
            concatMembers.add(chatMember);
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        for (ChatMember chatMember : concatMembers) {
            if (chatMember == null) {
                continue;
            }
            Bitmap head = WeiChatHeadImgHelper.getMemberHeadBitmap(context, chatMember);
            // Members whose head bitmap cannot be produced get the bundled default head, so the
            // face always has one tile per chosen member.
            if (head == null) {
                Resources resources = context.getResources();
                head = BitmapFactory.decodeResource(resources, R.drawable.bab_head);
            }
            bitmaps.add(head);
        }

        Bitmap bitmap = GroupFaceUtil.createGroupFace(1, context, bitmaps);
        String headPath = PhoneFolderManager.getHeadImageDir() + "weichat_group_head_image_"
                + netFamilyAccount.getImDialogId();
        // The old file is deleted and its Fresco cache entry evicted before saving, because the
        // path stays the same for a dialog and a cached image would otherwise keep showing the old
        // face.
        boolean deleteOldFileIsSuccess = FileUtils.deleteFile(headPath);
        FrescoUtil.evictFromCache(headPath);
        ImageUtil.saveBitmap(bitmap, headPath);
        // The composed face and every member bitmap, including decoded defaults, are recycled once
        // the file is written, so none of them may be used after this point.
        bitmap.recycle();
        for (Bitmap reference : bitmaps) {
            reference.recycle();
        }
        LogUtil.d(TAG, "concatMembers size:" + concatMembers.size()
                + "   DialogId: " + netFamilyAccount.getImDialogId()
                + "   delete old file:" + deleteOldFileIsSuccess
                + "   headPath: " + headPath);
        return headPath;
    }

    /**
     * 删除一些本地有服务器无的 chatDialogInfo
     *
     * @param mobileId        手机端的 mobileId
     * @param chatDialogInfos 本次构建的 chatDialogs 数据
     */
    private void removeStaleDialogs(final String mobileId, List<ChatDialogInfo> chatDialogInfos) {
        // Deletes stored entries for this mobile that the new list does not keep. Built entries
        // already flagged as deleted are deleted at once and left out of the lookup map; then each
        // stored entry is deleted when its dialog id is null or 0, or when the map has no live
        // entry for its id, except dialog 120. When nothing is stored locally the method returns
        // before the built entries are checked.
        List<ChatDialogInfo> localChatDialogInfos = chatDialogInfoService.queryByMobileId(mobileId);
        if (ListUtil.isEmpty(localChatDialogInfos)) {
            LogUtil.w(TAG, "localChatDialogInfos is null.");
            return;
        }
        // Single-chat and group entries share this map keyed by dialog id, so two built entries
        // with the same id keep only the later one.
        final Map<Long, ChatDialogInfo> chatDialogInfoMap = new HashMap<>(10);
        for (ChatDialogInfo chatDialogInfo : chatDialogInfos) {
            if (chatDialogInfo.isDelete()) {
                deleteLocalChatDialog(chatDialogInfo, mobileId);
                continue;
            }
            chatDialogInfoMap.put(chatDialogInfo.getDialogId(), chatDialogInfo);
        }
        Observable.from(localChatDialogInfos)
                .filter(new Func1<ChatDialogInfo, Boolean>() {
                    @Override
                    public Boolean call(ChatDialogInfo chatDialogInfo) {
                        if (chatDialogInfo.getDialogId() == null
                                || chatDialogInfo.getDialogId() == 0) {
                            LogUtil.w(TAG, "need delete this local null dialogId item.");
                            return true;
                        }
                        if (120L == chatDialogInfo.getDialogId()) {
                            return false;
                        }
                        ChatDialogInfo isExistChatDialog = chatDialogInfoMap.get(chatDialogInfo.getDialogId());
                        return isExistChatDialog == null || isExistChatDialog.isDelete();
                    }
                })
                .subscribeOn(Schedulers.immediate())
                .subscribe(new Subscriber<ChatDialogInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(ChatDialogInfo chatDialogInfo) {
                        deleteLocalChatDialog(chatDialogInfo, mobileId);
                    }
                });
    }

    /**
     * Deletes the stored row keyed by mobile id, dialog id and chat type, then marks the in-memory
     * entry deleted with empty last-message text so it stays consistent with storage. If the
     * delete fails, observers get event 12 with the entry.
     */
    private void deleteLocalChatDialog(ChatDialogInfo chatDialogInfo, String mobileId) {
        boolean isSuccess = chatDialogInfoService.deleteOneChatDialog(mobileId, chatDialogInfo.getDialogId(),
                chatDialogInfo.getChatType());
        LogUtil.d(TAG, "isSuccess:" + isSuccess + " deleteLocalChatDialogInfoIfNotExist chatDialogInfo:" + chatDialogInfo);
        chatDialogInfo.setLastMsgContent("");
        chatDialogInfo.setDelete(true);
        if (!isSuccess) {
            ChatModuleObserverManager.getInstance().notifyObservers(chatDialogInfo, 12);
        }
    }

    /**
     * Writes the family dialog id into the watch's ImAccountInfo JSON on its MobileWatch record
     * and saves that record. It returns the new dialog id, or null when the record has no
     * ImAccountInfo, in which case nothing is saved.
     */
    private Long updateFamilyChatDialogId(NetFamilyAccount familyAccount, String watchId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        MobileWatch byMobileIdAndWatchId = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId, watchId);
        ImAccountInfo imAccountInfo = byMobileIdAndWatchId.getDialogIds();
        if (imAccountInfo != null) {
            imAccountInfo.setFamilyChatDialogId(familyAccount.getImDialogId());
            byMobileIdAndWatchId.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
            AccountInfoApi.createOrUpdate(context, byMobileIdAndWatchId);
            return familyAccount.getImDialogId();
        }
        return null;
    }

    /**
     * Upserts one DialogAccount row per member per watch family, keyed by dialog id, IM account id
     * and owning watch id, then deletes earlier rows not in the new set. It returns false on every
     * path, and the callers in this class do not read the result.
     */
    private boolean saveDialogAccounts(NetFamilyAccount familyAccount) {
        boolean updateResult = false;
        List<DialogAccount> dialogAccountsOld = new ArrayList<>();
        List<WatchFamily> watchFamilyList = familyAccount.getFamilyList();
        List<DialogAccount> dialogAccountsNew = new ArrayList<>();
        if (ListUtil.isEmpty(watchFamilyList)) {
            LogUtil.w(TAG, "familyList is null.");
            return updateResult;
        }
        for (WatchFamily watchFamily : watchFamilyList) {
            String watchId = watchFamily.getWatchId();
            List<ChatMember> chatMembers = watchFamily.getAccounts();
            if (chatMembers == null) {
                LogUtil.w(TAG, "watchFamily.getAccounts() is null.");
                continue;
            }
            List<DialogAccount> watchLocalData = dialogAccountDao.queryByWatchId(watchFamily.getWatchId());
            if (!ListUtil.isEmpty(watchLocalData)) {
                // The old set is the full member list of whichever dialog the watch was last
                // stored under. If watch W was stored under dialog 10 and the server now lists it
                // under dialog 20, every dialog 10 row fails the triple match below and is
                // deleted.
                dialogAccountsOld.addAll(dialogAccountDao.queryByDialogId(watchLocalData.get(0).getDialogId()));
            }
            // A family with a null account list was skipped above, as buildDialogInfos skips such
            // families.
            for (ChatMember chatMember : chatMembers) {
                DialogAccount db = new DialogAccount();
                db.setImAccountId(chatMember.getImAccountId());
                db.setDialogId(familyAccount.getImDialogId());
                db.setTextMaxByte(watchFamily.getTextMaxByte());
                db.setAccountType(chatMember.getAccountType());
                db.setAccountName(chatMember.getName());
                db.setAccountId(chatMember.getAccountId());
                db.setRole(chatMember.getRole());
                db.setAudioType(chatMember.getAudioType());
                db.setRecordTime(chatMember.getRecordTime());
                // 如果在联系人中找到，则替换成联系人id，否则使用原urlId
                fillAccountHead(watchFamily, chatMember, db);
                // belongTo is the owning watch id, so a person who appears in two watch families
                // of the same dialog gets one row per watch.
                db.setBelongTo(watchId);

                // The existing row is found by the same triple used for deletion; copying its id
                // makes updateAccountByDialog change that row instead of adding a duplicate.
                DialogAccount dialogAccount = dialogAccountDao
                        .queryDialogAccountByOwner(db.getDialogId(), db.getImAccountId(), db.getBelongTo());
                if (dialogAccount != null) {
                    db.setId(dialogAccount.getId());
                    dialogAccountDao.updateAccountByDialog(db);
                } else {
                    dialogAccountDao.insert(db);
                }
                dialogAccountsNew.add(db);
            }
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "oldDialogAccounts.size():%d" +
                        "   old oldDialogAccounts:%s    dialogAccountsNew.size():%d  new oldDialogAccounts:%s",
                dialogAccountsOld.size(), dialogAccountsOld, dialogAccountsNew.size(), dialogAccountsNew));
        // Deletion runs after all families are written, so a row moved from one watch family to
        // another within the same response is matched against the complete new set before it could
        // be removed.
        if (!ListUtil.isEmpty(dialogAccountsOld)) {
            for (DialogAccount account : dialogAccountsOld) {
                boolean isExist = containsDialogAccount(account, dialogAccountsNew);
                if (isExist) {
                    continue;
                }
                dialogAccountDao.deleteDialogAccountByOwner(account.getDialogId(), account.getImAccountId(), account.getBelongTo());
                LogUtil.d(TAG, "delete not exist dialog account:" + account);
            }
        }
        return updateResult;
    }

    /**
     * 保存成员头像地址，优先使用联系人 contactId，没有的使用自定义图片
     *
     * @param watchFamily       手表所在家庭
     * @param wholeGroupAccount 服务端下发NetFamilyAccount对象中的ChatMember，同时也是当前过程中从Http同步的成员
     * @param dialogAccountNew  待写入数据库的对象
     */
    private void fillAccountHead(WatchFamily watchFamily, ChatMember wholeGroupAccount, DialogAccount dialogAccountNew) {
        DbContact dbContact = ContactApi.queryByMobileIdAndWatchId(context, wholeGroupAccount.getAccountId(), watchFamily.getWatchId());
        if (dbContact != null) {
            dialogAccountNew.setAccountHead(dbContact.getContactId());
        } else {
            dialogAccountNew.setAccountHead(wholeGroupAccount.getCustomIcon());
        }
        // 如果存在自定义头像就尝试下载该头像
        if (wholeGroupAccount.getAccountType() == 0
                && !TextUtils.isEmpty(wholeGroupAccount.getCustomIcon())) {
            downloadContactHeadIfNeeded(dialogAccountNew.getAccountHead(), dbContact);
        }
    }

    /**
     * Resolves a member's head the same way fillAccountHead does: the contact id when a contact
     * matches the member account id and watch id, otherwise the server icon, with the same type-0
     * download check. It returns the value instead of writing it to a row.
     */
    private String resolveMemberHead(ChatMember chatMember, String watchId) {
        DbContact dbContact = ContactApi.queryByMobileIdAndWatchId(context, chatMember.getAccountId(), watchId);
        String contactId;
        if (dbContact != null) {
            contactId = dbContact.getContactId();
        } else {
            contactId = chatMember.getCustomIcon();
        }

        if (chatMember.getAccountType() == 0
                && !TextUtils.isEmpty(chatMember.getCustomIcon())) {
            downloadContactHeadIfNeeded(contactId, dbContact);
        }
        LogUtil.d(TAG, "chatMember.getAccountId():" + chatMember.getAccountId() + "  watchId:" + watchId + "   head:" + contactId);

        return contactId;
    }

    /**
     * Matches on the same dialog id, IM account id and owner triple that saveDialogAccounts uses
     * as the row key; the scan is linear over the new list for each old row.
     */
    private boolean containsDialogAccount(DialogAccount dialogAccount, List<DialogAccount> dialogAccounts) {
        for (DialogAccount targetAccount : dialogAccounts) {
            if (targetAccount == null) {
                continue;
            }
            if (targetAccount.getDialogId().equals(dialogAccount.getDialogId())
                    && targetAccount.getImAccountId().equals(dialogAccount.getImAccountId())
                    && targetAccount.getBelongTo().equals(dialogAccount.getBelongTo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * New dialogs get type 1 and the localized family chat title; existing ones keep their type
     * and title and only have the server-driven fields refreshed. The watch count is the number of
     * watch families, or 1 when there are none, so 3 families give 3 and an empty list gives 1.
     */
    private void saveDialog(NetFamilyAccount familyAccount) {
        DialogService dialogService = DialogServiceImpl.getDialogService(context);
        Dialog dialog = dialogService.findDialog(familyAccount.getImDialogId());
        List<WatchFamily> watchFamilyList = familyAccount.getFamilyList();
        if (dialog == null) {
            dialog = new Dialog();
            dialog.setDialogId(familyAccount.getImDialogId());
            dialog.setDialogType(1);
            dialog.setTitle(context.getString(R.string.family_chat));
            dialog.setTextMaxByte(familyAccount.getTextMaxByte());
            dialog.setWatchCount(ListUtil.isEmpty(watchFamilyList) ? 1 : watchFamilyList.size());
            dialog.setRecordVoiceType(familyAccount.getAudioType());
            dialog.setExpressionUrl(familyAccount.getExpressionUrl());
            dialog.setExpressionUuid(familyAccount.getExpressionUuid());
            dialog.setRecordTime(familyAccount.getRecordTime());
            dialogService.insertDialog(dialog);
        } else {
            dialog.setTextMaxByte(familyAccount.getTextMaxByte());
            dialog.setWatchCount(ListUtil.isEmpty(watchFamilyList) ? 1 : watchFamilyList.size());
            dialog.setRecordVoiceType(familyAccount.getAudioType());
            dialog.setExpressionUrl(familyAccount.getExpressionUrl());
            dialog.setExpressionUuid(familyAccount.getExpressionUuid());
            dialog.setRecordTime(familyAccount.getRecordTime());
            dialogService.updateDialog(dialog);
        }
    }

    /**
     * Returns at once when a file already exists at the header path for this id. Without a stored
     * contact, a temporary DbContact carrying the id as both contact id and custom icon is passed
     * instead, and the boolean result of the ContactApi call is not used.
     */
    private void downloadContactHeadIfNeeded(String contactFaceUid, DbContact dbContact) {
        String headerPath = MsgUtil.getHeaderPath(contactFaceUid);
        if (new File(headerPath).exists()) {
            return;
        }
        if (dbContact == null) {
            dbContact = new DbContact();
            dbContact.setContactId(contactFaceUid);
            dbContact.setCustomIcon(contactFaceUid);
        }
        ContactApi.isNeedDownloadContactHeadImage(context, dbContact);
    }


    @Override
    public List<DialogAccount> getDialogAccounts(Long dialogId) {
        return dialogAccountDao.queryByDialogId(dialogId);
    }

    @Override
    public List<DialogAccount> getDialogWatchAccounts(Long dialogId) {
        return dialogAccountDao.queryWatchDialogAccounts(dialogId);
    }

    @Override
    public Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId) {
        // The DAO query runs on the io scheduler when subscribed.
        return dialogAccountDao.queryAccountsByDialogAsync(dialogId).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> getWatchIds(Long dialogId) {
        List<String> watchIds = new ArrayList<>();
        if (dialogId == null) {
            return watchIds;
        }
        List<DialogAccount> dialogAccounts = getDialogAccounts(dialogId);
        if (dialogAccounts == null) {
            return watchIds;
        }
        for (DialogAccount dialogAccount : dialogAccounts) {
            if (dialogAccount.getAccountType() == 1) {
                watchIds.add(dialogAccount.getAccountId());
            }
        }

        return watchIds;
    }

    @Override
    public Observable<List<String>> getWatchIdsAsync(Long dialogId) {
        // Applies the same type-1 filter as getWatchIds to the list emitted by
        // getDialogAccountsAsync, so the mapping also runs on the io scheduler set upstream.
        return getDialogAccountsAsync(dialogId)
                .map(new Func1<List<DialogAccount>, List<String>>() {
                    @Override
                    public List<String> call(List<DialogAccount> dialogAccounts) {
                        List<String> watchIds = new ArrayList<>();
                        for (DialogAccount dialogAccount: dialogAccounts) {
                            if (dialogAccount.getAccountType() == 1) {
                                watchIds.add(dialogAccount.getAccountId());
                            }
                        }
                        return watchIds;
                    }
                });
    }

    @Override
    public void clearDialogAccountCacheRecord(Long dialogId) {
        String mobileId = AccountInfoApi.getMobileId(context);
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        String allFamilyKey = ALL_FAMILY_DATA_KEY + "_" + mobileId;
        String oneFamilyKey = ONE_FAMILY_DATA_KEY + "_" + mobileId + "_" + dialogId;
        sharedTool.saveString(allFamilyKey, "");
        sharedTool.saveString(oneFamilyKey, "");
        LogUtil.d(TAG, "clearDialogAccountCacheRecord,dialogId-" + dialogId);
    }

    /**
     * 删除{@link DialogAccount}缓存标记，并根据给定的dialog id 从本地数据库删除对应的成员列表
     * <p>
     * @param dialogId 为群聊id
     * @see #clearDialogAccountCacheRecord(Long)
     * @see #deleteDialogAccount(Long, Long)
     */
    @Override
    public boolean deleteByDialogId(Long dialogId) {
        // The hashes are cleared before the rows are deleted. The result is true once the loop
        // finishes, whatever each deleteDialogAccount call returned.
        if (dialogId == null) {
            return false;
        }

        // 删除{@link DialogAccount}缓存标记
        clearDialogAccountCacheRecord(dialogId);

        // 根据dialog id删除对应的群聊成员列表
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        for (DialogAccount dialogAccount : dialogAccounts) {
            deleteDialogAccount(dialogId, dialogAccount.getImAccountId());
        }

        return true;
    }

    /**
     * 根据 accountId 和 watchId 找到家庭群聊 dialog，并从本地数据库删除该账号对应的成员数据
     *
     * @param accountId accountId
     * @param watchId   watchId
     * @see #clearDialogAccountCacheRecord(Long)
     * @see #deleteDialogAccount(Long, Long)
     */
    @Override
    public boolean deleteDialogAccount(String accountId, String watchId) {
        // The account id is passed as the first key of the MobileWatch lookup. Each missing link
        // in the chain (record, ImAccountInfo, family dialog id) is logged under ChatError and
        // gives false.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(watchId)) {
            LogUtil.e("ChatError", "accountId or watchId is empty");
            return false;
        }
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, accountId, watchId);
        if (mobileWatch != null) {
            ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if (info != null) {
                Long dialogId = info.getFamilyChatDialogId();
                if (dialogId != null) {
                    // 删除{@link DialogAccount}缓存标记
                    clearDialogAccountCacheRecord(dialogId);

                    return dialogAccountDao.deleteDialogAccountByAccount(dialogId, accountId);
                } else {
                    LogUtil.e("ChatError", "dialogId is null");
                }
            } else {
                LogUtil.e("ChatError", "info is null");
            }
        } else {
            LogUtil.e("ChatError", "mobileWatch is null");
        }

        return false;
    }

    /**
     * 删除数据库中dialogId 对应的 imAccountId
     *
     * @param dialogId    dialogId
     * @param imAccountId imAccountId
     * @see #getDialogAccounts(Long)
     */
    @Override
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId) {
        // Either id missing returns false without querying the DAO.
        if (dialogId == null || imAccountId == null) {
            return false;
        }
        return dialogAccountDao.deleteDialogAccount(dialogId, imAccountId);
    }

    @Override
    public List<ChatMember> getChatMembers(Long dialogId) {
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        if (dialogAccounts == null || dialogAccounts.size() == 0) {
            return new ArrayList<>();
        } else {
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            List<ChatMember> chatMembers = new ArrayList<>();
            for (DialogAccount dialogAccount : dialogAccounts) {
                ChatMember chatMember = new ChatMember();
                chatMember.setAccountType(dialogAccount.getAccountType());
                chatMember.setImAccountId(dialogAccount.getImAccountId());
                chatMember.setAccountId(dialogAccount.getAccountId());
                chatMember.setCustomIcon(dialogAccount.getAccountHead());
                chatMember.setName(dialogAccount.getAccountName());
                // Every member is tagged with the watch currently being chatted with, not with the
                // owner stored on the row; getWatchFamily uses the stored owner instead.
                chatMember.setBelongTo(currentWatchId);
                chatMember.setRole(dialogAccount.getRole());
                chatMember.setAudioType(dialogAccount.getAudioType());
                chatMember.setRecordTime(dialogAccount.getRecordTime());
                // 手表成员排在最前面
                if (chatMember.getAccountType() == 1) {
                    chatMembers.add(0, chatMember);
                } else {
                    chatMembers.add(chatMember);
                }
            }

            return chatMembers;
        }
    }

    @Override
    public List<WatchFamily> getWatchFamily(Long dialogId) {
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        if (dialogAccounts == null || dialogAccounts.size() == 0) {
            return new ArrayList<>();
        } else {
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            List<ChatMember> allChatMembers = new ArrayList<>();
            List<String> watchIds = new ArrayList<>();
            for (DialogAccount dialogAccount : dialogAccounts) {
                if (dialogAccount.getAccountType() == 1) {
                    watchIds.add(dialogAccount.getAccountId());
                }
                ChatMember chatMember = new ChatMember();
                chatMember.setAccountType(dialogAccount.getAccountType());
                chatMember.setImAccountId(dialogAccount.getImAccountId());
                chatMember.setAccountId(dialogAccount.getAccountId());
                chatMember.setCustomIcon(dialogAccount.getAccountHead());
                chatMember.setName(dialogAccount.getAccountName());
                chatMember.setRole(dialogAccount.getRole());
                chatMember.setAudioType(dialogAccount.getAudioType());
                chatMember.setRecordTime(dialogAccount.getRecordTime());
                chatMember.setBelongTo(dialogAccount.getBelongTo());
                allChatMembers.add(chatMember);
            }

            List<WatchFamily> results = new ArrayList<>();
            for (String watchId : watchIds) {
                List<ChatMember> someChatMember = new ArrayList<>();
                for (ChatMember chatMember : allChatMembers) {
                    String chatMemberWatchId = chatMember.getBelongTo();
                    if (chatMemberWatchId.equals(watchId)) {
                        if (chatMember.getAccountType() == 1) {
                            someChatMember.add(0, chatMember);
                        } else {
                            someChatMember.add(chatMember);
                        }
                    }
                }
                WatchFamily watchFamily = new WatchFamily();
                watchFamily.setWatchId(watchId);
                watchFamily.setAccounts(someChatMember);
                if (watchId.equals(currentWatchId)) {
                    results.add(0, watchFamily);
                } else {
                    results.add(watchFamily);
                }
            }

            return results;
        }
    }

    @Override
    public ChatMember getChatMember(Long dialogId, Long accountId, String watchId) {
        if (dialogId == null || accountId == null) {
            LogUtil.e(TAG, "dialogId:" + dialogId + "  imAccountId:" + accountId);
            return null;
        }
        DialogAccount dialogAccount = dialogAccountDao.queryDialogAccountByOwner(dialogId, accountId, watchId);
        if (dialogAccount == null) {
            dialogAccount = dialogAccountDao.queryDialogAccount(dialogId, accountId);
        }
        ChatMember chatMember = new ChatMember();
        if (dialogAccount == null) {
            chatMember.setAccountType(0);
            chatMember.setName(context.getString(R.string.user_default_name));
            return chatMember;
        }
        chatMember.setImAccountId(dialogAccount.getImAccountId());
        chatMember.setAccountType(dialogAccount.getAccountType());
        chatMember.setAccountId(dialogAccount.getAccountId());
        chatMember.setCustomIcon(dialogAccount.getAccountHead());
        chatMember.setName(dialogAccount.getAccountName());
        chatMember.setRole(dialogAccount.getRole());
        chatMember.setAudioType(dialogAccount.getAudioType());
        chatMember.setRecordTime(dialogAccount.getRecordTime());
        return chatMember;
    }

    @Override
    public Long queryFamilyDialogId(String accountId) {
        return dialogAccountDao.queryFamilyDialogId(accountId);
    }

    @Override
    public DialogAccount queryWatchDialogAccount(Long dialogId) {
        return dialogAccountDao.queryWatchDialogAccount(dialogId);
    }

    /**
     * 对尚未同步的手表拉取通讯录数据
     *
     * @param chatDialogInfos 聊天dialog列表数据
     */
    private void syncWatchContacts(List<ChatDialogInfo> chatDialogInfos) {
        LogUtil.d(TAG, "getWatchSyncStatus: ");
        for (ChatDialogInfo chatDialogInfo : chatDialogInfos) {
            List<ChatDialogListWatchInfo> dialogListWatchInfos
                    = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(chatDialogInfo.getWatchIds(), List.class, ChatDialogListWatchInfo.class);
            if (ListUtil.isEmpty(dialogListWatchInfos)) {
                LogUtil.w(TAG, "getWatchSyncStatus dialogListWatchInfos==null");
                continue;
            }
            for (ChatDialogListWatchInfo chatDialogListWatchInfo : dialogListWatchInfos) {
                LogUtil.d(TAG, "getWatchSyncStatus chatDialogInfo: " + chatDialogInfo);
                if (!chatDialogListWatchInfo.isHadSync()) {
                    ContactApi.getOnlyContactDataAsync(context, chatDialogListWatchInfo.getWatchId(), null);
                }
            }
        }
    }

    /**
     * Source-only int constants for the updateType argument of getAllDialogAccountAsync. In this
     * class the value 4 has no branch of its own, so it behaves like 0 except that event 14 is not
     * sent at the end of buildDialogInfos.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogAccountUpdateType {
        /**
         * 正常init数据
         */
        int NORMAL_INIT_DATA = 0;
        /**
         * 联系人数据更改init数据
         */
        int CONTACT_INFO_CHANGE = 1;
        /**
         * app首次安装后data清除后的数据
         */
        int APP_FIRST_OPEN_INIT_DATA = 2;
        /**
         * 兼容旧版本的多家庭成员数据合并，更新兼容处理逻辑
         */
        int APP_MERGE_FAMILY_UPDATE_DATA = 3;
        /**
         * 更新数据，但是不进行回调逻辑处理
         */
        int UPDATE_ALL_DATA_WITHOUT_CALLBACK = 4;
    }
}
