/*
 * Keeps the local member rows of a family chat dialog (DialogAccount) in step with the server, and
 * turns those rows into ChatMember and WatchFamily views for the chat screens.
 * getDialogAccountAsync(String) drives the sync: it fetches the family list, creates or updates
 * the Dialog row, upserts one DialogAccount per member, deletes local rows the server no longer
 * reports, and writes a changed family chat dialog id into the watch's ImAccountInfo. The read and
 * delete methods go through DialogAccountDao by dialog id. Most have a blocking form and an
 * Observable form that subscribes on Schedulers.io(). Instances come from ServiceFactory through
 * getInstance.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.watch.dao.dialog.DialogAccountDao;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.contact.helper.ContactHeadManager;
import com.brirevan.watch.service.weichat.DialogAccountService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.business.MsgUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uses the context passed to the BusinessService constructor for DAOs, string resources and the
 * other services it calls.
 */
public class DialogAccountServiceImpl extends BusinessService implements DialogAccountService {

    private static final String TAG = DialogAccountServiceImpl.class.getSimpleName();

    /**
     * Holds the member rows for each dialog; every read, upsert and delete of DialogAccount in
     * this class goes through it.
     */
    private DialogAccountDao dialogAccountDao;

    /**
     * Used only by checkAndDownloadHead to request a member's head image when no local file
     * exists.
     */
    private ContactHeadManager mHeadManager;

    /**
     * Used only by getDialogAccountAsync(String) to fetch the server's family account list.
     */
    private ChatHttpServiceProxy chatHttpServiceProxy;

    /**
     * Returns the object ServiceFactory hands back for this class. The cast holds only because the
     * factory is asked for DialogAccountServiceImpl, which implements DialogAccountService.
     */
    public static DialogAccountService getInstance(Context context) {
        return (DialogAccountService) ServiceFactory.getBusinessService(context,DialogAccountServiceImpl.class);
    }

    /**
     * Private, so callers go through getInstance. Each instance builds its own DAO, head manager
     * and HTTP proxy from the given context.
     */
    private DialogAccountServiceImpl(Context context) {
        super(context);
        dialogAccountDao = new DialogAccountDao(context);
        mHeadManager = new ContactHeadManager(context);
        chatHttpServiceProxy = new ChatHttpServiceProxy(context);
    }

    /**
     * dialogId是否有关联的DialogAccount。如果有，则认为已经存在Dialog。
     * @param dialogId
     * @return true代表存在，false代表不存在
     */
    @Override
    public boolean isHaveDialogAccount(Long dialogId) {
        // A null dialogId returns false without querying. A null or empty query result also counts
        // as no dialog.
        boolean isHave = false;
        if (dialogId != null) {
            List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
            if (dialogAccounts != null && dialogAccounts.size() > 0) {
                isHave = true;
            }
        }
        return isHave;
    }

    @Override
    public Observable<Boolean> isHaveDialogAccountAsync(Long dialogId) {
        // The id is captured when the method is called, but the DAO query and the size check run
        // only on subscription, on the io scheduler. The result is true only for a non-null,
        // non-empty list.
        return Observable.just(dialogId).map(dialogAccountDao.queryByDialogIdFunc())
                .map(new Func1<List<DialogAccount>, Boolean>() {
                    @Override
                    public Boolean call(List<DialogAccount> dialogAccounts) {
                        return dialogAccounts != null && dialogAccounts.size() > 0;
                    }
                }).subscribeOn(Schedulers.io());
    }

    public void updateLocalDialogAccount(String watchFamilyListStr) {
    }

    @Override
    public Observable<Boolean> getDialogAccountAsync(final String watchId) {
        // The emitted Boolean tells the caller whether messages should be reloaded. No subscribeOn
        // is applied here, so the local writes run on whatever thread the proxy's Observable emits
        // on.
        return chatHttpServiceProxy.getDialogAccount(watchId)
                .map(new Func1<NetFamilyAccount, Boolean>() {
                    @Override
                    public Boolean call(NetFamilyAccount netFamilyAccount) {
                        boolean needRefreshMessage;
                        // Only a null family list skips all local writes. A non-null but empty
                        // list still goes through the else branch. There updateDialogAccount
                        // writes nothing, returns false, and deletes every local row of that
                        // dialog.
                        if (netFamilyAccount.getFamilyList() == null) {
                            needRefreshMessage = false;
                        } else {
                            // The Dialog row is created or updated before the members, so the
                            // dialog exists with its watch count by the time its members are
                            // stored.
                            updateDialog(netFamilyAccount);
                            needRefreshMessage = updateDialogAccount(netFamilyAccount);
                            Long familyChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
                            // When the server's dialog id matches the current family chat id, only
                            // a log line is written. Any other value, including a missing current
                            // id, forces a refresh and stores the new id for this watch.
                            if (netFamilyAccount.getImDialogId().equals(familyChatDialogId)) {
                                LogUtil.i("更新账户成功!!!");
                            } else {
                                needRefreshMessage = true;
                                updateImAccountInfo(netFamilyAccount, familyChatDialogId, watchId);
                            }
                        }
                        return needRefreshMessage;
                    }
                });
    }

    /**
     * 将服务器返回的家庭聊天dialogId保存到该手表的ImAccountInfo中
     *
     * @param netFamilyAccount
     * @param familyChatDialogId
     * @param watchId
     */
    private void updateImAccountInfo(NetFamilyAccount netFamilyAccount, Long familyChatDialogId, String watchId) {
        // Finds the MobileWatch for the current phone and the given watch. If none exists it logs
        // and returns, leaving the stored dialog ids unchanged.
        String mobileId = AccountUtil.getMobileId(context);
        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("ChatError", "mobileWatch is null");
            return;
        }
        ImAccountInfo imAccountInfo = mobileWatch.getDialogIds();
        // When the watch has no ImAccountInfo yet, nothing is written. When it has one, only the
        // family chat id is replaced, then the whole info is serialized back to JSON and saved
        // with createOrUpdate.
        if (imAccountInfo != null) {
            imAccountInfo.setFamilyChatDialogId(netFamilyAccount.getImDialogId());
            mobileWatch.setImDialogIds(JSONUtil.toJSON(imAccountInfo));
            MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatch);
        }
    }

    /**
     * Returns true as soon as one server member has been written. It returns false when every
     * family has no accounts, for example two families with empty account lists.
     */
    private boolean updateDialogAccount(NetFamilyAccount netFamilyAccount) {
        boolean isNetEmpty = false;
        // The local rows are read before any upsert, so the cleanup loop below compares the old
        // state against the members just received.
        List<DialogAccount> localDialogAccountList = dialogAccountDao.queryByDialogId(netFamilyAccount.getImDialogId());
        List<WatchFamily> watchFamilies = netFamilyAccount.getFamilyList();
        List<DialogAccount> netDialogAccountList = new ArrayList<>();
        for (WatchFamily watchFamily : watchFamilies) {
            List<ChatMember> chatMemberList = watchFamily.getAccounts();
            for (ChatMember chatMember : chatMemberList) {
                DialogAccount dialogAccount = new DialogAccount();
                dialogAccount.setImAccountId(chatMember.getImAccountId());
                dialogAccount.setDialogId(netFamilyAccount.getImDialogId());
                dialogAccount.setAccountType(chatMember.getAccountType());
                dialogAccount.setAccountName(chatMember.getName());
                dialogAccount.setAccountId(chatMember.getAccountId());
                dialogAccount.setRole(chatMember.getRole());
                //手表端联系人Head
                DbContact dbContact = new ContactDao(context).queryByMobileIdAndWatchId(chatMember.getAccountId(), watchFamily.getWatchId());
                if (dbContact != null) {
                    dialogAccount.setAccountHead(dbContact.getContactId());
                } else {
                    dialogAccount.setAccountHead(chatMember.getCustomIcon());
                }
                //手机端用户设置的Head
                if (chatMember.getAccountType() == 0) {
                    if (!TextUtils.isEmpty(chatMember.getCustomIcon())) {//一定是云端有才需要下载到本地
                        checkAndDownloadHead(dialogAccount.getAccountHead(), dbContact);
                    }
                }
                // belongTo records which watch family the member came from. getWatchFamily later
                // groups members by this value.
                dialogAccount.setBelongTo(watchFamily.getWatchId());
                // Upsert: the DAO update is tried first, and a new row is inserted only when it
                // reports that nothing was updated.
                if (!dialogAccountDao.updateAccountByDialog(dialogAccount)) {
                    dialogAccountDao.insert(dialogAccount);
                }
                netDialogAccountList.add(dialogAccount);
                isNetEmpty = true;
            }
        }
        // Each local row missing from the new list is deleted by dialog id and IM account id.
        // Whether a row counts as present is decided by DialogAccount.equals.
        for (DialogAccount dialogAccount : localDialogAccountList) {
            if (netDialogAccountList.contains(dialogAccount)) {
                continue;
            }
            dialogAccountDao.deleteDialogAccount(dialogAccount.getDialogId(), dialogAccount.getImAccountId());
        }
        return isNetEmpty;
    }

    /**
     * Looks the dialog up by the server's id. A missing dialog is inserted with type 1, the
     * localized family chat title, and a watch count equal to the number of families (three
     * families give 3). An existing dialog only has its watch count refreshed.
     */
    private void updateDialog(NetFamilyAccount netFamilyAccount) {
        Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(netFamilyAccount.getImDialogId());
        if (dialog == null) {
            dialog = new Dialog();
            dialog.setDialogId(netFamilyAccount.getImDialogId());
            dialog.setDialogType(1);
            dialog.setTitle(context.getString(R.string.family_chat));
            dialog.setWatchCount(netFamilyAccount.getFamilyList().size());
            DialogServiceImpl.getInstance(context).insertDialog(dialog);
        } else {
            dialog.setWatchCount(netFamilyAccount.getFamilyList().size());
            DialogServiceImpl.getInstance(context).updateDialog(dialog);
        }
    }

    @NonNull
    private NetFamilyAccount parseNetFamilyAccount(Object object) {
        NetFamilyAccount netFamilyAccount = new NetFamilyAccount();
        try {
            JSONObject rootJsonObject = new JSONObject(JSONUtil.toJSON(object));
            netFamilyAccount.setImDialogId(rootJsonObject.getLong("imDialogId"));
            List<WatchFamily> watchFamilyList = new ArrayList<>();
            JSONArray watchFamilyJsonArray = rootJsonObject.getJSONArray("familyList");
            for (int i = 0; i < watchFamilyJsonArray.length(); i++) {
                WatchFamily watchFamily = new WatchFamily();
                JSONObject watchFamilyObj = watchFamilyJsonArray.getJSONObject(i);
                watchFamily.setWatchId(watchFamilyObj.getString("watchId"));
                JSONArray accounts = watchFamilyObj.getJSONArray("accounts");
                watchFamily.setAccounts((List<ChatMember>) JSONUtil.toCollection(accounts.toString(), List.class, ChatMember.class));
                watchFamilyList.add(watchFamily);
            }
            netFamilyAccount.setFamilyList(watchFamilyList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return netFamilyAccount;
    }

    /**
     * 设置CustomIconUrl后，校验并下载customIcon的图片
     */
    private void checkAndDownloadHead(String accountHead, DbContact dbContact) {
        // Acts only when no file exists at the header path derived from accountHead. Without a
        // contact, a temporary DbContact is built whose contactId and customIcon are both
        // accountHead, so the head manager has something to work from. isNeedDownloadHeadImage
        // decides whether to download, and its return value is ignored here.
        String path = MsgUtil.getHeaderPath(accountHead);
        File file = new File(path);
        if (!file.exists()) {
            if (dbContact == null) {
                dbContact = new DbContact();
                dbContact.setContactId(accountHead);
                dbContact.setCustomIcon(accountHead);
            }
            mHeadManager.isNeedDownloadHeadImage(dbContact);
        }
    }


    @Override
    public List<DialogAccount> getDialogAccounts(Long dialogId) {
        // Passes dialogId straight to the DAO with no null check, unlike getWatchIds and the
        // delete methods.
        return dialogAccountDao.queryByDialogId(dialogId);
    }

    @Override
    public Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId) {
        // Logs the DAO reference, then returns the DAO's Observable moved onto the io scheduler.
        LogUtil.i("dialogAccountDao=="+dialogAccountDao);
        return dialogAccountDao.queryByDialogIdObser(dialogId).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> getWatchIds(Long dialogId) {
        // Rows with accountType 1 are watch members, and their accountId is the watch id. For rows
        // (type 1, "W1"), (type 0, "M1"), (type 1, "W2") the result is ["W1", "W2"]. A null
        // dialogId or a null query result gives an empty list.
        List<String> dialogAccountList = new ArrayList<>();
        if (dialogId != null) {
            List<DialogAccount> dialogAccounts = getDialogAccounts(dialogId);
            if (dialogAccounts != null) {
                for (DialogAccount dialogAccount : dialogAccounts) {
                    if (dialogAccount.getAccountType() == 1) {
                        dialogAccountList.add(dialogAccount.getAccountId());
                    }
                }
            }
        }
        return dialogAccountList;
    }

    @Override
    public Observable<List<String>> getWatchIdsAsync(Long dialogId) {
        // Inherits the io scheduler from getDialogAccountsAsync. The mapping loops over the
        // emitted list directly, so it expects the DAO to emit a non-null list.
        return getDialogAccountsAsync(dialogId)
                .map(new Func1<List<DialogAccount>, List<String>>() {
                    @Override
                    public List<String> call(List<DialogAccount> dialogAccounts) {
                        List<String> watchIds = new ArrayList<>();
                        for (DialogAccount dialogAccount : dialogAccounts) {
                            if (dialogAccount.getAccountType() == 1) {
                                watchIds.add(dialogAccount.getAccountId());
                            }
                        }
                        return watchIds;
                    }
                });
    }

    /**
     * Returns accountType unchanged for every input: 0 and 1 map to themselves, and other values
     * fall through default untouched.
     */
    private int typeTranslate(int accountType) {
        switch (accountType) {
            case 0:
                accountType = 0;
                break;
            case 1:
                accountType = 1;
                break;
            default:
                break;
        }
        return accountType;
    }

    @Override
    public boolean deleteByDialogId(Long dialogId) {
        // Deletes each row of the dialog through deleteDialogAccount(Long, Long), which skips rows
        // with a null IM account id. The result is true for any non-null dialogId, whatever the
        // individual deletes return. It is false only for a null id.
        boolean isDeleteSuccess = false;
        if (dialogId != null) {
            List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
            for (DialogAccount dialogAccount : dialogAccounts) {
                deleteDialogAccount(dialogId, dialogAccount.getImAccountId());
            }
            isDeleteSuccess = true;
        }
        return isDeleteSuccess;
    }

    @Override
    public Observable<Boolean> deleteByDialogIdAsync(final Long dialogId) {
        // Same steps as deleteByDialogId, run on subscription on the io scheduler. The map reads
        // the captured dialogId rather than its argument, which holds the same value.
        return Observable.just(dialogId).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                boolean isDeleteSuccess = false;
                if (dialogId != null) {
                    List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
                    for (DialogAccount dialogAccount : dialogAccounts) {
                        deleteDialogAccount(dialogId, dialogAccount.getImAccountId());
                    }
                    isDeleteSuccess = true;
                }
                return isDeleteSuccess;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> deleteDialogAccountAsync(final String mobileId, final String watchId) {
        // Every early exit emits false and then completes, so a subscriber receives exactly one
        // value whether or not the lookup succeeds.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
                    LogUtil.e("ChatError", "accountId or watchId is empty");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
                if (mobileWatch == null) {
                    LogUtil.e("ChatError", "mobileWatch is null");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                // The family chat dialog id is taken from the JSON stored on the MobileWatch,
                // parsed into ImAccountInfo. A missing watch link, unparsable info or absent id
                // each ends with false.
                ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                if (info == null) {
                    LogUtil.e("ChatError", "info is null");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                Long dialogId = info.getFamilyChatDialogId();
                if (dialogId == null) {
                    LogUtil.e("ChatError", "dialogId is null");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                // Uses the DAO overload that takes the mobile id string, not an IM account id. The
                // emitted value is the DAO's own result.
                subscriber.onNext(dialogAccountDao.deleteDialogAccount(dialogId, mobileId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteDialogAccount(String mobileId, String watchId) {
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
            LogUtil.e("ChatError", "accountId or watchId is empty");
            return false;
        }
        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("ChatError", "mobileWatch is null");
            return false;
        }
        ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
        if (info == null) {
            LogUtil.e("ChatError", "info is null");
            return false;
        }
        Long dialogId = info.getFamilyChatDialogId();
        if (dialogId == null) {
            LogUtil.e("ChatError", "dialogId is null");
            return false;
        }
        return dialogAccountDao.deleteDialogAccount(dialogId, mobileId);
    }

    @Override
    public boolean deleteDialogAccount(Long dialogId, Long imAccountId) {
        // Null ids are rejected here so the DAO is never called with a partial key.
        if (dialogId == null || imAccountId == null) {
            return false;
        }
        return dialogAccountDao.deleteDialogAccount(dialogId, imAccountId);
    }

    @Override
    public Observable<Boolean> deleteDialogAccountAsync(final Long dialogId, final Long imAccountId) {
        // A null dialogId or imAccountId emits false without touching the DAO. Otherwise it emits
        // the DAO's delete result, and either way it completes once.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isDeleteSuccess = false;
                if (dialogId == null || imAccountId == null) {
                    subscriber.onNext(isDeleteSuccess);
                    subscriber.onCompleted();
                    return;
                }
                isDeleteSuccess = dialogAccountDao.deleteDialogAccount(dialogId, imAccountId);
                subscriber.onNext(isDeleteSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<ChatMember> getChatMembers(Long dialogId) {
        // Watch members (type 1) are inserted at index 0, so all watches come before other
        // members, with later watches ahead of earlier ones. Rows [M1(0), W1(1), M2(0), W2(1)]
        // give [W2, W1, M1, M2].
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        List<ChatMember> chatMembers = new ArrayList<>();
        if (dialogAccounts == null || dialogAccounts.size() == 0) {
            return chatMembers;
        }
        String watchId = AccountUtil.getCurrentWatchId();
        for (DialogAccount account : dialogAccounts) {
            ChatMember chatMember = new ChatMember();
            chatMember.setAccountType(account.getAccountType());
            chatMember.setImAccountId(account.getImAccountId());
            chatMember.setAccountId(account.getAccountId());
            chatMember.setCustomIcon(account.getAccountHead());
            chatMember.setName(account.getAccountName());
            // Every member is tagged with the currently selected watch id, not the belongTo stored
            // on its row.
            chatMember.setBelongTo(watchId);//typeFrom==ChatEnum.TypeFrom.MINE (家庭聊天)
            chatMember.setRole(account.getRole());
            if (chatMember.getAccountType()==1) {
                chatMembers.add(0, chatMember);
            } else {
                chatMembers.add(chatMember);
            }
        }

        return chatMembers;
    }

    @Override
    public Observable<List<ChatMember>> getChatMembersAsync(final Long dialogId) {
        // Same conversion as getChatMembers, except that role is not copied. When there are no
        // rows it returns Collections.emptyList(), which cannot be modified, whereas the blocking
        // form returns a fresh ArrayList.
        return Observable.just(dialogId).map(new Func1<Long, List<ChatMember>>() {
            @Override
            public List<ChatMember> call(Long aLong) {
                List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
                List<ChatMember> chatMembers = new ArrayList<>();
                if (dialogAccounts == null || dialogAccounts.size() == 0) {
                    return Collections.emptyList();
                }
                String watchId = AccountUtil.getCurrentWatchId();
                for (DialogAccount account : dialogAccounts) {
                    ChatMember chatMember = new ChatMember();
                    chatMember.setAccountType(account.getAccountType());
                    chatMember.setImAccountId(account.getImAccountId());
                    chatMember.setAccountId(account.getAccountId());
                    chatMember.setCustomIcon(account.getAccountHead());
                    chatMember.setName(account.getAccountName());
                    chatMember.setBelongTo(watchId);//typeFrom==ChatEnum.TypeFrom.MINE (家庭聊天)
                    if (chatMember.getAccountType()==1) {
                        chatMembers.add(0, chatMember);
                    } else {
                        chatMembers.add(chatMember);
                    }
                }
                return chatMembers;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<WatchFamily> getWatchFamily(Long dialogId) {
        // Works in two passes. The first turns every row into a ChatMember and collects the
        // accountId of each type 1 row as a watch id. The second builds one WatchFamily per
        // collected watch id from the members whose belongTo equals it.
        List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
        List<WatchFamily> watchFamilies = new ArrayList<>();
        if (dialogAccounts == null || dialogAccounts.size() == 0) {
            //当前聊天还没有账户
            return watchFamilies;
        }
        String watchId = AccountUtil.getCurrentWatchId();
        //所有chatMember,包含watch和user
        List<ChatMember> chatMemberList = new ArrayList<>();
        //所有Watch
        List<String> watchIdList = new ArrayList<>();
        // A member whose belongTo matches no type 1 row in this dialog ends up in no family. A
        // watch id that appears on two type 1 rows produces two families.
        for (DialogAccount dialogAccount : dialogAccounts) {
            if (dialogAccount.getAccountType() == 1) {
                watchIdList.add(dialogAccount.getAccountId());//添加Watch
            }
            ChatMember chatMember = new ChatMember();
            chatMember.setAccountType(dialogAccount.getAccountType());
            chatMember.setImAccountId(dialogAccount.getImAccountId());
            chatMember.setAccountId(dialogAccount.getAccountId());
            chatMember.setCustomIcon(dialogAccount.getAccountHead());
            chatMember.setName(dialogAccount.getAccountName());
            chatMember.setRole(dialogAccount.getRole());
            chatMember.setBelongTo(dialogAccount.getBelongTo());
            chatMemberList.add(chatMember);
        }

        //以Watch为单位，创建WatchFamily
        for (String wId : watchIdList) {
            List<ChatMember> watchChatMembers = new ArrayList<>();
            for (ChatMember chatMember : chatMemberList) {
                if (chatMember.getBelongTo().equals(wId)) {//该ChatMember属于当前Watch
                    // Within a family, watch members are moved to the front, in the same way as
                    // getChatMembers.
                    if (chatMember.getAccountType()==1) {
                        watchChatMembers.add(0, chatMember);
                    } else {
                        watchChatMembers.add(chatMember);
                    }
                }
            }
            WatchFamily watchFamily = new WatchFamily();
            watchFamily.setWatchId(wId);
            watchFamily.setAccounts(watchChatMembers);
            // The currently selected watch's family goes first. With watch ids [W1, W2] and
            // current watch W2, the order is [W2 family, W1 family].
            if (wId.equals(watchId)) {
                watchFamilies.add(0, watchFamily);
            } else {
                watchFamilies.add(watchFamily);
            }
        }
        return watchFamilies;
    }

    @Override
    public Observable<List<WatchFamily>> getWatchFamilyAsync(final Long dialogId) {
        // Same grouping as getWatchFamily, run on the io scheduler on subscription, except that
        // role is not copied onto the members.
        return Observable.just(dialogId).map(new Func1<Long, List<WatchFamily>>() {
            @Override
            public List<WatchFamily> call(Long aLong) {
                List<DialogAccount> dialogAccounts = dialogAccountDao.queryByDialogId(dialogId);
                List<WatchFamily> watchFamilies = new ArrayList<>();
                if (dialogAccounts == null || dialogAccounts.size() == 0) {
                    //当前聊天还没有账户
                    return watchFamilies;
                }
                String watchId = AccountUtil.getCurrentWatchId();
                //所有chatMember,包含watch和user
                List<ChatMember> chatMemberList = new ArrayList<>();
                //所有Watch
                List<String> watchIdList = new ArrayList<>();
                for (DialogAccount dialogAccount : dialogAccounts) {
                    if (dialogAccount.getAccountType() == 1) {
                        watchIdList.add(dialogAccount.getAccountId());//添加Watch
                    }
                    ChatMember chatMember = new ChatMember();
                    chatMember.setAccountType(dialogAccount.getAccountType());
                    chatMember.setImAccountId(dialogAccount.getImAccountId());
                    chatMember.setAccountId(dialogAccount.getAccountId());
                    chatMember.setCustomIcon(dialogAccount.getAccountHead());
                    chatMember.setName(dialogAccount.getAccountName());
                    chatMember.setBelongTo(dialogAccount.getBelongTo());
                    chatMemberList.add(chatMember);
                }

                //以Watch为单位，创建WatchFamily
                for (String wId : watchIdList) {
                    List<ChatMember> watchChatMembers = new ArrayList<>();
                    for (ChatMember chatMember : chatMemberList) {
                        if (chatMember.getBelongTo().equals(wId)) {//该ChatMember属于当前Watch
                            if (chatMember.getAccountType()==1) {
                                watchChatMembers.add(0, chatMember);
                            } else {
                                watchChatMembers.add(chatMember);
                            }
                        }
                    }
                    WatchFamily watchFamily = new WatchFamily();
                    watchFamily.setWatchId(wId);
                    watchFamily.setAccounts(watchChatMembers);
                    if (wId.equals(watchId)) {
                        watchFamilies.add(0, watchFamily);
                    } else {
                        watchFamilies.add(watchFamily);
                    }
                }
                return watchFamilies;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public ChatMember getChatMember(Long dialogId, Long imAccountId, String watchId) {
        // Null ids are logged and return null. Any other input returns a non-null member.
        if (dialogId == null || imAccountId == null) {
            LogUtil.e(TAG, "dialogId:" + dialogId + "  imAccountId:" + imAccountId);
            return null;
        }
        // Tries the row scoped to the given watch first, then falls back to the dialog and IM
        // account id alone. This way a member stored under another watch family is still found.
        DialogAccount account = dialogAccountDao.queryDialogAccount(dialogId, imAccountId,watchId);
        if (account == null) {
            account = dialogAccountDao.queryDialogAccount(dialogId, imAccountId);
        }
        ChatMember chatMember = new ChatMember();
        // With no row at all, the result is a placeholder with type 0 and the localized default
        // user name, and no ids or head.
        if (account == null) {
            chatMember.setAccountType(0);
            chatMember.setName(context.getString(R.string.user_default_name));
        } else {
            chatMember.setImAccountId(account.getImAccountId());
            chatMember.setAccountType(account.getAccountType());
            chatMember.setAccountId(account.getAccountId());
            chatMember.setCustomIcon(account.getAccountHead());
            chatMember.setName(account.getAccountName());
            chatMember.setRole(account.getRole());
        }

        return chatMember;
    }

    @Override
    public Observable<ChatMember> getChatMemberAsync(final Long dialogId, final Long imAccountId) {
        // Null ids return a null Observable, not an empty one, so callers must check before
        // subscribing. Lookup uses only dialog and IM account id. Role is not copied, and a
        // missing row yields the same default-named placeholder as getChatMember.
        return null == dialogId || null == imAccountId ? null : Observable.create(new Observable.OnSubscribe<ChatMember>() {
            @Override
            public void call(Subscriber<? super ChatMember> subscriber) {
                DialogAccount account = dialogAccountDao.queryDialogAccount(dialogId, imAccountId);
                ChatMember chatMember = new ChatMember();
                if (account == null) {
                    chatMember.setAccountType(0);
                    chatMember.setName(context.getString(R.string.user_default_name));
                    subscriber.onNext(chatMember);
                    subscriber.onCompleted();
                } else {
                    chatMember.setImAccountId(account.getImAccountId());
                    chatMember.setAccountType(account.getAccountType());
                    chatMember.setAccountId(account.getAccountId());
                    chatMember.setCustomIcon(account.getAccountHead());
                    chatMember.setName(account.getAccountName());
                    subscriber.onNext(chatMember);
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public DialogAccount getDialogAccount(Long dialogId, Long imAccountId) {
        // Returns null for null ids without touching the DAO. Otherwise it returns whatever the
        // DAO finds.
        return null == dialogId || null == imAccountId ? null : dialogAccountDao.queryDialogAccount(dialogId, imAccountId);
    }

    @Override
    public Observable<DialogAccount> getDialogAccountAsync(final Long dialogId, final Long imAccountId) {
        // As in getChatMemberAsync, null ids give a null Observable. Otherwise the DAO's
        // Observable runs on the io scheduler.
        return null == dialogId || null == imAccountId ? null : dialogAccountDao.queryDialogAccountObser(dialogId, imAccountId).subscribeOn(Schedulers.io());
    }
}
