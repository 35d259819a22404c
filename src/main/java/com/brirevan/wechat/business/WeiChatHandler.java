/*
 * Static helpers for the chat module: they turn incoming pushes and stored messages into updates
 * of the local chat database and of the home dialog list. Family-group pushes and watch-list
 * refreshes all funnel into one debounced refresh. When that refresh fires, the shared mSubscriber
 * reloads dialog accounts and notifies observers, but only while ChatActivity is showing.
 * Last-message updates read the newest stored DialogMsg, convert it with ChatMsgCommandManager and
 * write a summary into ChatDialogInfo. The remaining helpers cover text-length limits measured in
 * CJK-aware width, display names, module-switch checks and photo URLs.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.common.widget.photoview.PhotoDraweeView;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.core.Router;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.ChatYellowFile;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatDialogListWatchInfo;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMergerPush;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.HintMsg;
import com.brirevan.wechat.bean.view.HomeChatDialogEntity;
import com.brirevan.wechat.bean.view.PhotoMsg;
import com.brirevan.wechat.bean.view.VideoCallPhotoMsg;
import com.brirevan.wechat.bean.view.YellowInformationMsgRes;
import com.brirevan.wechat.behavior.ChatMsgBeh;
import com.brirevan.wechat.behavior.ReceiveMsgEvent;
import com.brirevan.wechat.manager.ChatAdapterSqlDataManager;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.ReceivedMsgManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.observe.evententity.ChatMergerData;
import com.brirevan.wechat.service.impl.ChatDialogInfoServeImpl;
import com.brirevan.wechat.service.impl.ChatFileDescServiceImpl;
import com.brirevan.wechat.service.impl.ChatYellowFileServiceImpl;
import com.brirevan.wechat.service.DialogAccountService;
import com.brirevan.wechat.service.impl.DialogAccountServiceImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.impl.DialogServiceImpl;

import java.lang.Character.UnicodeBlock;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能: 微聊的业务处理
 */
public class WeiChatHandler {

    private static final String TAG = "WeiChatHandler";

    /**
     * Long-text limit, twice SHORT_TEXT_LENGTH (280 versus 140). It is chosen only when every
     * party supports MAX_TEXT_BYTES.
     */
    public static final int MAX_TEXT_LENGTH = 140 * 2;
    public static final int SHORT_TEXT_LENGTH = 140;
    /**
     * Byte capacity that a dialog and each of its accounts must report exactly, via
     * getTextMaxByte, before long text is allowed.
     */
    public static final int MAX_TEXT_BYTES = 2000;

    /**
     * One static subscriber shared by every debounced refresh request; each value it receives
     * starts a dialog-account reload and a possible ChatActivity refresh.
     */
    private static Subscriber mSubscriber = new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged; no refresh is attempted for that emission.
            LogUtil.e(TAG, e);
        }

        @Override
        public void onNext(Object o) {
            // Uses the application context, so the refresh works even when the request came from a
            // short-lived context.
            notifyChatActivityRefresh(Router.getApplicationContext());
        }
    };

    /**
     * Purges local messages tied to each key in the response. For every key it records a
     * ChatYellowFile row, then deletes each local message that ChatLocalFileDesc links to that
     * key. All database work runs on the io scheduler.
     */
    public static void processYellowInformation(YellowInformationMsgRes yellowInformationMsgRes) {
        if (yellowInformationMsgRes == null) {
            LogUtil.w(TAG,"yellowInformationMsgRes==null");
            return;
        }
        List<String> keys = yellowInformationMsgRes.getKeys();
        // A null or empty key list means nothing to purge, so no work is scheduled.
        if (keys == null || keys.size() <= 0) {
            LogUtil.w(TAG,"key == null || key.size() <= 0");
            return;
        }
        Observable.from(keys).subscribeOn(Schedulers.io())
                .map(new Func1<String, List<ChatLocalFileDesc>>() {
                         @Override
                         public List<ChatLocalFileDesc> call(String key) {
                             ChatYellowFileServiceImpl chatYellowFileService = ChatYellowFileServiceImpl.getInstance();
                             ChatYellowFile chatYellowFile = new ChatYellowFile();
                             chatYellowFile.setKey(key);
                             // The key is recorded before the lookup, so it is stored even if no
                             // local file matches it.
                             LogUtil.d(TAG, "insert chatYellowFile:" + chatYellowFileService.insert(chatYellowFile));
                             List<ChatLocalFileDesc> chatLocalFileDescs = ChatFileDescServiceImpl.getInstance().
                                     queryByKey(key);
                             LogUtil.d(TAG, "chatLocalFileDescs-" + chatLocalFileDescs);
                             return chatLocalFileDescs;
                         }
                     }
                ).flatMap(new Func1<List<ChatLocalFileDesc>, Observable<ChatLocalFileDesc>>() {
                    @Override
                    public Observable<ChatLocalFileDesc> call(List<ChatLocalFileDesc> chatLocalFileDescs) {
                        // Flattens the per-key lists so each file description is deleted on its
                        // own; an empty list emits nothing for that key.
                        return Observable.from(chatLocalFileDescs);
                    }
                }).map(new Func1<ChatLocalFileDesc, Boolean>() {
                    @Override
                    public Boolean call(ChatLocalFileDesc chatLocalFileDesc) {
                        LogUtil.d(TAG, "chatLocalFileDesc:" + chatLocalFileDesc);
                        if (chatLocalFileDesc == null) {
                            // A null entry counts as a failed delete and does not stop the stream.
                            return false;
                        }
                        final String msgId = chatLocalFileDesc.getMsgId();
                        // The delete is done by message id plus key; its boolean result is only
                        // logged below.
                        return ChatMsgCommandManager.getInstance().deleteLocalMsg(msgId, chatLocalFileDesc.getKey());
                    }
                }).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d(TAG, "deal yellow msg success:" + aBoolean);
                    }
                }
        );
    }


    public static void requestDialogAccountRefresh(Context context) {
        // Public entry point; it routes through the same debounced path as every other account
        // refresh.
        scheduleAccountRefresh(context);
    }

    /**
     * 每次刷新账户列表的入口
     *
     * @param context
     */
    private static void scheduleAccountRefresh(Context context) {
        // The tag and action strings are passed along, but debounceRefreshDialogAccounts builds
        // its own fixed key, so they do not change the behaviour.
        debounceRefreshDialogAccounts(context, "", "only_refresh_dialog_account_data");
    }

    public static void bigDataCollect(ChatMsg chatMsg, Context context) {
        // Pure delegation, kept here so callers need only this class.
        ChatMsgCommandManager.getInstance().bigDataCollect(chatMsg, context);
    }

    /**
     * Builds a receive-behaviour event from the current push status, network state, host, message
     * type and local receive time, then records it through ChatMsgBeh. msg must not be null,
     * because its id, type and create time are read directly.
     */
    public static void reportReceiveMsgBehavior(Context context, DialogMsg msg) {
        ReceiveMsgEvent event = new ReceiveMsgEvent();
        event.imStatus = ImPhoneApi.getPushStatus();
        event.isNetConnected = NetworkUtil.isConnectToNet(context);
        event.networkType = com.brirevan.bigdata.collector.utils.NetworkUtil.getInstance().getNetworkType();
        event.host = ImPhoneApi.getRealHostname();
        event.msgId = msg.getMsgId();
        event.msgId = msg.getMsgId();
        event.msgType = WeichatBehaviorCollectUtil.getType(msg.getMsgType());
        event.receiveTime = SystemDateUtil.getCurrentDate().getTime();
        event.createTime = msg.getCreateTime();
        ChatMsgBeh.recordReceiveMsg(context, event);
    }

    /**
     * 发状态栏推送
     *
     * @param context
     */
    public static void showChatNotification(Context context, DialogMsg dialogMsg, String operationName) {
        // Returns quietly on null input; messages that cannot be converted, and hint messages,
        // also produce no notification.
        if (dialogMsg == null) return;
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG, "chatMsg == null");
            return;
        }
        if (chatMsg instanceof HintMsg) {
            LogUtil.d(TAG, "showChatNotification is hint massage");
            return;
        }
        LogUtil.d(TAG, "send show notify command:" + chatMsg);
        ChatNotify.notifyNewMessage(context, chatMsg, operationName);
    }


    /**
     * 加入群
     *
     * @param context
     */
    public static void addToFamilyDialog(final Context context, ImMessage message) {
        // The push body is JSON; if it does not parse into ChatMergerPush, nothing else happens.
        final ChatMergerPush push = JSONUtil.fromJSON(message.getContent(), ChatMergerPush.class);
        if (push == null) {
            return;
        }
        // The database work is moved onto the io scheduler, so the caller's thread does not block
        // on it.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                LogUtil.d(TAG,"addToFamilyDialog");
                applyFamilyMergerPush(context, push);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }


    private static void applyFamilyMergerPush(Context context, ChatMergerPush push) {
        // Looks up the family dialog for the pushed watch first, because the unread reset below
        // needs its id.
        Long dialogId = getFamilyDialogId(context, push.getWatchId());

        // Clears the unread count before the refresh, so the list reloads without that dialog's
        // stale badge.
        ReceivedMsgManager.clearDialogUnreadCount(context, push.getWatchId(), dialogId);

        // 发刷新列表数据事件
        debounceRefreshDialogAccounts(context, push.getWatchId(), null);
    }

    /**
     * 对刷新操作进行去重
     *
     * @param context
     */
    private static void debounceRefreshDialogAccounts(Context context, String tag, String uiAction) {
        // The key is constant, so bursts of requests from any source share one 300 ms debounce
        // entry and end in a single mSubscriber callback.
        String refreshTag = "refreshTag_dialog_account_";
        LogUtil.d(TAG, "refreshTag-" + refreshTag);
        RxDebounceUtil.getInstance()
                .debounceAsync(refreshTag, 300L, TimeUnit.MILLISECONDS, mSubscriber)
                .start(refreshTag, "");
    }


    private static void notifyChatActivityRefresh(final Context context) {
        LogUtil.d(TAG,"notify refresh start.get all DialogAccount");
        // Loads all dialog accounts asynchronously and handles the result on the io scheduler.
        DialogAccountServiceImpl.getInstance(context).getAllDialogAccountAsync(3).observeOn
                (Schedulers.io()).subscribe(new Subscriber<List<ChatDialogInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG,e);
            }

            @Override
            public void onNext(List<ChatDialogInfo> chatDialogInfos) {
                LogUtil.i(TAG,"notify refresh ChatActivity DialogAccount start");
                // 只有ChatActivity在展示时才刷新
                if (ActivityUtil.isSpecifyActivity("ChatActivity")) {
                    ChatMergerData chatMergerData = new ChatMergerData();
                    // Watch id and dialog id come from ChattingCacheManager, so the event
                    // describes whichever chat is open at that moment.
                    chatMergerData.watchId = ChattingCacheManager.getInstance().getWatchId();
                    chatMergerData.familyChatDialogId = ChattingCacheManager.getInstance().getDialogId(context);
                    ChatModuleObserverManager.getInstance().notifyObservers(chatMergerData, 3);
                    // 刷新结束后，清除成员缓存实体
                    DialogAccountServiceImpl.getInstance(context).clearDialogAccountCacheRecord(chatMergerData.familyChatDialogId);
                    LogUtil.i(TAG,"notify refresh  DialogAccount," + chatMergerData);
                }
            }
        });
    }

    /**
     * 退出群
     * 需要刷新会话列表
     *
     * @param context
     */
    public static void removeFromFamilyDialog(final Context context, ImMessage message) {
        // Same path as addToFamilyDialog: parse the push, then on the io scheduler reset the
        // unread count and schedule a debounced refresh.
        final ChatMergerPush push = JSONUtil.fromJSON(message.getContent(), ChatMergerPush.class);
        if (push == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                LogUtil.d(TAG,"removeFromFamilyDialog");
                applyFamilyMergerPush(context, push);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * Reloads the bound watches on the io scheduler. With no watches, every stored dialog entry
     * for this phone is deleted; otherwise a debounced account refresh is scheduled.
     */
    public static void refreshWatchDialogs(final Context context) {
        AccountInfoApi.getAllWatchesAsync(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<List<WatchAccount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,e);
                    }

                    @Override
                    public void onNext(List<WatchAccount> watchAccounts) {
                        // An empty or null list means no watch is bound, so the chat dialog info
                        // is removed and no refresh is scheduled.
                        if (ListUtil.isEmpty(watchAccounts)) {
                            LogUtil.w(TAG,"have not bind any watch,delete all chat dialog info");
                            final String mobileId = AccountInfoApi.getMobileId(context);
                            new ChatDialogInfoServeImpl(context).deleteAllDialogInfo(mobileId);
                            return;
                        }
                        refreshDialogAccounts(context);
                    }
                });
    }

    private static void refreshDialogAccounts(final Context context) {
        // Goes through scheduleAccountRefresh, so this call is debounced along with the others.
        LogUtil.d(TAG,"refreshDialogAccounts");
        scheduleAccountRefresh(context);
    }

    /**
     * Reads the phone-watch link for the current phone and parses its getImDialogIds JSON as
     * ImAccountInfo. It returns null when the link is missing or the JSON does not parse.
     */
    public static Long findImAccountIdByWatchId(Context context, String watchId) {
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, AccountInfoApi.getMobileId(context), watchId);
        if (mobileWatch == null) return null;
        ImAccountInfo accountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
        if (accountInfo == null) {
            return null;
        }
        LogUtil.d(TAG, "accountInfo.getImAccountId():" + accountInfo.getImAccountId());
        return accountInfo.getImAccountId();
    }

    /**
     * 从手表账户的im信息中取imAccountId
     */
    public static Long getImAccountIdFromWatch(WatchAccount watch) {
        // Same parse as findImAccountIdByWatchId, but taken from the watch account's own
        // getImAccountInfo JSON instead of the phone-watch link.
        if (watch == null) return null;
        ImAccountInfo accountInfo = JSONUtil.fromJSON(watch.getImAccountInfo(), ImAccountInfo.class);
        if (accountInfo == null) {
            return null;
        }
        LogUtil.d(TAG, "accountInfo.getImAccountId():" + accountInfo.getImAccountId());
        return accountInfo.getImAccountId();
    }

    /**
     * 当前聊天手表的单聊会话：单聊以手表的 IM 账号为会话 id。
     */
    public static Long getSingleDialogId(Context context) {
        // Uses the watch id cached for the open chat; it returns null if that watch has no link or
        // IM info.
        return findImAccountIdByWatchId(context, ChattingCacheManager.getInstance().getWatchId());
    }

    /**
     * 表情图片的加载地址：表情包已下载到本机时用本地文件，否则用表情的下载地址。
     *
     * @param innerModel 发表情的手表的内部机型，决定用哪个表情包目录
     */
    public static String getEmojiLoadPath(String url, String code, String innerModel) {
        // The file path is the emoji directory joined directly with the code, with no separator
        // added. Example: a directory ending in "/" and code "e01" give ".../e01", which is used
        // only if that file exists.
        String emojiDir = EmojiUtil.getEmojiLoadPath(EmojiUtil.getEmojiDirByModel(innerModel));
        if (!TextUtils.isEmpty(emojiDir) && !TextUtils.isEmpty(code)) {
            java.io.File file = new java.io.File(emojiDir + code);
            if (file.exists()) {
                return ImageLoader.getLocalFileLoadPath(file.getAbsolutePath());
            }
        }
        // Falls back to the remote URL, or an empty string when url is null, so the result is
        // never null.
        return url == null ? "" : url;
    }

    /**
     * Unlike findImAccountIdByWatchId, this reads the already-typed getDialogIds object for the
     * cached watch instead of parsing JSON.
     */
    public static Long getCurrentImAccountId(Context context) {
        final String watchId = ChattingCacheManager.getInstance().getWatchId();
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, AccountInfoApi.getMobileId(context), watchId);
        if (mobileWatch == null) return null;
        ImAccountInfo accountInfo = mobileWatch.getDialogIds();
        if (accountInfo == null) {
            return null;
        }
        return accountInfo.getImAccountId();
    }


    /**
     * Accepts only content types 3, 4 and 1001, which the logs label as single chat, group chat
     * and read receipt. Any other type, or a null message, returns false.
     */
    public static boolean isWeiChatMessage(PushMessage syncMessage) {
        if (syncMessage == null) {
            LogUtil.w(TAG, "syncMessage==null");
            return false;
        }
        switch (syncMessage.getContentType()) {
            case 3:
                LogUtil.d(TAG, "当前消息是微聊模块的. SINGLE_CHAT");
                break;
            case 4:
                LogUtil.d(TAG, "当前消息是微聊模块的. GROUP_CHAT");
                break;
            case 1001:
                LogUtil.d(TAG, "当前消息是微聊模块的. READ_MSG_RECEIPT");
                break;
            default:
                LogUtil.w(TAG, "当前消息不是微聊模块的." +
                        "syncMessage.getContentType():" + syncMessage.getContentType());
                return false;
        }
        return true;
    }

    /**
     * 文本消息最大长度
     * 1.需要看混合模式
     * <p>
     * 单聊关联中成员是否支持增强型文本消息
     * <p>
     * 群聊关联中成员是否支持增强型文本消息
     *
     * @return
     */
    public static int getMaxTextLength(Context context, boolean isMerge) {
        // In merge mode only the current watch's long-text support counts. Otherwise the dialog
        // and every member must report MAX_TEXT_BYTES. Example: dialog 2000 and members {2000,
        // 2000} give 280; one member at 1000 gives 140.
        if (isMerge) {
            return getLongTextMaxLength(context);
        } else {
            // 判断当前聊天对象是否支持长消息
            Long dialogId = ChattingCacheManager.getInstance().getDialogId(context);
            Dialog dialog = DialogServiceImpl.getDialogService(context).findDialog(dialogId);
            if (dialog == null) {
                LogUtil.e(TAG, "dialog==null 找不到当前群聊的会话手表数");
                // With no stored dialog for the cached id, the short limit is used.
                return SHORT_TEXT_LENGTH;
            }
            if (dialog.getTextMaxByte() == MAX_TEXT_BYTES) {
                // 如果成员都支持 返回长文本的最大长度
                return (getDialogTextMaxLimit(context, dialogId) == MAX_TEXT_BYTES) ? MAX_TEXT_LENGTH : SHORT_TEXT_LENGTH;
            }
        }
        return SHORT_TEXT_LENGTH;
    }

    /**
     * 判断当前会话手表是否都支持2K
     *
     * @param context
     * @param dialogId
     * @return
     */
    private static int getDialogTextMaxLimit(Context context, Long dialogId) {
        // Returns MAX_TEXT_BYTES only if every account reports exactly that value, and 0 as soon
        // as one differs. An empty account list also returns MAX_TEXT_BYTES.
        DialogAccountService instance = DialogAccountServiceImpl.getInstance(context);
        List<DialogAccount> accounts = instance.getDialogAccounts(dialogId);
        // 1 判断当前会话成员，支不支持长消息，都支持才返回
        for (DialogAccount account : accounts) {
            if (account.getTextMaxByte() != MAX_TEXT_BYTES)
                return 0;
        }
        return MAX_TEXT_BYTES;
    }

    public static int getLongTextMaxLength(Context context) {
        WatchAccount currentWatchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
        boolean isSupport = FunSupportUtil.isSupportLongTextMsg(currentWatchAccount);
        return isSupport ? MAX_TEXT_LENGTH : SHORT_TEXT_LENGTH;
    }

    /**
     * 判断某个字符是否汉字
     *
     * @param c 要判断的字符
     * @return 是汉字返回true, 反之返回false.
     */
    private static boolean isChinese(char c) {
        // Counts a char as wide if it lies in a CJK ideograph block, or in the CJK punctuation,
        // fullwidth-form or general-punctuation blocks. So a general-punctuation mark such as an
        // ellipsis also counts as double width.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub == UnicodeBlock.GENERAL_PUNCTUATION){
            return true;
        }
        return false;
    }

    /**
     * 判断字符串中中文字符的个数
     * @param str
     * @return
     */
    public static int getChineseCount(String str) {
        // Counts chars one by one, so each wide char adds exactly 1. str must not be null.
        int cnt = 0;
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                cnt += 1;
            }
        }
        return cnt;
    }


    /**
     * 一个中文 = 两个英文
     * 截取字符串
     * @param str
     * @param subLength
     * @return
     */
    public static String subChineseStr(String str, int subLength) {
        // Walks the chars adding 1 per char, plus 1 more for a wide char, and stops at the first
        // char where the running width reaches subLength. If the width lands exactly on subLength,
        // that char is kept; if it jumps past, the cut is made before it. Example: "ab中cd" with 5
        // gives widths 1,2,4,5 and returns "ab中c"; "abcd中" with 5 reaches 6 on the last char and
        // returns "abcd".
        int result = 0;
        String subStr = "";
        // Checks start once the running width reaches this midpoint; the budget cannot be
        // crossed before it. Example: subLength 5 gives middleValue 3.
        int middleValue = (subLength + 1) / 2;
        char[] chars = str.toCharArray();
        int len = chars.length;
        // Width 1 can hold only one narrow char, so a wide first char yields an empty string.
        if (subLength == 1) {
            return isChinese(chars[0]) ? "" : String.valueOf(chars[0]);
        }
        for (int i = 0; i < len; i++) {
            result += 1;
            if (isChinese(chars[i])) {
                result += 1;
            }
            if (result >= middleValue) {
                if (result == subLength) {
                    subStr = str.substring(0, i + 1);
                    break;
                } else if (result > subLength) {
                    subStr = str.substring(0, i);
                    break;
                }
            }
        }
        return subStr;
    }


    /**
     * A caller always gets an empty name. Otherwise a null member, or one with a null name, falls
     * back to the default user name string.
     */
    public static String getMemberDisplayName(Context context, ChatMember chatMember, boolean isCaller) {
        String name;
        if (chatMember == null) {
            name = isCaller ? "" : ResUtil.getString(context, R.string.user_default_name);
        } else {
            name = chatMember.getName() != null ? chatMember.getName() : ResUtil.getString(context,
                    R.string.user_default_name);
            name = isCaller ? "" : name;
        }
        return name;
    }

    public static String getMemberDisplayNameOrEmpty(Context context, boolean isCurrentAccount, ChatMember chatMember, boolean
            isCaller) {
        // The current account's own messages show no name.
        if (isCurrentAccount){
            return "";
        }else {
            return getMemberDisplayName(context,chatMember,isCaller);
        }
    }

    /**
     * The lock is held only while the io task is scheduled; the work itself runs later under
     * updateHomeDialogLastMsg's own class lock.
     */
    public static synchronized void updateHomeDialogLastMsgAsync(final Context context, final DialogMsg msg) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                updateHomeDialogLastMsg(context, msg);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 更新最新一条消息内容到 ChatDialogInfo 里面去显示
     *
     * @param msg
     */
    public static synchronized void updateHomeDialogLastMsg(Context context, DialogMsg msg) {
        // Reads the newest stored message of the dialog, not msg itself, so the summary reflects
        // the database after msg was saved or deleted. Both methods lock on the class, so
        // concurrent updates are serialised.
        LogUtil.d(TAG, "handle new receive msg, update home chat dialog list:");
        DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(context).queryLastMsg(msg.getDialogId(), msg.getChatType());
        if (dialogMsg == null) {
            // 没有消息记录, 只更新最后消息时间.
            final ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
            LogUtil.w(TAG, "updateChatLastMsgContent dialogMsg==null");
            // With no stored message left, the content is cleared and the time set to now, while
            // msg's id is still recorded.
            chatDialogInfoServe.updateLastMsgContent(AccountInfoApi.getMobileId(context), msg.getDialogId(),
                    msg.getChatType(), "", System.currentTimeMillis(), msg.getMsgId());
            return;
        }
        final ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        updateChatDialogLastMsg(context, chatMsg);
    }


    /**
     * 更新最新一条消息内容到 ChatDialogInfo 里面去显示
     *
     * @param chatMsg
     */
    private static void updateChatDialogLastMsg(Context context, ChatMsg chatMsg) {
        // Single chats (chatType 1) look up the member through the family dialog of the matched
        // watch; other chats use the message's own dialog id. The summary is stored with the
        // message's create time.
        if (chatMsg == null) {
            LogUtil.w(TAG, "chatMsg == null");
            return;
        }
        final ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
        final boolean isSingle = chatMsg.getChatType() == 1;
        final String mobileId = AccountInfoApi.getMobileId(context);
        ChatDialogInfo dialogInfo = chatDialogInfoServe.queryOneChatDialog(chatMsg.getDialogId(), mobileId, chatMsg.getChatType());
        String findWatchId = "";
        // 从会话关联的手表中找出当前手表
        if (dialogInfo != null) {
            // getWatchIds holds a JSON list of the watches attached to this dialog.
            List<ChatDialogListWatchInfo> watchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(dialogInfo.getWatchIds(), List.class,
                    ChatDialogListWatchInfo.class);
            if (!ListUtil.isEmpty(watchInfos)) {
                String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
                // If no entry matches the cached watch, findWatchId ends up as the last entry's
                // id.
                for (ChatDialogListWatchInfo watch : watchInfos) {
                    findWatchId = watch.getWatchId();
                    // 只要有一个跟 currentWatchId 一样，findWatchId就等于currentWatchId
                    if (currentWatchId.equals(findWatchId)) {
                        findWatchId = currentWatchId;
                        break;
                    }
                    LogUtil.d(TAG, "currentWatchId:" + currentWatchId + "   findWatchId:" + findWatchId);
                }
            }
        }
        final Long dialogId = isSingle ? getFamilyDialogId(context, findWatchId) : chatMsg.getDialogId();
        ChatMember chatMember = ChatAdapterSqlDataManager.getInstance().getChatMember2(context, dialogId, chatMsg.getImAccountId(),
                findWatchId);
        // Builds the text shown in the home list from the message and the resolved member.
        final String lastMsgContent = ChatMsgCommandManager.getInstance().concatChatLastMsgContent(context, chatMsg, chatMember, isSingle);
        final Long updateTime = chatMsg.getCreateTime();
        chatDialogInfoServe.updateLastMsgContent(mobileId, chatMsg.getDialogId(), chatMsg.getChatType(), lastMsgContent, updateTime,
                chatMsg.getMsgId());
    }


    /**
     * 按顺序把会话中的手表名拼成群聊标题
     */
    public static String buildFamilyWatchNames(final Context context, Long dialogId,
                                               List<ChatDialogListWatchInfo> watchInfos) {
        // Joins members' display names with "、" in list order, skipping entries with no member,
        // and inserts them into a localised title template. A null list gives the plain
        // family-chat title instead.
        final StringBuilder builder = new StringBuilder();
        final ChatAdapterSqlDataManager chatMemberManager = ChatAdapterSqlDataManager.getInstance();
        boolean isFirst = true;
        if (watchInfos != null) {
            // 按顺序把手表名拼起来
            int size = watchInfos.size();
            String summary = context.getString(R.string.chat_home_dialog_list_more_watch_family_title);
            for (int i = 0; i < size; i++) {
                ChatDialogListWatchInfo watchInfo = watchInfos.get(i);
                ChatMember member = chatMemberManager.getChatMember2(context, dialogId, watchInfo.getImAccountId(),
                        watchInfo.getWatchId());
                if (member == null){
                    continue;
                }
                // An empty member name is replaced with the default watch name, so the title has
                // no blank segments.
                String displayName = getWatchDisplayName(context, member.getName());
                if (isFirst) {
                    builder.append(displayName);
                    isFirst = false;
                } else {
                    builder.append("、").append(displayName);
                }
            }
            return String.format(summary, builder.toString());
        } else {
            return context.getString(R.string.family_chat);
        }
    }

    /**
     * 获取群名
     *
     * @param context
     * @param dialogId
     * @return
     */
    public static String getFamilyDialogTitle(Context context, Long dialogId) {
        // The plain family-chat title is used while this phone has at most one group dialog, or
        // when this dialog id has no group record (chat type 0). Otherwise the title lists the
        // watch names.
        if (dialogId == null) return "";
        String mobileId = AccountInfoApi.getMobileId(context);
        ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
        List<ChatDialogInfo> allChatDialog = chatDialogInfoServe.queryByMobileId(mobileId);
        if (ListUtil.isEmpty(allChatDialog) || isAtMostOneFamilyDialog(allChatDialog)) {
            // 只有自己手表，或者只关联了一个手表才显示成“家庭群聊”
            return context.getString(R.string.family_chat);
        }
        ChatDialogInfo chatDialogInfo = chatDialogInfoServe.queryOneChatDialog(dialogId, mobileId, 0);
        if (chatDialogInfo == null) {
            return context.getString(R.string.family_chat);
        }
        List<ChatDialogListWatchInfo> watchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(
                chatDialogInfo.getWatchIds(), List.class, ChatDialogListWatchInfo.class);
        return buildFamilyWatchNames(context, chatDialogInfo.getDialogId(), watchInfos);
    }

    /**
     * 群聊会话（chatType为0）最多一个时返回true
     *
     * @param chatDialogInfos
     * @return
     */
    public static boolean isAtMostOneFamilyDialog(List<ChatDialogInfo> chatDialogInfos) {
        // Counts entries with chatType 0 and stops once it reaches 2. Example: types [1, 0, 2, 0,
        // 0] stop at the fourth entry and return false; [0, 1] returns true. A null list returns
        // true.
        if (chatDialogInfos == null) return true;
        int size = chatDialogInfos.size();
        int isFamilyCalls = 0;
        for (int i = 0; i < size; i++) {
            ChatDialogInfo chatDialogInfo = chatDialogInfos.get(i);
            if (chatDialogInfo.getChatType() == 0) {
                if (++isFamilyCalls >= 2) {
                    break;
                }
            }
        }

        return isFamilyCalls > 1 ? false : true;
    }

    private static String getWatchDisplayName(Context context, String watchName) {
        if (TextUtils.isEmpty(watchName)) {
            watchName = ResUtil.getString(context, R.string.watch_default_name);
        }
        return watchName;
    }

    public static Pair<String, String> getWatchSyncTip(Context context, String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        if (watchAccount == null) {
            LogUtil.w(TAG, "click watchAccount == null");
            return null;
        }
        return FunSupportUtil.getWatchSyncTipContent(context, watchAccount);
    }

    public static Long getFamilyDialogId(Context context, String watchId) {
        return DialogAccountServiceImpl.getInstance(context).queryFamilyDialogId(watchId);
    }

    /**
     * 用本地最后一条消息填充会话的最后消息内容和时间
     */
    public static ChatDialogInfo fillChatDialogLastMsg(final ChatDialogInfo chatDialogInfo, Context context, String watchId) {
        // Writes the summary and time of the dialog's newest stored message into chatDialogInfo
        // and returns the same object. With no message, or one that cannot be converted, it is
        // returned unchanged.
        DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(context).queryLastMsg(chatDialogInfo.getDialogId(), chatDialogInfo
                .getChatType());
        if (dialogMsg == null) {
            LogUtil.w(TAG, "insertExistMsgInfo dialogMsg==null,local data don't had any chat msg.");
            return chatDialogInfo;
        }

        final ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG, "chatMsg == null");
            return chatDialogInfo;
        }

        final boolean isSingle = chatMsg.getChatType() == 1;
        ChatMember chatMember2 = ChatAdapterSqlDataManager.getInstance().getChatMember2(context, chatDialogInfo.getDialogId(), chatMsg
                .getImAccountId(), watchId);
        LogUtil.d(TAG, "watchId:" + watchId + " chatmember:" + chatMember2);
        String lastMsgContent = ChatMsgCommandManager.getInstance().concatChatLastMsgContent(context, chatMsg, chatMember2, isSingle);
        chatDialogInfo.setLastMsgContent(lastMsgContent);
        chatDialogInfo.setUpdateTime(chatMsg.getCreateTime());
        return chatDialogInfo;
    }

    /**
     * Same as fillChatDialogLastMsg, but for the home-list entity. The member is resolved with the
     * dialog's own id and the given watch id.
     */
    public static HomeChatDialogEntity fillHomeDialogLastMsg(HomeChatDialogEntity dialogInfo, Context context, String watchId) {
        DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(context).queryLastMsg(dialogInfo.getDialogId(), dialogInfo
                .getChatType());
        if (dialogMsg == null) {
            LogUtil.w(TAG, "insertExistMsgInfo dialogMsg==null,local data don't had any chat msg.");
            return dialogInfo;
        }

        // 合成内容成，成员名:内容
        final ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if (chatMsg == null) {
            LogUtil.w(TAG, "chatMsg == null");
            return dialogInfo;
        }
        final boolean isSingle = chatMsg.getChatType() == 1;
        ChatMember chatMember2 = ChatAdapterSqlDataManager.getInstance().getChatMember2(context, dialogInfo.getDialogId(),
                chatMsg.getImAccountId(), watchId);
        LogUtil.d(TAG, "insertExistMsgInfo watchId:" + watchId + "  chatMsg:" + chatMsg + " chatmember:" + chatMember2);
        String lastMsgContent = ChatMsgCommandManager.getInstance().concatChatLastMsgContent(context, chatMsg, chatMember2, isSingle);
        dialogInfo.setLastMsgContent(lastMsgContent);
        dialogInfo.setUpdateTime(chatMsg.getCreateTime());
        return dialogInfo;
    }
    /**
     * Reads module switch 49 for the watch and sets canUse to match. With no stored switch,
     * support depends on checkSupport and the watch's feature flags. Display 0 is usable; display
     * 2 keeps the entry but marks it unusable (returns true, canUse false); any other value
     * returns false.
     */
    public static boolean checkSingleChatModuleOpen(Context context,
                                                    WatchAccount watch, ChatDialogInfo chatDialogInfo,boolean checkSupport) {
        // 检查单聊功能是否打开
        final ModuleSwitch moduleSwitchByModuleFromDB =
                ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(49), watch, context);
        LogUtil.d(TAG, "isSingleModuleSwitchOpenAndAddBaseInfo ModuleSwitch:" + moduleSwitchByModuleFromDB);
        if (moduleSwitchByModuleFromDB == null) {
            boolean canUse = checkSupport && !FunSupportUtil.isNotSupportSingleChat(watch);
            chatDialogInfo.setCanUse(canUse);
            return canUse;
        }
        // getDisplay is unboxed here, so a stored switch is expected to carry a display value.
        if (moduleSwitchByModuleFromDB.getDisplay().intValue() == 0) {
            chatDialogInfo.setCanUse(true);
            return true;
        } else if (moduleSwitchByModuleFromDB.getDisplay().intValue() == 2) {
            chatDialogInfo.setCanUse(false);
            return true;
        } else {
            chatDialogInfo.setCanUse(false);
            return false;
        }
    }


    /**
     * 更新群聊会话的同步状态
     *
     * @param oldChatDialogInfo
     * @param newChatDialogInfo
     * @return
     */
    public static ChatDialogInfo mergeWatchSyncStatus(ChatDialogInfo oldChatDialogInfo, ChatDialogInfo
            newChatDialogInfo) {
        // Copies each watch's hadSync flag from the new list onto the matching old entry by watch
        // id, then stores the old list, re-serialised, into newChatDialogInfo. Old watches missing
        // from the new list keep their flag, and watches only in the new list are dropped. If
        // either list is empty, the old list is written back unchanged.
        final List<ChatDialogListWatchInfo> newWatchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(newChatDialogInfo
                .getWatchIds(), List.class, ChatDialogListWatchInfo.class);
        final List<ChatDialogListWatchInfo> oldWatchInfos = (List<ChatDialogListWatchInfo>) JSONUtil.toCollection(oldChatDialogInfo
                .getWatchIds(), List.class, ChatDialogListWatchInfo.class);
        if (!ListUtil.isEmpty(oldWatchInfos) && !ListUtil.isEmpty(newWatchInfos)) {
            // 只需要更新成员同步信息
            int size = oldWatchInfos.size();
            for (int i = 0; i < size; i++) {
                ChatDialogListWatchInfo watchInfo = oldWatchInfos.get(i);
                for (ChatDialogListWatchInfo newInfo : newWatchInfos) {
                    if (watchInfo.getWatchId().equals(newInfo.getWatchId())) {
                        watchInfo.setHadSync(newInfo.isHadSync());
                        break;
                    }
                }
            }
        }
        // 组装新数据集合
        oldChatDialogInfo.setWatchIds(JSONUtil.toJSON(oldWatchInfos));
        // Both objects end up with the same watch JSON, and the new object is the one returned.
        newChatDialogInfo.setWatchIds(oldChatDialogInfo.getWatchIds());
        return newChatDialogInfo;
    }

    /**
     * Example: appName "Chat", suffix "_x" and platform "f3" give "Chat_x_android_f3", because the
     * case check ignores case but the original value is appended. Any other platform gives
     * "Chat_x_app".
     */
    public static String buildAppIdentifier(String appName, String appIdentifierSuffix, String reportPlatform) {
        //根据平台不同，拼接的标识也不同
        if ("F3".equalsIgnoreCase(reportPlatform) || "F4".equalsIgnoreCase(reportPlatform)) {
            return appName + appIdentifierSuffix + "_android_" + reportPlatform;
        }
        return appName + appIdentifierSuffix + "_app";
    }

    /**
     * Only the exact values "zh-HK" and "zh-CN" count; other Chinese variants return false.
     */
    public static boolean isChineseLocale() {
        String finalLanguage = SystemLanguageUtil.getFinalLanguage(Router.getApplicationContext());
        return "zh-HK".equals(finalLanguage) || "zh-CN".equals(finalLanguage);
    }

    /**
     * Compares each account id to accountId with equals; a null list returns false.
     */
    public static boolean containsAccountId(List<DialogAccount> accounts, String accountId) {
        if (accounts == null) {
            return false;
        }
        for (DialogAccount account : accounts) {
            if (account.getAccountId().equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open only when module switch 16 exists with a non-null display equal to 0; a missing switch
     * or display counts as closed.
     */
    public static boolean isMergeActivityOpen(WatchAccount watchAccount, Context context) {
        if (watchAccount == null) {
            return false;
        }
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(16), watchAccount, context);
        boolean open = moduleSwitch != null && moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == 0;
        LogUtil.d(TAG, MessageFormat.format("watchId:{0} model:{1}  ,isMergeActivityFunOpen moduleSwitch:{2}", watchAccount.getWatchId(), watchAccount
                .getInnerModel(), moduleSwitch));
        return open;
    }

    /**
     * 判断当前意见反馈入口开关是否打开
     *
     * @param context
     * @return
     */
    public static boolean isBugFeedbackEntranceOpen(Context context) {
        // Checks module switch 85 for the watch of the open chat; a missing switch counts as
        // closed.
        final WatchAccount currentWatchAccount = ChattingCacheManager.getInstance().getCurrentWatchAccount(context);
        final ModuleSwitch moduleSwitchByModuleFromDB =
                ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf(85), currentWatchAccount, context);
        LogUtil.d(TAG, "dialog account isCurrentBugFeedbackOpen moduleSwitch:" + moduleSwitchByModuleFromDB);
        return moduleSwitchByModuleFromDB != null && moduleSwitchByModuleFromDB.getDisplay().intValue() == 0;
    }

    /**
     * Keeps a single feedback-entry row per phone, with dialog id 110 and chat type -1. It is
     * created on first use and updated afterwards. Its delete flag is the inverse of the feedback
     * switch, so closing the switch hides the row instead of removing it.
     */
    public static ChatDialogInfo ensureFeedbackEntranceDialog(Context context) {
        final ChatDialogInfoServeImpl chatDialogInfoServe = new ChatDialogInfoServeImpl(context);
        final String mobileId = AccountInfoApi.getMobileId(context);
        ChatDialogInfo dialogInfo = chatDialogInfoServe.queryOneChatDialog(110L, mobileId, -1);
        boolean isDelete = !isBugFeedbackEntranceOpen(context);
        if (dialogInfo == null) {
            dialogInfo = new ChatDialogInfo();
            dialogInfo.setMobileId(mobileId);
            dialogInfo.setDialogId(110L);
            dialogInfo.setWatchIds("");
            dialogInfo.setMsgId("");
            dialogInfo.setDelete(isDelete);
            dialogInfo.setChatType(-1);
            // New rows get sort index 1 and the current time.
            dialogInfo.setSortIndex(1);
            dialogInfo.setUpdateTime(System.currentTimeMillis());
            chatDialogInfoServe.create(dialogInfo, "action_name_init_chat_dialog_entrance");
            LogUtil.d(TAG, "insert new ClosedFeedBackEntrance:" + dialogInfo);
        } else {
            dialogInfo.setDelete(isDelete);
            chatDialogInfoServe.updateChatDialogInfo(dialogInfo, "action_name_init_chat_dialog_entrance");
            LogUtil.d(TAG, "update new ClosedFeedBackEntrance:" + dialogInfo);
        }
        return dialogInfo;
    }


    /**
     * Builds a Fresco hierarchy with a fade and a centred placeholder, then a controller that
     * plays animations and allows tap to retry. Passing the old controller lets Fresco reuse it
     * when the view is rebound.
     */
    public static void loadPhotoInto(Context context, String url, final PhotoDraweeView draweeView) {
        GenericDraweeHierarchy ghb = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(R.drawable.ic_chat_photo_holder_image)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(Uri.parse(url));
        builder.setOldController(draweeView.getController());
        builder.setAutoPlayAnimations(true);
        builder.setTapToRetryEnabled(true);
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // No image info means nothing to resize; otherwise the decoded width and height go
                // to the view so it can fit the photo.
                if (imageInfo == null) {
                    return;
                }
                draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        draweeView.setHierarchy(ghb);
        draweeView.setController(builder.build());
    }

    /**
     * Own photos load from the local file through a file URI; others load from the resource
     * download URL.
     */
    public static String getPhotoUrl(PhotoMsg chatMsg) {
        if (MsgUtil.isMsgOfCurrentAccount(chatMsg)) {
            return "file://" + chatMsg.getLocalPhotoPath();
        }else{
            return MsgUtil.getResourceDownloadUrl(chatMsg.getSource());
        }
    }

    /**
     * Always uses the download URL, whoever sent the message.
     */
    public static String getVideoCallPhotoUrl(VideoCallPhotoMsg chatMsg) {
        return MsgUtil.getResourceDownloadUrl(chatMsg.getSource());
    }

    public static String getChatMsgPhotoPath(ChatMsg chatMsg) {
        String resUrl = null;
        if (MsgUtil.isMsgOfCurrentAccount(chatMsg)) {
            if (chatMsg instanceof PhotoMsg) {
                resUrl = ((PhotoMsg) chatMsg).getLocalPhotoPath();
            } else if (chatMsg instanceof VideoCallPhotoMsg) {
                resUrl = ((VideoCallPhotoMsg) chatMsg).getLocalPhotoPath();
            }
        } else {
            if (chatMsg instanceof PhotoMsg) {
                resUrl = MsgUtil.getResourceDownloadUrl(((PhotoMsg) chatMsg).getSource());
            } else if (chatMsg instanceof VideoCallPhotoMsg) {
                resUrl = MsgUtil.getResourceDownloadUrl(((VideoCallPhotoMsg) chatMsg).getSource());
            }
        }
        return resUrl;
    }
}
