package com.brirevan.watch.view.weichat;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.bean.SyncMessage;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.receiver.im.business.ModelConvert;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.service.weichat.impl.ReadMsgReceiptServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.behavior.weichat.ChatMsgBeh;
import com.brirevan.watch.third.behavior.weichat.ReceiveMsgEvent;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.weichat.ChatMergerData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.util.URegex;
import com.brirevan.watch.view.contact.bussiness.ImUnbindData;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.ChatMergerPush;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.HintMsg;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.ChatNotify;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.watch.view.weichat.manager.RxDebounceUtil;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微聊消息统一处理
 */
public class WeiChatHandler {

    private static final String TAG = "WeiChatHandler";

    public static final int MIN_TEXT_LENGTH = 140;
    public static final int MAX_TEXT_LENGTH = 280;

    public static void handle(final Context context, final ImMessageData messageData,
            final boolean isSingleChat) {
        LogUtil.i("handle weichat msg:" + messageData);

        final DialogMsgService dialogMsgService = DialogMsgServiceImpl.getInstance(context);

        final ImMessage imMessage = messageData.getMessage();
        if (imMessage == null) {
            LogUtil.e("imMessage is null.");
            return;
        }

        Integer msgtype = messageData.getMsgType();
        if (msgtype == null) {
            LogUtil.e(TAG, "msgtype ==null");
            return;
        }
        final Integer msgType = msgtype;
        Observable.a("").r(new Func1<Object, Object>() {

            @Override
            public Object call(Object o) {
                switch (msgType) {
                    case 1:
                        handleTextContentMsg(context, dialogMsgService, messageData, imMessage,
                                isSingleChat);
                        break;
                    case 2:
                        WeichatBehaviorCollectUtil.collectBehaviorWhenReceiveMsg("3", messageData.toString(),
                                "success",context);
                        handleVoiceMsg(context, dialogMsgService, messageData, imMessage,
                                isSingleChat);
                        break;
                    default:
                        LogUtil.w("receive not support message,type:" + String.valueOf(msgType));
                        break;
                }
                return "";
            }
        }).d(Schedulers.e()).C();
    }

    private static void handleTextContentMsg(Context context, DialogMsgService dialogMsgService,
            ImMessageData messageData, ImMessage imMessage, boolean isSingleChat) {
        DialogMsg msg = toTextDialogMsg(context, messageData, imMessage, isSingleChat);
        String watchId = imMessage.getWatchId();
        if (!dialogMsgService.insertWeiChatMsg(msg)) {
            LogUtil.e(TAG, "insert text msg fail");
        } else {
            ChatMsg chatMsg = MsgUtil.toMessage(msg);
            if (chatMsg == null) {
                LogUtil.e(TAG, "异常的chat msg null");
                return;
            }
            if (chatMsg instanceof HintMsg) { // 提示消息：按提示类型同步会话账户
                HintMsg hintMsg = (HintMsg) chatMsg;
                if (hintMsg.getHintType() == 0
                        || hintMsg.getHintType() == 3) {
                    syncDialogAccount(context, watchId);
                }
                return;
            }
            bigDataCollect(chatMsg, messageData, context);

            Long currentImAccountId = AccountUtil.getCurrentImAccountId();

            // 非当前账户发出的消息才累加未读、弹通知、解析定位
            if (currentImAccountId == null || !currentImAccountId.equals(msg.getImAccountId())) {
                updateChatUnreadCount(context, msg, watchId);
                showChatNotification(context, msg);
                checkAndParseLocation(context, msg);
            }

            // 微聊行为大数据收集
            receiveBigData(context, msg);
        }
    }

    /**同步会话账户信息*/
    private static void syncDialogAccount(Context context, String watchId) {
        DialogAccountServiceImpl dialogAccountService = DialogAccountServiceImpl.getInstance(context);
        Observable<Boolean> observerDialogAccount = dialogAccountService
                .getDialogAccountAsync(watchId);
        observerDialogAccount.b(new HttpSubscriber<Boolean>() {
            @Override public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
            }

            @Override public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                super.onHttpError(e, errorCode);
            }
        });
    }

    /**微聊行为大数据收集*/
    private static void bigDataCollect(ChatMsg chatMsg, ImMessageData imMessageData,
            Context context) {
        if (chatMsg.getMsgType() == 3) {
            WeichatBehaviorCollectUtil.collectBehaviorWhenReceiveMsg("0",
                    imMessageData.toString(), "success",context);
        } else if (chatMsg.getMsgType() == 5) {
            WeichatBehaviorCollectUtil.collectBehaviorWhenReceiveMsg("1",
                    imMessageData.toString(), "success",context);
        }
    }

    /** 微聊行为大数据收集 */
    private static void receiveBigData(Context context, DialogMsg dialogMsg) {
        ChatMsg chatMsg = MsgUtil.toMessage(dialogMsg);
        String msgType = null;
        if (chatMsg != null) {
            if(chatMsg instanceof VoiceMsg) {
                msgType = "voice";
            } else if(chatMsg instanceof TextMsg) {
                msgType = "text";
            } else if(chatMsg instanceof EmojiMsg) {
                msgType = "emoji";
            }

            if(msgType != null) {
                ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent();
                receiveMsgEvent.imStatus = PushStatus.statusCode;
                receiveMsgEvent.isNetConnected = NetStatusUtil.isConnectToNet(context);
                receiveMsgEvent.networkType = NetUtil.getNetworkType(context);
                if (SyncPushClient.getSyncApplication() != null) {
                    receiveMsgEvent.host = SyncPushClient.getSyncApplication().getRealHostname();
                } else {
                    receiveMsgEvent.host = "";
                }
                receiveMsgEvent.msgId = dialogMsg.getMsgId();
                receiveMsgEvent.msgType = msgType;
                receiveMsgEvent.recvTime = SystemDateUtil.getCurrentDate().getTime();
                ChatMsgBeh.receiveEvent(context, receiveMsgEvent);
            }
        }
    }

    private static DialogMsg toTextDialogMsg(Context context, ImMessageData messageData,
            ImMessage imMessage, boolean isSingleChat) {
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(messageData.getAccountId());
        dialogMsg.setMsgId(messageData.getMsgId());
        //消息内容原样转为字节存储
        if (imMessage.getContent() != null) {
            dialogMsg.setMsg(imMessage.getContent().getBytes(Charset.forName(
                    "utf-8")));
        } else {
            dialogMsg.setMsg("".getBytes(Charset.forName("utf-8")));
        }
        dialogMsg.setSyncKey(messageData.getSyncKey());
        dialogMsg.setMsgType(messageData.getMsgType());
        dialogMsg.setCreateTime(imMessage.getTimestamp());
        dialogMsg.setDialogId(messageData.getDialogId());
        dialogMsg.setDelete(false);
        dialogMsg.setChatType(isSingleChat ? 1 : 0);
        dialogMsg.setBelongToImAccountId(AccountUtil.getCurrentImAccountId());
        if (MsgUtil.isSelfSendMsg(context, dialogMsg.getImAccountId())) {
            dialogMsg.setMsgStatus(2);
        } else {
            dialogMsg.setMsgStatus(6);
        }
        return dialogMsg;
    }

    private static void handleVoiceMsg(Context context, DialogMsgService dialogMsgService,
            ImMessageData messageData, ImMessage imMessage, boolean isSingleChat) {
        DialogMsg msg = toVoiceDialogMsg(messageData, imMessage, isSingleChat);
        if (msg == null) {
            LogUtil.e(TAG, "异常的dialogMsg  null");
            return;
        }
        boolean res = dialogMsgService.buildAndSaveVoice(msg);

        receiveBigData(context, msg);

        if (res == false) {
            LogUtil.e(TAG, "insert voice fail");
        } else {
            Long currentImAccountId = AccountUtil.getCurrentImAccountId();
            if (currentImAccountId == null || !currentImAccountId.equals(msg.getImAccountId())) {
                updateChatUnreadCount(context, msg, imMessage.getWatchId());
                showChatNotification(context, msg);
                checkAndParseLocation(context, msg);
            }
        }
    }

    private static DialogMsg toEmojiDialogMsg(Context context, ImMessageData messageData) {
        ImMessage imMessage = messageData.getMessage();
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(messageData.getAccountId());
        dialogMsg.setMsgId(messageData.getMsgId());
        //消息内容原样转为字节存储
        if (imMessage.getContent() != null) {
            dialogMsg.setMsg(imMessage.getContent().getBytes(Charset.forName(
                    "utf-8")));
        } else {
            dialogMsg.setMsg("".getBytes(Charset.forName("utf-8")));
        }
        dialogMsg.setSyncKey(messageData.getSyncKey());
        dialogMsg.setMsgType(messageData.getMsgType());
        dialogMsg.setCreateTime(imMessage.getTimestamp());
        dialogMsg.setDialogId(messageData.getDialogId());
        dialogMsg.setBelongToImAccountId(AccountUtil.getCurrentImAccountId());
        if (MsgUtil.isSelfSendMsg(context, dialogMsg.getImAccountId())) {
            dialogMsg.setMsgStatus(2);
        } else {
            dialogMsg.setMsgStatus(6);
        }
        return dialogMsg;
    }

    public static void checkAndParseLocation(Context context, DialogMsg dialogMsg) {
        ChatMsg chatMsg = MsgUtil.toMessage(dialogMsg);
        DialogAccountServiceImpl dialogAccountService = DialogAccountServiceImpl.getInstance(context);
        final Observable<List<String>> observable = dialogAccountService
                .getWatchIdsAsync(dialogMsg.getDialogId());
        observable.b(new BaseSubscriber<List<String>>() {
            @Override public void onNext(List<String> list) {
                if (list.size() > 1) {
                    LogUtil.w("合并家庭圈,不解析微聊定位消息");
                    return;
                }
                if (chatMsg.getLatitude() > 0 && chatMsg.getLongitude() > 0) {
                    final BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
                    baseMapLatLng.setLatitude(chatMsg.getLatitude());
                    baseMapLatLng.setLongitude(chatMsg.getLongitude());

                    MapUtil.newRegeocodeAddress(XtcApplication.getContext(), baseMapLatLng,
                            new BaseSearchListener.GeocoderCallback() {
                                @Override public void onSuccess(BaseReCodeResult result) {
                                    DialogMsgServiceImpl dialogMsgService =
                                            DialogMsgServiceImpl.getInstance(XtcApplication.getContext());
                                    dialogMsgService.updateWatchLocation(chatMsg.getMsgId(),
                                            result.getAddress());
                                }

                                @Override public void onFail(int errorCode, String errorMessage) {
                                    LogUtil.e("regeocodeAddress fail:" + errorCode
                                            + ",error:" + errorMessage);
                                }
                            });
                }
            }
        });
    }

    private static DialogMsg toVoiceDialogMsg(ImMessageData messageData, ImMessage imMessage,
            boolean isSingleChat) {
        VoiceDescEntity voiceDescEntity = GsonUtil.fromJSON(imMessage.getContent(),
                VoiceDescEntity.class);
        if (voiceDescEntity == null) {
            return null;
        }

        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(messageData.getAccountId());
        dialogMsg.setMsgId(messageData.getMsgId());
        dialogMsg.setSyncKey(messageData.getSyncKey());
        dialogMsg.setMsgType(messageData.getMsgType());
        dialogMsg.setCreateTime(imMessage.getTimestamp());
        dialogMsg.setDialogId(messageData.getDialogId());
        dialogMsg.setBelongToImAccountId(AccountUtil.getCurrentImAccountId());
        dialogMsg.setMsgStatus(6);

        dialogMsg.setDelete(false);
        dialogMsg.setChatType(isSingleChat ? 1 : 0);

        VoiceMessage voiceMessage = new VoiceMessage();
        voiceMessage.setTime(voiceDescEntity.getVocTime());
        voiceMessage.setRemoteUrl(voiceDescEntity.getStoreAddr());
        voiceMessage.setGroupId(voiceDescEntity.getGroupId());
        voiceMessage.setLastIndex(voiceDescEntity.getLastIndex());
        voiceMessage.setKey(voiceDescEntity.getResoureKey());
        voiceMessage.setDeadline(voiceDescEntity.getDeadline());
        String extra = voiceDescEntity.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                voiceMessage.setVoiceType(jsonObject.getInt("voiceType"));
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }

        String bdLatitude = voiceDescEntity.getBdLatitude();
        if (bdLatitude != null && !bdLatitude.isEmpty()) {
            voiceMessage.setBaiduLatidute(URegex.convertDouble(voiceDescEntity.getBdLatitude()));
        } else {
            LogUtil.w("voiceDescEntity.getBdLatitude() is null.");
        }

        String bdLongitude = voiceDescEntity.getBdLongitude();
        if (bdLongitude != null && !bdLongitude.isEmpty()) {
            voiceMessage.setBaiduLongtidute(URegex.convertDouble(voiceDescEntity.getBdLongitude()));
        } else {
            LogUtil.w("voiceDescEntity.getBdLongitude() is null.");
        }

        voiceMessage.setBaiduRadius(voiceDescEntity.getBdRadius());

        String gdLatitude = voiceDescEntity.getGdLatitude();
        if (gdLatitude != null && !gdLatitude.isEmpty()) {
            voiceMessage.setLatitude(URegex.convertDouble(voiceDescEntity.getGdLatitude()));
        } else {
            LogUtil.w("voiceDescEntity.getGdLatitude() is null.");
        }

        String gdLongitude = voiceDescEntity.getGdLongitude();
        if (gdLongitude != null && !gdLongitude.isEmpty()) {
            voiceMessage.setLongitude(URegex.convertDouble(voiceDescEntity.getGdLongitude()));
        } else {
            LogUtil.w("voiceDescEntity.getGdLongitude() is null.");
        }

        voiceMessage.setRadius(voiceDescEntity.getGdRadius());
        dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
        return dialogMsg;
    }

    private static void updateChatUnreadCount(Context context, DialogMsg dialogMsg, String watchId) {
        LogUtil.d(TAG, "watchId:" + watchId);
        if (!AppUtil.isTopActivity(context, ChatActivity.class)) {
            ReceivedMsgManager.increaseWeiChatMsgCount(context, dialogMsg.getDialogId(), watchId,
                    dialogMsg.getChatType() == 1);
        } else {
            Long msgDialogId = dialogMsg.getDialogId();
            //首先判断是不是群聊
            if (dialogMsg.getChatType() != 0) {
                int selectIndex = SharedTool.getInstance(context).getInt("key_weichat_select_page_index_" + watchId);
                Long singleChatDialogId = getCurrentWatchImAccountId(context);
                if (msgDialogId == null || singleChatDialogId == null) {
                    LogUtil.e("ChatError", "dialog id is null");
                    return;
                }
                if (singleChatDialogId.equals(msgDialogId) && selectIndex == 1) {
                    LogUtil.d(TAG, "新消息是当前单聊的，不累加未读消息数量");
                } else {
                    ReceivedMsgManager.increaseWeiChatMsgCount(context, dialogMsg.getDialogId(), watchId,
                            dialogMsg.getChatType() == 1);
                }

            } else {
                int selectIndex = SharedTool.getInstance(context).getInt("key_weichat_select_page_index_" + AccountUtil.getWatchId(context));
                Long currentFamilyChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
                if (msgDialogId == null || currentFamilyChatDialogId == null) {
                    LogUtil.e("ChatError", "dialog id is null");
                    return;
                }
                if (currentFamilyChatDialogId.equals(msgDialogId) && selectIndex == 0) {
                    LogUtil.d(TAG, "新消息是当前群聊的，不累加未读消息数量");
                } else {
                    ReceivedMsgManager.increaseWeiChatMsgCount(context, dialogMsg.getDialogId(), watchId,
                            dialogMsg.getChatType() == 1);
                }
            }
        }
    }

    private static void showChatNotification(final Context context, DialogMsg dialogMsg) {
        if (dialogMsg == null) {
            return;
        }
        ChatMsg chatMsg = MsgUtil.toMessage(dialogMsg);
        if (chatMsg == null || chatMsg.getMsgType() == 6) {
            return;
        }

        LogUtil.d(TAG, "send show notify command");
        RxDebounceUtil.getInstance().debounce("showChatNotify" + chatMsg.getDialogId(), 1L,
                TimeUnit.SECONDS, new Subscriber() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override public void onNext(Object o) {
                        if (o instanceof ChatMsg) {
                            ChatMsg chatMsg = (ChatMsg) o;
                            LogUtil.d(TAG, "chatMsg:" + chatMsg.getDialogId());
                            ChatNotify.showNotification(context, chatMsg);
                        }
                    }
                }).start("showChatNotify" + chatMsg.getDialogId(), chatMsg);
    }

    public static void dealUnbinded(Context context, ImMessage imMessage) {
        ImUnbindData imUnbindData = JSONUtil.fromJSON(imMessage.getContent(), ImUnbindData.class);
        if (imUnbindData == null) {
            LogUtil.e(TAG, "json parse error, imMessage: " + imMessage);
            return;
        }

        String imMobileId = imUnbindData.getMobileId();
        if (imMobileId != null && imMessage.getWatchId() != null) {
            DialogAccountServiceImpl dialogAccountService =
                    DialogAccountServiceImpl.getInstance(context);
            dialogAccountService.deleteDialogAccount(imMobileId, imMessage.getWatchId());
        }

        MobileAccount loginedMobileAccount =
                MobileServiceImpl.getInstance(context).loadLogined();
        if (loginedMobileAccount == null) {
            LogUtil.e(TAG, "don't have login.");
            return;
        }
        if (loginedMobileAccount.getMobileId().equals(imMobileId)) {
            DialogServiceImpl dialogService = DialogServiceImpl.getInstance(context);
            dialogService.clearDialog(imMobileId, imMessage.getWatchId());
        } else {
            DialogAccountServiceImpl dialogAccountService =
                    DialogAccountServiceImpl.getInstance(context);
            dialogAccountService.deleteDialogAccount(imMobileId, imMessage.getWatchId());
        }
    }

    /**
     * 解散家庭圈
     */
    public static void dealDissolveFamily(Context context, ImMessage imMessage) {
        String watchId = imMessage.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("ChatError", "watchId is empty");
            return;
        }
        WatchAccount watchAccount =
                WatchServiceImpl.getInstance(context).getByWatchId(watchId);
        if (watchAccount == null) {
            LogUtil.w("ChatError", "watchAccount is null");
            return;
        }
        ImAccountInfo imAccountInfo = JSONUtil.fromJSON(watchAccount.getImAccountInfo(),
                ImAccountInfo.class);
        if (imAccountInfo == null) {
            LogUtil.w("ChatError", "ImAccountInfo is null");
            return;
        }
        Long dialogId = imAccountInfo.getFamilyChatDialogId();
        if (dialogId == null) {
            LogUtil.w("ChatError", "dialogId is null");
            return;
        }
        DialogAccountServiceImpl dialogAccountService =
                DialogAccountServiceImpl.getInstance(context);
        dialogAccountService.deleteByDialogId(dialogId);
    }

    /**添加到群聊*/
    public static void addToFamilyDialog(final Context context, ImMessage imMessage) {
        final ChatMergerPush chatMergerPush = JSONUtil.fromJSON(imMessage.getContent(),
                ChatMergerPush.class);
        if (chatMergerPush == null) {
            return;
        }

        //清空群聊未读消息
        Long familyChatDialogId = AccountUtil.getFamilyChatDialogId(chatMergerPush.getWatchId());
        ReceivedMsgManager.clearGroupChatUnreadCount(context, chatMergerPush.getWatchId(),
                familyChatDialogId);
        DialogAccountServiceImpl.getInstance(context).getDialogAccountAsync(chatMergerPush.getWatchId())
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Boolean>() {
            @Override public void onNext(Boolean aBoolean) {
                EventBusData eventBusData = new EventBusData();
                eventBusData.setType(21);
                ChatMergerData chatMergerData = new ChatMergerData();
                chatMergerData.type = 1;
                chatMergerData.watchId = chatMergerPush.getWatchId();
                chatMergerData.familyChatDialogId = chatMergerPush.getFamilyChatDialogId();
                eventBusData.setData(chatMergerData);
                EventBus.getDefault().post(eventBusData);
            }

            @Override public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                LogUtil.e("getDialogAccountAsync failed:" + errorCode);
            }
        });
    }

    /**从群聊移除*/
    public static void removeFromFamilyDialog(final Context context, ImMessage imMessage) {
        final ChatMergerPush chatMergerPush = JSONUtil.fromJSON(imMessage.getContent(),
                ChatMergerPush.class);
        if (chatMergerPush == null) {
            return;
        }

        //清空群聊未读消息
        Long familyChatDialogId = AccountUtil.getFamilyChatDialogId(chatMergerPush.getWatchId());
        ReceivedMsgManager.clearGroupChatUnreadCount(context, chatMergerPush.getWatchId(),
                familyChatDialogId);
        DialogAccountServiceImpl.getInstance(context).getDialogAccountAsync(chatMergerPush.getWatchId())
                .a(AndroidSchedulers.a()).b(new HttpSubscriber<Boolean>() {
            @Override public void onNext(Boolean aBoolean) {
                EventBusData eventBusData = new EventBusData();
                eventBusData.setType(21);
                ChatMergerData chatMergerData = new ChatMergerData();
                chatMergerData.type = 2;
                chatMergerData.watchId = chatMergerPush.getWatchId();
                chatMergerData.familyChatDialogId = chatMergerPush.getFamilyChatDialogId();
                eventBusData.setData(chatMergerData);
                EventBus.getDefault().post(eventBusData);
            }

            @Override public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                LogUtil.e("getDialogAccountAsync failed:" + errorCode);
            }
        });
    }

    /**
     * 同步当前手表的微聊会话账户
     */
    public static void syncWeiChatAccount(Context context) {
        String watchId = AccountUtil.getWatchId(context);
        if (watchId == null) {
            LogUtil.d(TAG, "watchid == null");
            return;
        }
        DialogAccountServiceImpl dialogAccountService = DialogAccountServiceImpl.getInstance(context);
        Observable<Boolean> observerDialogAccount = dialogAccountService
                .getDialogAccountAsync(watchId);
        observerDialogAccount.a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override public void onNext(Boolean aBoolean) {
                        LogUtil.d("解除绑定手表后，同步会话账户成功！");
                    }
                });
    }

    /**
     * 获取指定手表的与其他单个手机的会话id
     */
    public static Long getSingleChatDialogId(Context context, String watchId) {
        final String mobileId = AccountUtil.getMobileId(context);
        MobileWatchServiceImpl mobileWatchService = MobileWatchServiceImpl.getInstance(context);
        MobileWatch mobileWatch = mobileWatchService.getByMobileIdAndWatchId(mobileId, watchId);
        if (mobileWatch == null) {
            return null;
        }
        ImAccountInfo accountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(),
                ImAccountInfo.class);
        if (accountInfo == null) {
            return null;
        } else {
            LogUtil.d(TAG, "accountInfo.getImAccountId():" + accountInfo.getImAccountId());
            return accountInfo.getImAccountId();
        }
    }

    /**
     * 获取当前手表聊天的单聊会话ID
     */
    public static Long getCurrentWatchImAccountId(Context context) {
        Long singleChatDialogId = null;
        MobileWatchServiceImpl mobileWatchService = MobileWatchServiceImpl.getInstance(context);
        MobileWatch entity = mobileWatchService.getCurrentMobileWatch();
        if (entity != null) {
            ImAccountInfo dialogIds = entity.getDialogIds();
            if (dialogIds != null) {
                singleChatDialogId = dialogIds.getImAccountId();
            }
        }
        return singleChatDialogId;
    }

    public static boolean dealWeiChatInfo(Context context, SyncMessage syncMessage) {
        LogUtil.i("syncMessage:" + syncMessage);
        switch (syncMessage.getContentType()) {
            case 3:
                LogUtil.d(TAG, "当前消息是微聊模块的. SINGLE_CHAT");
                handle(context, ModelConvert.toImMessageData(context, syncMessage, true), true);
                break;
            case 4:
                LogUtil.d(TAG, "当前消息是微聊模块的. GROUP_CHAT");
                handle(context, ModelConvert.toImMessageData(context, syncMessage, false), false);
                break;

            // 阅读消息回执
            case 1001:
                LogUtil.d(TAG, "当前消息是微聊模块的. READ_MSG_RECEIPT");
                ImMessageData messageData = ModelConvert.toImMessageData(context, syncMessage, false);
                ReadMsgReceiptServiceImpl readMsgReceiptService = ReadMsgReceiptServiceImpl.getInstance(context);
                readMsgReceiptService.insertReadMsgReceiptStatus(messageData, syncMessage.getImAccountId());
                break;
            default:
                LogUtil.e(TAG, "当前消息不是微聊模块的."
                        + "syncMessage.getContentType():" + syncMessage.getContentType());
                return false;
        }

        return true;
    }

    public static boolean isWeiChatInfo(SyncMessage syncMessage) {
        switch (syncMessage.getContentType()) {
            case 3:
                LogUtil.d(TAG, "当前消息是微聊模块的. SINGLE_CHAT");
                break;
            case 4:
                LogUtil.d(TAG, "当前消息是微聊模块的. GROUP_CHAT");
                break;

            // 阅读消息回执
            case 1001:
                LogUtil.d(TAG, "当前消息是微聊模块的. READ_MSG_RECEIPT");
                break;
            default:
                LogUtil.e(TAG, "当前消息不是微聊模块的."
                        + "syncMessage.getContentType():" + syncMessage.getContentType());
                return false;
        }

        return true;
    }

    /**
     * 微聊计算文字字数上限
     */
    public static int getMaxTextLength(Context context, boolean isSingleChat) {
        int MSG_MAX_LENGTH = MIN_TEXT_LENGTH;
        if (isSingleChat) {
            MSG_MAX_LENGTH = getMaxTextLengthByModel(context);
        } else {
            //群聊模式下，用同步过来的家庭圈ID，查询家庭圈
            Long familyDialogId = AccountUtil.getCurrentFamilyChatDialogId();
            Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(familyDialogId);
            if (dialog == null) {
                LogUtil.e(TAG, "dialog==null 找不到当前群聊的会话手表数");
            } else if (dialog.getWatchCount() <= 1) {
                MSG_MAX_LENGTH = getMaxTextLengthByModel(context);
            }
        }
        return MSG_MAX_LENGTH;
    }

    /**
     * I11 和 I12 支持大字数发送
     */
    public static int getMaxTextLengthByModel(Context context) {
        int MSG_MAX_LENGTH = MIN_TEXT_LENGTH;
        boolean isSupportMaxChatTxt = FunSupportUtil.isI11(context)
                || FunSupportUtil.isI12(context);
        if (isSupportMaxChatTxt) {
            MSG_MAX_LENGTH = MAX_TEXT_LENGTH;
        }
        return MSG_MAX_LENGTH;
    }

    /**
     * 判断当前字符是否为中文（含中文标点及全角字符）
     * @param c 需要判断的字符
     * @return 是否为中文字符
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 获取中文字符的数量
     * @param str 需要判断的字符串
     * @return 字符中中文字符的数量
     */
    public static int getChineseCount(String str) {
        char[] chars= str.toCharArray();
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            boolean isChinese = isChinese(chars[i]);
            if (isChinese) {
                count++;
            }
        }
        return count;
    }

    /**
     * 截取字符串中的指定长度
     * @param str 要被截取的字符串
     * @param length 被截取的字符串的长度
     * @return 截取的字符串
     */
    public static String subChineseStr(String str, int length) {
        int mid = (length + 1) / 2;
        char[] chars = str.toCharArray();
        String result = "";
        int count = 0;
        if (length == 1) {
            if (isChinese(chars[0])) {
                return result = "";
            }
            result = String.valueOf(chars[0]);
        } else {
            for (int i = 0; i < chars.length; i ++) {
                char c = chars[i];
                count ++;
                boolean isChinese = isChinese(c);
                if (isChinese) {
                    count ++;
                }

                if (count >= mid) {
                    //刚好结束
                    if (count == length) {
                        result = str.substring(0, i + 1);
                        break;
                    } else if (count > length) {
                        result = str.substring(0, i);
                        break;
                    }
                }
            }
        }
        return result;
    }
}
