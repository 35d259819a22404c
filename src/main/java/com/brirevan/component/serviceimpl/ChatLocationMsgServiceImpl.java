package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.wechat.IChatLocationMsgService;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatLocationMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyChatLocationTypeMsg;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 把手机的位置（地图截图和地址）作为位置消息发到当前手表的家庭群：先存下发送中的消息，
 * 截图传到云端拿到地址后经 IM 发出；发送成功时给出消息 id。
 */
public class ChatLocationMsgServiceImpl implements IChatLocationMsgService {

    private static final String TAG = "ChatLocationMsgService";

    /**
     * 位置消息的内容类型
     */
    private static final int MSG_TYPE_LOCATION = 7;

    @Override
    public Observable<String> sendLocationChatMsg(final Context context, final String filePath, final String address,
                                                  final double latitude, final double longitude) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                ChatLocationMsg msg = new ChatLocationMsg();
                msg.setGoalPoi(address);
                msg.setGoalLatitude(latitude);
                msg.setGoalLongitude(longitude);
                msg.setLocalLocationPicPath(filePath);
                msg.setImAccountId(ChattingCacheManager.getInstance().getCurrentAccountId());
                Long dialogId = ChattingCacheManager.getInstance().getFamilyDialogId(context);
                DialogMsg dialogMsg = strategy().buildDialogMsg(context, msg, dialogId, false);
                if (dialogMsg == null) {
                    subscriber.onError(new IllegalStateException("no family dialog"));
                    return;
                }
                msg.setMsgId(dialogMsg.getMsgId());
                msg.setDialogId(dialogId);
                DialogMsgServiceImpl.getInstance(context).insertWeiChatMsg(dialogMsg);
                uploadAndSend(context, msg, false, subscriber);
            }
        });
    }

    /**
     * 重发位置消息：截图已传过时直接发，否则先传截图。
     */
    public Observable<String> reSendChatLocationMsg(final Context context, final ChatLocationMsg chatMsg,
                                                    final boolean isAccountAdult) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (chatMsg.isUploadFileSuccess() && !TextUtils.isEmpty(chatMsg.getLocationPicUrl())) {
                    send(context, chatMsg, isAccountAdult, subscriber);
                } else {
                    uploadAndSend(context, chatMsg, isAccountAdult, subscriber);
                }
            }
        });
    }

    private static StrategyChatLocationTypeMsg strategy() {
        return (StrategyChatLocationTypeMsg) ChatStrategyManager.getInstance().selectByMsgType(MSG_TYPE_LOCATION);
    }

    private void uploadAndSend(final Context context, final ChatLocationMsg msg, final boolean isAccountAdult,
                               final Subscriber<? super String> subscriber) {
        ICloudApi.upLoadFile(context, 1, msg.getLocalLocationPicPath(), null, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
                LogUtil.d(TAG, "upload location picture " + percent);
            }

            @Override
            public void onSuccess(String fileKey) {
                ICloudApi.getDownloadToken(context, 1, Collections.singletonList(fileKey), null, null,
                        new OnDownLoadTokenListener() {
                            @Override
                            public void onSuccess(List<String> urls) {
                                if (urls == null || urls.isEmpty()) {
                                    fail(context, msg, subscriber, "no download url");
                                    return;
                                }
                                msg.setLocationPicUrl(urls.get(0));
                                msg.setUploadFileSuccess(true);
                                send(context, msg, isAccountAdult, subscriber);
                            }

                            @Override
                            public void onFailure(String error) {
                                fail(context, msg, subscriber, error);
                            }
                        });
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                fail(context, msg, subscriber, errorCode + " " + message);
            }
        });
    }

    private void send(Context context, ChatLocationMsg msg, boolean isAccountAdult,
                      final Subscriber<? super String> subscriber) {
        TextMessage textMessage = strategy().buildSendTextMessage(msg, context);
        DialogMsgServiceImpl.getInstance(context).resendChatLocationMsg(msg.getDialogId(), isAccountAdult,
                msg.getImAccountId(), msg.getMsgId(), textMessage, new DialogMsgService.OnSendTextMsgListener() {
                    @Override
                    public void onFailure(String msgId, String errorMsg) {
                        subscriber.onError(new IllegalStateException(errorMsg));
                    }

                    @Override
                    public void onSuccess(String msgId) {
                        subscriber.onNext(msgId);
                        subscriber.onCompleted();
                    }
                });
    }

    private void fail(Context context, ChatLocationMsg msg, Subscriber<? super String> subscriber, String error) {
        LogUtil.w(TAG, "location picture upload failed:" + error);
        DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(context).queryByMsgId(msg.getMsgId());
        if (dialogMsg != null) {
            dialogMsg.setMsgStatus(3);
            DialogMsgServiceImpl.getInstance(context).updateDialog(dialogMsg);
        }
        subscriber.onError(new IllegalStateException(error));
    }
}
