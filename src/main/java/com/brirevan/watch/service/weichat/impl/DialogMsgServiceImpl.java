/*
 * Stores, sends and updates chat messages as DialogMsg rows keyed by message id, tying a local DAO
 * to the SyncPushClient push channel and a cloud upload service. A text send inserts a row at
 * status 1, and the push reply moves it to 2 with the server sync key, or to 3 on failure. A
 * resend reuses the id and asks the row to return to 1. Voice goes out as slices whose group id is
 * both the row id and the file name in the voice folder. Incoming voice is rebuilt from slices or
 * fetched by a pooled download, with a push-relay fallback. Many reads and writes come in a
 * blocking form and an RxJava form that runs on the io scheduler.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.weiChat.DoWeichatFile;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.entity.request.MessageRequestEntity;
import com.brirevan.sync.entity.request.SingleMessageRequestEntity;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.TranspondResponseEntity;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.sync.listener.OnFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.voice.GroupSliceSender;
import com.brirevan.sync.voice.SingleSliceSender;
import com.brirevan.sync.voice.SliceSender;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.dao.dialog.DialogMsgDao;
import com.brirevan.watch.net.watch.bean.common.ConstantEntity;
import com.brirevan.watch.net.watch.http.weichat.ChatDownload;
import com.brirevan.watch.net.watch.http.weichat.ChatHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.wechat.bean.view.VoiceMessage;
import com.brirevan.watch.view.weichat.business.AmrUtil;
import com.brirevan.watch.view.weichat.business.ChatComparator;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聊天服务实现类
 *
 */
public class DialogMsgServiceImpl extends BusinessService implements DialogMsgService {

    private static final String TAG = "DialogMsgServiceImpl";

    /**
     * 语音下载线程池
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(10);

    /**
     * 聊天内容DAO类
     */
    private DialogMsgDao dialogMsgDao;

    /**
     * 聊天内容的http接口
     */
    private ChatHttpServiceProxy chatHttpServiceProxy;


    /**
     * The constructor is private, so instances come only through getInstance and ServiceFactory.
     * The DAO and HTTP proxy are built from the context passed in. The stored context field is
     * then replaced with the application context, which the upload, token and ownership checks
     * below use.
     */
    private DialogMsgServiceImpl(Context context) {
        super(context);
        dialogMsgDao = new DialogMsgDao(context);
        this.context = context.getApplicationContext();
        chatHttpServiceProxy = new ChatHttpServiceProxy(context);
    }

    /**
     * Returns whatever instance ServiceFactory hands out for this class, cast to the interface;
     * the factory decides how many instances exist.
     */
    public static DialogMsgService getInstance(Context context) {
        return (DialogMsgService) ServiceFactory.getBusinessService(context, DialogMsgServiceImpl.class);
    }

    /**
     * Reads one page from the DAO and converts each row with MsgUtil.toMessage, dropping any row
     * that converts to null. A null or empty page gives an empty list, never null. Each converted
     * message in state 1 or 4 also schedules delayUpdateMsgStatus on its row, so every page load
     * that sees such a message starts another pair of timers for it.
     */
    @Override
    public List<ChatMsg> getChatMsgListByOrder(Long dialogId, int chatType, Long start, Long pageSize, boolean asc) {
        List<DialogMsg> data = dialogMsgDao.queryForPagesByOrder(dialogId, chatType, start, pageSize, asc);
        List<ChatMsg> result = new ArrayList<>();
        if (null != data && 0 != data.size()) {
            for (DialogMsg d : data) {
                ChatMsg chatMsg = MsgUtil.toMessage(d);
                if (null != chatMsg) {
                    // States 1 and 4 take the same path. The timers then act on the stored row
                    // status, not on this converted state.
                    if (chatMsg.getState() == 1) {
                        delayUpdateMsgStatus(d);
                    }

                    if (chatMsg.getState() == 4) {
                        delayUpdateMsgStatus(d);
                    }
                    result.add(chatMsg);
                }
            }
        }
        return result;
    }

    /**
     * 时间延迟，更改消息状态
     */
    private void delayUpdateMsgStatus(final DialogMsg dialogMsg) {
        // Starts two independent one-shot timers. Each re-reads the row by msgId when it fires, so
        // the stored status at that moment, not the one seen at scheduling, decides the outcome.
        // Their callbacks are observed on the Android main thread, so the DAO calls inside run
        // there.
        LogUtil.d("chatactivity", "delayUpdateMsgStatus delay do ");
        Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).
                g(new Action1<Long>() {
                      @Override
                      public void call(Long aLong) {
                          LogUtil.d("chatactivity", "delay do ->update msg status");
                          // Looked up fresh rather than reusing the captured row, so a status set
                          // by a push reply during the wait is respected.
                          DialogMsg latestMsg = dialogMsgDao.queryByMsgId(dialogMsg.getMsgId());
                          if (latestMsg != null) {
                              LogUtil.d("chatactivity", "delay do ->update msg status" + latestMsg);
                              // After 15 seconds, a row at status 6 or 2 is written back through
                              // the DAO with the fields just read; this timer changes no status.
                              if (latestMsg.getMsgStatus() == 6) {
                                  dialogMsgDao.update(latestMsg);
                              } else if (latestMsg.getMsgStatus() == 2) {
                                  dialogMsgDao.update(latestMsg);
                              }
                          }
                      }
                  }
                );

        // After one minute, a row still at status 4 becomes 5 and one still at 1 becomes 3.
        // Example: a text sent at status 1 whose reply never came shows as 3 from then on. A row
        // whose reply already set it to 2 is left alone.
        Observable.timer(1, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).
                g(new Action1<Long>() {
                      @Override
                      public void call(Long aLong) {
                          LogUtil.d("chatactivity", "delay do ->update msg status");
                          DialogMsg latestMsg = dialogMsgDao.queryByMsgId(dialogMsg.getMsgId());
                          if (latestMsg != null) {
                              LogUtil.d("chatactivity", "delay do ->update msg status" + latestMsg);
                              if (latestMsg.getMsgStatus() == 4) {
                                  latestMsg.setMsgStatus(5);
                                  dialogMsgDao.update(latestMsg);
                              } else if (latestMsg.getMsgStatus() == 1) {
                                  latestMsg.setMsgStatus(3);
                                  dialogMsgDao.update(latestMsg);
                              }
                          }
                      }
                  }
                );
    }

    /**
     * Uses the same conversion as the blocking page read, but the query runs through the DAO's
     * query function inside a map on the io scheduler. An empty or null page emits null instead of
     * an empty list, so subscribers must handle null.
     */
    @Override
    public Observable<List<ChatMsg>> getChatMsgListByOrderAsync(final Long dialogId, final int chatType,
                                                                final Long start, final Long pageSize, final boolean asc) {
        // The empty-string seed only starts the chain; the page itself comes from the DAO function
        // in the first map.
        return Observable.just("").
                map(dialogMsgDao.queryForPagesByOrderFunc(dialogId, chatType, start, pageSize, asc)).
                map(new Func1<List<DialogMsg>, List<ChatMsg>>() {
                    @Override
                    public List<ChatMsg> call(List<DialogMsg> dialogMsgList) {
                        List<ChatMsg> result = new ArrayList<>();
                        if (null != dialogMsgList && 0 != dialogMsgList.size()) {
                            for (DialogMsg d : dialogMsgList) {
                                LogUtil.d("查询的消息:" + JSONUtil.toJSON(d));
                                ChatMsg chatMsg = MsgUtil.toMessage(d);
                                if (null != chatMsg) {
                                    if (chatMsg.getState() == 1) {
                                        delayUpdateMsgStatus(d);
                                    }

                                    if (chatMsg.getState() == 4) {
                                        delayUpdateMsgStatus(d);
                                    }
                                    result.add(chatMsg);
                                }
                            }
                        } else {
                            // This differs from getChatMsgListByOrder, which returns an empty list
                            // in the same case.
                            result = null;
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Queries a page, then re-sorts it with ChatComparator in the requested direction when it
     * holds two or more rows. A null, empty or single-row list is returned as the DAO gave it.
     */
    @Override
    public List<DialogMsg> getDialogMsgByOrder(Long dialogId, int chatType, Long pageSize, Long start, boolean asc) {
        List<DialogMsg> list = dialogMsgDao.queryForPagesByOrder(dialogId, chatType, pageSize, start, asc);
        if (null != list && 1 < list.size()) {
            ChatComparator.sortDialogMsgByCretaeTime(list, asc);
        } else {
            LogUtil.d("list do not need sort.");
        }
        return list;
    }

    /**
     * Async form of the page query without the extra sort; the raw DAO list is emitted from the io
     * scheduler.
     */
    @Override
    public Observable<List<DialogMsg>> getDialogMsgByOrderAsync(Long dialogId, int chatType, Long pageSize, Long start,
                                                                boolean asc) {
        return Observable.just("").
                map(dialogMsgDao.queryForPagesByOrderFunc(dialogId, chatType, pageSize, start, asc)).subscribeOn(Schedulers.io());
    }

    /**
     * Serialises chatMessage to JSON and sends its UTF-8 bytes over the push channel with type 1
     * and a null message id. It then inserts a local row at status 1, keyed by the id on the
     * returned request entity. Group chats use content type 4 and single chats 3, and createState
     * is only logged. A null dialogId fails at once through the listener with a null message id.
     */
    @Override
    public void sendTextContentMsg(final Long dialogId, final boolean isSingleChat, ChatMessage chatMessage, int createState, final OnSendTextMsgListener listener) {
        if (null == dialogId) {
            LogUtil.w("dialogId is null.");
            listener.onFailure(null, "dialogId is null.");
            return;
        }
        String content = JSONUtil.toJSON(chatMessage);
        LogUtil.d("dialogId is:" + dialogId + "  isSingleChat:" + isSingleChat + " msgType:" + createState);
        if (!isSingleChat) {
            MessageRequestEntity entity = SyncPushClient.sendGroupMessage(dialogId, 1, null,
                    content.getBytes(Charset.forName("utf-8")), 4, new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealSendTextContentMsgReceive(request, response, listener, isSingleChat);
                        }
                    });
            // The row is written after the send call returns. The receive callback updates it by
            // msgId through updateDialogMsg, which finds it only once this insert has happened.
            createGroupTextContentDialogMsg(entity, 1);
        } else {
            SingleMessageRequestEntity entity = SyncPushClient.sendSingleMessage(dialogId, 1, null,
                    content.getBytes(Charset.forName("utf-8")), 3, new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealSendTextContentMsgReceive(request, response, listener, isSingleChat);
                        }
                    });
            createSingleTextContentDialogMsg(entity, 1);
        }
    }

    /**
     * Handles the push reply for sendTextContentMsg. The message id comes from the request entity,
     * so a request without one yields a null id. On success the listener is told first, and the
     * row then goes to status 2 with the server sync key. On failure or a null response, the row
     * goes to 3 first and the listener gets the response text, or null.
     */
    private void dealSendTextContentMsgReceive(Request request, Response response, OnSendTextMsgListener listener,
                                               boolean isSingleChat) {
        String msgId = getMsgId(request, isSingleChat);
        LogUtil.d(TAG, "request:" + request);
        LogUtil.d(TAG, "response:" + response);
        if (null != response && response.isSuccess()) {
            if (null != listener) {
                listener.onSuccess(msgId);
            }
            // A successful reply is cast to MessageResponseEntity. If it carries none, the
            // listener has already heard success but the row keeps its status.
            MessageResponseEntity responseEntity = (MessageResponseEntity) response.getResponseEntity();
            if (null != responseEntity) {
                updateDialogMsg(msgId, responseEntity.getSyncKey(), 2);
            } else {
                LogUtil.e("request entity or response entity is null.");
            }
        } else {
            updateDialogMsg(msgId, null, 3);
            if (null != listener) {
                listener.onFailure(msgId, null != response ? response.toString() : null);
            }
            if (null != response) {
                LogUtil.w("sendSliceVoice text msg fail:" + response.getResponseEntity());
            }
        }
    }

    /**
     * Picks the request entity type by chat kind: MessageRequestEntity for group,
     * SingleMessageRequestEntity for single. It returns null when the request has no entity, and
     * the cast fails if isSingleChat does not match the request that was sent.
     */
    private String getMsgId(Request request, boolean isSingleChat) {
        if (!isSingleChat) {
            //群聊
            MessageRequestEntity requestEntity = (MessageRequestEntity) request.getRequestEntity();
            if (null != requestEntity) {
                return requestEntity.getMsgId();
            }
        } else {
            //单聊
            SingleMessageRequestEntity requestEntity = (SingleMessageRequestEntity) request.getRequestEntity();
            if (null != requestEntity) {
                return requestEntity.getMsgId();
            }
        }
        return null;
    }

    /**
     * 将请求实体插入数据库
     */
    private void createGroupTextContentDialogMsg(MessageRequestEntity entity, int msgStatus) {
        // A null entity means the send call returned nothing; it is logged and no row is written.
        if (null == entity) {
            LogUtil.e(TAG, "entity==null");
            return;
        }
        // Deduplicates by message id, so a second call with the same id leaves the first row
        // untouched.
        DialogMsg existMsg = dialogMsgDao.queryByMsgId(entity.getMsgId());
        if (existMsg == null) {
            DialogMsg dialogMsg = new DialogMsg();
            // For group messages the sender account and the owning account get the same id, and
            // the dialog id comes straight from the entity.
            dialogMsg.setImAccountId(entity.getImAccountId());
            dialogMsg.setBelongToImAccountId(entity.getImAccountId());
            dialogMsg.setDialogId(entity.getDialogId());
            dialogMsg.setMsg(entity.getMsg());
            dialogMsg.setMsgId(entity.getMsgId());
            dialogMsg.setMsgStatus(msgStatus);
            // Content type 3 maps to chatType 1 and any other value to 0. Group sends use 4, so
            // rows created here from group sends get 0.
            int chatType = entity.getContentType() == 3 ? 1 : 0;
            dialogMsg.setChatType(chatType);
            dialogMsg.setMsgType(entity.getMsgType());
            // Create time comes from SystemDateUtil's current date, while insert time uses
            // System.currentTimeMillis.
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsgDao.create(dialogMsg);
            LogUtil.i("create dialogmsg:" + dialogMsg);
        } else {
            LogUtil.w("dialogmsg has exists:" + existMsg.getMsgId());
        }
    }

    /**
     * Single-chat counterpart of the group insert: the receiver id becomes the dialog id and the
     * body comes from getMessage. Content type 3, which every single send here uses, yields
     * chatType 1.
     */
    private void createSingleTextContentDialogMsg(SingleMessageRequestEntity entity, int msgStatus) {

        if (null == entity) {
            LogUtil.e(TAG, "entity==null");
            return;
        }
        DialogMsg existMsg = dialogMsgDao.queryByMsgId(entity.getMsgId());
        if (existMsg == null) {

            DialogMsg dialogMsg = new DialogMsg();
            dialogMsg.setImAccountId(entity.getAccountId());
            dialogMsg.setBelongToImAccountId(entity.getAccountId());
            dialogMsg.setDialogId(entity.getReceiverId());
            dialogMsg.setMsg(entity.getMessage());
            dialogMsg.setMsgId(entity.getMsgId());
            dialogMsg.setMsgStatus(msgStatus);
            int chatType = entity.getContentType() == 3 ? 1 : 0;
            dialogMsg.setChatType(chatType);

            dialogMsg.setMsgType(entity.getMsgType());
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime()); //设置创建时间
            dialogMsg.setInsertTime(System.currentTimeMillis()); //插入时间
            dialogMsgDao.create(dialogMsg);
            LogUtil.i("create dialogmsg:" + dialogMsg);
        } else {
            LogUtil.w("dialogmsg has exists:" + existMsg.getMsgId());
        }
    }


    /**
     * Resends under the caller's existing msgId, then asks the row to return to status 1. If the
     * row already sits at 2, canChangeMsgStatus refuses the change, but the row is still
     * rewritten. No row is created here, so a msgId without a row only produces the send and a log
     * line.
     */
    @Override
    public void reSendTextContentMsg(final Long dialogId, final boolean isSingleChat, final String msgId, ChatMessage chatMessage, int createState, final OnSendTextMsgListener onSendTextMsgListener) {
        if (null == dialogId) {
            LogUtil.w("dialogId is null.");
            onSendTextMsgListener.onFailure(null, "dialogId is null.");
            return;
        }
        String content = JSONUtil.toJSON(chatMessage);
        if (!isSingleChat) {
            SyncPushClient.sendGroupMessage(dialogId, 1, msgId,
                    content.getBytes(Charset.forName("utf-8")), 4, new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
        } else {
            SyncPushClient.sendSingleMessage(dialogId, 1, msgId,
                    content.getBytes(Charset.forName("utf-8")), 3, new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
        }
        // Runs right after the send call, before its reply is handled. The reply later moves the
        // row to 2 or 3 through dealWithSendTextOnReceive.
        updateDialogMsg(msgId, null, 1);
    }

    /**
     * Like sendTextContentMsg, but the id is a fresh UUID made before sending, so the request and
     * the row share an id known in advance. A null returned entity fails through the listener with
     * that id and inserts nothing. Otherwise a row at status 1 is inserted if none exists yet.
     */
    @Override
    public void sendText(final Long dialogId, final boolean isSingleChat, Long imAccountId, TextMessage textMessage, final OnSendTextMsgListener onSendTextMsgListener) {
        String msgId = UUIDUtil.getUUID();
        if (null == dialogId) {
            LogUtil.w("dialogId is null.");
            onSendTextMsgListener.onFailure(null, "dialogId is null.");
            return;
        }
        String content = JSONUtil.toJSON(textMessage);
        if (!isSingleChat) {
            MessageRequestEntity entity = SyncPushClient.sendGroupMessage(dialogId, 1, msgId,
                    content.getBytes(Charset.forName("utf-8")), 4,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
            if (null == entity) {
                onSendTextMsgListener.onFailure(msgId, "entity == null");
            } else {
                createGroupDialogMsgIfNoExists(entity, 1);
            }
        } else {
            SingleMessageRequestEntity entity = SyncPushClient.sendSingleMessage(dialogId, 1, msgId,
                    content.getBytes(Charset.forName("utf-8")), 3,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
            if (null == entity) {
                onSendTextMsgListener.onFailure(msgId, "entity == null");
            } else {
                createSingleDialogMsgIfNoExists(entity, 1);
            }
        }
    }

    /**
     * Resends with the caller's id, with no entity check and no insert, then asks the row to go
     * back to status 1, subject to canChangeMsgStatus. Reply handling is the same as in sendText.
     */
    @Override
    public void reSendText(final Long dialogId, final boolean isSingleChat, Long imAccountId, final String reSendMsgId, TextMessage textMessage, final OnSendTextMsgListener onSendTextMsgListener) {
        if (null == dialogId) {
            LogUtil.w("dialogId is null.");
            onSendTextMsgListener.onFailure(null, "dialogId is null.");
            return;
        }
        String content = JSONUtil.toJSON(textMessage);
        if (!isSingleChat) {
            SyncPushClient.sendGroupMessage(dialogId, 1, reSendMsgId,
                    content.getBytes(Charset.forName("utf-8")), 4,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
        } else {
            SyncPushClient.sendSingleMessage(dialogId, 1, reSendMsgId,
                    content.getBytes(Charset.forName("utf-8")), 3,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            dealWithSendTextOnReceive(request, response, onSendTextMsgListener, isSingleChat);
                        }
                    });
        }
        updateDialogMsg(reSendMsgId, null, 1);
    }


    /**
     * Inserts an incoming row only when no row has its msgId, stamping insertTime on the caller's
     * object first. It returns true only when the DAO reports the create succeeded; a duplicate
     * and a failed create both return false.
     */
    @Override
    public boolean insertWeiChatMsg(DialogMsg dialogMsg) {
        boolean result = false;
        if (null == dialogMsgDao.queryByMsgId(dialogMsg.getMsgId())) {
            dialogMsg.setInsertTime(System.currentTimeMillis()); //插入时间
            if (dialogMsgDao.create(dialogMsg)) {
                LogUtil.i("create dialogmsg successfully:" + dialogMsg);
                result = true;
            } else {
                LogUtil.e("create dialogmsg fail:" + dialogMsg);
            }
        } else {
            LogUtil.w("do not insert the dialog msg which has existed.");
        }
        return result;
    }

    /**
     * Same dedupe-then-insert as insertWeiChatMsg, but the lookup is the DAO's observable and the
     * insert runs in its map on the io scheduler.
     */
    @Override
    public Observable<Boolean> insertWeiChatMsgAsync(final DialogMsg dialogMsg) {
        return dialogMsgDao.queryByMsgIdObser(dialogMsg.getMsgId()).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg d) {
                boolean result = false;
                if (null == d) {
                    dialogMsg.setInsertTime(System.currentTimeMillis()); //插入时间
                    if (dialogMsgDao.create(dialogMsg)) {
                        LogUtil.i("create dialogmsg successfully:" + dialogMsg);
                        result = true;
                    } else {
                        LogUtil.e("create dialogmsg fail:" + dialogMsg);

                    }
                } else {
                    LogUtil.w("do not insert the dialog msg which has existed.");
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A null or empty msgId returns false without touching the DAO; otherwise the DAO's delete
     * result is returned.
     */
    @Override
    public boolean deleteOneDialogMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        return dialogMsgDao.deleteByMsgId(msgId);
    }

    /**
     * Unlike the blocking form, this passes msgId to the DAO as given, with no empty check.
     */
    @Override
    public Observable<Boolean> deleteOneDialogMsgAsync(String msgId) {
        return dialogMsgDao.deleteByMsgIdObser(msgId).subscribeOn(Schedulers.io());
    }

    /**
     * Same guard as deleteOneDialogMsg, but it calls the DAO's hide operation instead of its
     * delete.
     */
    @Override
    public boolean hideDialogMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        return dialogMsgDao.hideByMsgId(msgId);
    }

    @Override
    public Observable<Boolean> hideDialogMsgAsync(String msgId) {
        return dialogMsgDao.hideByMsgIdObser(msgId).subscribeOn(Schedulers.io());
    }

    /**
     * A null dialogId returns false; otherwise the DAO's delete by dialog id and chat type gives
     * the result.
     */
    @Override
    public boolean deleteDialogMsg(Long dialogId, int chatType) {
        if (null == dialogId) {
            return false;
        }
        return dialogMsgDao.deleteByDialogId(dialogId, chatType);
    }

    /**
     * Builds a group or single slice sender for the dialog and wires its finish callbacks through
     * initSliceSender. When SyncPushClient returns null, a toast is shown and null is returned, so
     * callers must check before sending slices. The same sender must be passed to every
     * sendSliceVoice call for one recording, since its group id keys the file and the row.
     */
    @Override
    public SliceSender createSliceSender(Long dialogId, boolean isSingleChat, Long imAccountId,
                                         final OnSendVoiceMsgListener onSendVoiceMsgListener) {
        SliceSender sliceSender = null;
        if (!isSingleChat) {
            sliceSender = SyncPushClient.createGroupSliceSender(dialogId);
        } else {
            sliceSender = SyncPushClient.createSingleSliceSender(dialogId);
        }
        if (null != sliceSender) {
            initSliceSender(sliceSender, imAccountId, onSendVoiceMsgListener, isSingleChat);
        } else {
            LogUtil.e("SyncPushClient.createSliceSender return null object:sliceSender is null");
            ToastUtil.toastNormal(R.string.slice_sender_init_error, Toast.LENGTH_SHORT);
        }
        return sliceSender;
    }

    /**
     * 初始化分片发送器
     */
    private void initSliceSender(final SliceSender sliceSender, final Long imAccountId,
                                 final OnSendVoiceMsgListener onSendVoiceMsgListener, final boolean isSingleChat) {
        // The sender's group id keys everything: it is the row's msgId and the file name under the
        // voice folder. Example: group id g1 gives a row with msgId g1 and a file at the voice dir
        // followed by g1.
        final String groupId = sliceSender.getGroupId();
        final String localUrl = PhoneFolderManager.getWeiChatVoiceDir() + groupId;
        sliceSender.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onSuccess(Long syncKey) {
                LogUtil.i(TAG, "onSuccess:syncKey " + syncKey);
                VoiceMessage voiceMessage = getVoiceMessage(groupId);
                if (null == voiceMessage) {
                    voiceMessage = new VoiceMessage();
                    voiceMessage.setLocalUrl(localUrl);
                }
                int amrDuration = AmrUtil.getAmrDuration(localUrl);
                voiceMessage.setTime(amrDuration);
                addVoiceMsgDesc(sliceSender, imAccountId, groupId, 2,
                        syncKey, voiceMessage, isSingleChat);
                if (null != onSendVoiceMsgListener) {
                    onSendVoiceMsgListener.onSuccess(groupId, imAccountId, syncKey, voiceMessage);
                }
            }

            @Override
            public void onCanceled() {
                LogUtil.d("cancel slice sender");
                removeVoiceDescMsg(groupId);
            }

            @Override
            public void onFailed() {
                LogUtil.i(TAG, "onFailed: ");
                VoiceMessage message = getVoiceMessage(groupId);
                if (null == message) {
                    message = new VoiceMessage();
                    message.setLocalUrl(localUrl);
                }
                int amrDuration = AmrUtil.getAmrDuration(localUrl);
                message.setTime(amrDuration);
                addVoiceMsgDesc(sliceSender, imAccountId, groupId, 3, null,
                        message, isSingleChat);
                if (null != onSendVoiceMsgListener) {
                    onSendVoiceMsgListener.onFailure(groupId, imAccountId, message);
                }
            }
        });
    }

    /**
     * Turns an incoming voice row into a local file. It parses the voice JSON, rejects a msgId
     * that already has a row, and asks SyncPushClient to assemble the slices using the group id
     * and last index. With data, the audio goes to the voice dir plus msgId, the row is inserted
     * with that path, and the create result is returned. With no data, the row is inserted at
     * status 4 and a download starts; true is returned even if that insert failed.
     */
    @Override
    public boolean buildAndSaveVoice(DialogMsg dialogMsg) {
        boolean result;
        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")),
                VoiceMessage.class);
        if (null == voiceMessage) {
            LogUtil.e("voice message is null.");
            return false;
        }
        String groupId = voiceMessage.getGroupId();
        int lastIndex = voiceMessage.getLastIndex();
        String msgId = dialogMsg.getMsgId();
        // This duplicate check runs before assembly, so a repeated push of the same message never
        // rebuilds or rewrites its file.
        if (dialogMsgDao.queryByMsgId(msgId) != null) {
            LogUtil.w("there has been a dialog msg in this table.");
            return false;
        }

        byte[] voiceData = null;
        // The class-level lock serialises slice assembly across all instances and with
        // buildAndSaveVoiceAsync, which takes the same lock.
        synchronized (DialogMsgServiceImpl.class) {
            // A missing group id skips assembly and falls through to the download path.
            if (null != groupId) {
                voiceData = SyncPushClient.buildFullVoice(groupId, lastIndex);
            }
        }
        if (null != voiceData && 0 < voiceData.length) {
            String voiceDir = PhoneFolderManager.getWeiChatVoiceDir(); //拼接url目录和名字
            String voiceFilePath = voiceDir + msgId;
            DoWeichatFile.saveVoiceDataAsAmrFile(voiceData, voiceDir, voiceFilePath); //写入SD卡
            voiceMessage.setLocalUrl(voiceFilePath);
            voiceMessage.setTime(voiceMessage.getTime());
            // The JSON, now carrying the local path, replaces the row body before the insert.
            dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
            dialogMsg.setInsertTime(System.currentTimeMillis());//插入时间
            result = dialogMsgDao.create(dialogMsg);//写入数据库
            if (result) {
                LogUtil.i("create dialogmsg success:");
            } else {
                LogUtil.e("create dialogmsg fail.");
            }
            return result;
        }

        // Reached on null or empty assembled data, including when groupId was null.
        LogUtil.e("voice data is null.");
        //语音数据为空时，标记状态后下载语音
        dialogMsg.setMsgStatus(4);
        dialogMsg.setInsertTime(System.currentTimeMillis()); //插入时间
        if (dialogMsgDao.create(dialogMsg)) { //写入数据库
            LogUtil.i("create dialogmsg success:");
        } else {
            LogUtil.e("create dialogmsg fail.");
        }

        // The download callbacks later move this row to 2, 6 or 5, or create it if the insert
        // above failed.
        downloadVoice(dialogMsg); //下载语音
        return true;
    }

    /**
     * Async form of buildAndSaveVoice on the io scheduler. Two differences: groupId goes to
     * buildFullVoice without a null check, and the no-data path does not insert the row here. The
     * callbacks in downloadVoice create it when they find no row.
     */
    @Override
    public Observable<Boolean> buildAndSaveVoiceAsync(final DialogMsg dialogMsg) {

        return Observable.just(dialogMsg).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg msg) {
                boolean result;
                VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(msg.getMsg(),
                                Charset.forName("utf-8")),
                        VoiceMessage.class);
                if (null == voiceMessage) {
                    LogUtil.e("voice message is null.");
                    return false;
                }
                String groupId = voiceMessage.getGroupId();
                int lastIndex = voiceMessage.getLastIndex();
                String msgId = msg.getMsgId();
                if (dialogMsgDao.queryByMsgId(msgId) != null) {
                    LogUtil.w("there has been a dialog msg in this table.");
                    return false;
                }

                byte[] voiceData;

                synchronized (DialogMsgServiceImpl.class) {
                    voiceData = SyncPushClient.buildFullVoice(groupId, lastIndex);
                }

                if (null != voiceData && 0 < voiceData.length) {
                    String voiceDir = PhoneFolderManager.getWeiChatVoiceDir();
                    String voiceFilePath = voiceDir + msgId;
                    DoWeichatFile.saveVoiceDataAsAmrFile(voiceData, voiceDir, voiceFilePath);
                    voiceMessage.setLocalUrl(voiceFilePath);
                    voiceMessage.setTime(voiceMessage.getTime());
                    msg.setMsg(voiceMessage.toJSON().getBytes(
                            Charset.forName("utf-8")));
                    msg.setInsertTime(System.currentTimeMillis());
                    if (dialogMsgDao.create(msg)) {
                        LogUtil.i("create dialogmsg success:");
                        result = true;
                    } else {
                        LogUtil.e("create dialogmsg fail.");
                        result = false;
                    }
                    return result;
                } else {
                    LogUtil.e("voice data is null.");
                    //语音数据为空时，标记状态后下载语音
                    msg.setMsgStatus(4);
                    downloadVoice(msg);
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Appends one recorded chunk to the local file and sends it; null or empty data is dropped.
     * The first chunk gets the six-byte file header from the existing comment prepended and
     * creates the row at status 1. The last chunk carries the file's duration. Calls should follow
     * recording order, because the header and row come only with isFirst and the duration only
     * with isLast.
     */
    @Override
    public void sendSliceVoice(final SliceSender sliceSender, final boolean isSingleChat, Long imAccountId, byte[] data,
                               boolean isLast, boolean isFirst) {
        if (null == data || 0 >= data.length) {
            LogUtil.e("error voice data.");
            return;
        }
        String groupId = sliceSender.getGroupId();
        String voiceDir = PhoneFolderManager.getWeiChatVoiceDir();
        String voiceFilePath = voiceDir + groupId;
        //在录音的第一包数据中补加录音文件头
        if (isFirst) {
            LogUtil.i("first slice voice msg.");
            byte[] voiceHeader = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
            // The merged array is header length plus chunk length, and this merged array is both
            // saved and sent. Example: a 320-byte first chunk becomes 326 bytes.
            byte[] temp = new byte[voiceHeader.length + data.length];

            System.arraycopy(voiceHeader, 0, temp, 0, voiceHeader.length);
            System.arraycopy(data, 0, temp, voiceHeader.length, data.length);
            data = temp;

            // The row exists from the first chunk, so the later finish callbacks through
            // addVoiceMsgDesc update it instead of creating it.
            final VoiceMessage voiceMessage = new VoiceMessage();
            voiceMessage.setLocalUrl(voiceFilePath);
            addVoiceMsgDesc(sliceSender, imAccountId, groupId, 1,
                    null, voiceMessage, isSingleChat);
        }
        // 保存amr文件
        DoWeichatFile.saveVoiceDataAsAmrFile(data, voiceDir, voiceFilePath);

        // Stays null for every chunk but the last, so only the final send carries a duration.
        Integer voiceTime = null;
        if (isLast) {
            voiceTime = AmrUtil.getAmrDuration(voiceFilePath);
            // The duration is computed after this chunk was written, so it covers the whole file.
            // A value of zero or less is replaced with 6000, which the log calls milliseconds.
            if (voiceTime <= 0) {
                LogUtil.e("weichat voice time <= 0,reset to 6000ms,vocTime:" + voiceTime);
                voiceTime = 6000;
            }
        }

        // Group sends use content type 4 and single sends 3, the same pairing as text messages.
        if (!isSingleChat) {
            sliceSender.sendMessage(4,data, voiceTime, isLast);
        } else {
            sliceSender.sendMessage(3,data, voiceTime, isLast);
        }
    }

    /**
     * Uploads a recorded file again and re-announces it. createState counts token retries: above
     * 2, the row goes straight to status 3. A successful upload fetches a download token for the
     * returned key and passes the first URL to dealDownloadTokenOnSuccess. A failed upload with
     * code 401 fetches a new upload token and retries; other failures write status 3.
     */
    @Override
    public void reSendVoice(String msgId, final boolean isSingleChat, final String filePath, final int createState) {
        final DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg == null) {
            LogUtil.e("no find the dialogmsg that msgId is " + msgId);
            return;
        }
        if (createState > 2) {
            updateForReSendSliceVoice(dialogMsg, filePath, null, null, 3);
            return;
        }
        // Every callback below writes the DialogMsg object fetched above, not a freshly read row.
        ICloudservice.upLoadFile(context, 1, null, filePath, new ICloudManager.OnUpLoadListener() {
            @Override
            public void onProgress(String key, double percent) {
                LogUtil.i("percent:" + percent);
            }

            @Override
            public void onSuccess(final String key) {
                LogUtil.d(TAG, "语音上传文件成功 key:" + key);
                final List<String> keys = new ArrayList<>();
                keys.add(key);
                TokenManager.getDownloadToken(context, 2, keys, 0, 0,
                        new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {
                            @Override
                            public void onSuccess(List<String> tokenValues) {
                                LogUtil.d(TAG, "拿到token tokenVaules:" + tokenValues);
                                // A null or empty token list ends here with no status change and
                                // no behaviour record.
                                if (tokenValues == null || tokenValues.size() == 0) return;
                                String downloadUrl = tokenValues.get(0);
                                dealDownloadTokenOnSuccess(dialogMsg, isSingleChat, filePath, key, downloadUrl);
                                //数据收集
                                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("3", "msgId=" + msgId + "   filePath=" + filePath, "success", XtcApplication.getContext());
                            }

                            @Override
                            public void onFailure(String error) {
                                //数据收集
                                WeichatBehaviorCollectUtil.collectBehaviorWhenSendMsg("3", "msgId=" + msgId + "   filePath=" + filePath, "failure=" + error, XtcApplication.getContext());
                                LogUtil.e("getDownloadToken:" + error);
                                // The uploaded key is kept in the row's voice JSON even though the
                                // token step failed.
                                updateForReSendSliceVoice(dialogMsg, filePath, key, null, 3);
                            }
                        });
            }

            @Override
            public void onFailure(String key, int statusCode, String error) {
                // Example: starting at createState 0, three 401 failures in a row re-enter this
                // method with 1, 2 and 3. The call with 3 marks the row 3 without uploading.
                if (statusCode == 401) {
                    LogUtil.w("upload file fail:" + statusCode + ",error:" + error);
                    getUploadToken(dialogMsg, isSingleChat, filePath, createState);
                    return;
                }

                LogUtil.e("upload file fail:" + statusCode + ",error:" + error);
                updateForReSendSliceVoice(dialogMsg, filePath, key, null, 3);
            }
        });
    }

    /**
     * Parses the row's voice JSON and submits a ChatDownload task to the shared pool, so the
     * method returns at once. Results arrive through the callbacks. Success stores the returned
     * message and sets 2 for the user's own messages or 6 for others. Failure sets 5 and may retry
     * through the push relay. Each callback inserts the row if it is missing, otherwise updates
     * it.
     */
    @Override
    public void downloadVoice(DialogMsg dialogMsg) {
        if (null == dialogMsg) {
            LogUtil.e("dialogmsg is null.");
            return;
        }

        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                        Charset.forName("utf-8")),
                VoiceMessage.class);
        ChatDownload chatDownload = new ChatDownload(dialogMsg.getMsgId(), voiceMessage,
                new ChatDownload.DownloadCallback() {
                    @Override
                    public void onSuccess(VoiceMessage message) {
                        // The message returned by the download replaces the row body, with
                        // whatever local path ChatDownload set on it.
                        dialogMsg.setMsg(message.toJSON().getBytes(Charset.forName("utf-8")));
                        // Ownership is decided by MsgUtil.isSelfSendMsg on the row's sender
                        // account id.
                        if (MsgUtil.isSelfSendMsg(context, dialogMsg.getImAccountId())) {
                            //自己发送的消息
                            dialogMsg.setMsgStatus(2);
                        } else {
                            //别人发送的消息
                            dialogMsg.setMsgStatus(6);
                        }

                        // The insert branch serves buildAndSaveVoiceAsync, which calls this
                        // without inserting the row first.
                        if (dialogMsgDao.queryByMsgId(dialogMsg.getMsgId()) == null) {
                            dialogMsg.setInsertTime(System.currentTimeMillis());//插入时间
                            dialogMsgDao.create(dialogMsg); //写入数据库
                        } else {
                            if (dialogMsgDao.update(dialogMsg)) {
                                LogUtil.i("update dialogmsg success:" + dialogMsg);
                            } else {
                                LogUtil.e("update dialogmsg fail.");
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        LogUtil.e("download error:" + error);
                        // Status 5 is written before any relay attempt, so a relay that succeeds
                        // later overwrites it with 2 or 6.
                        dialogMsg.setMsgStatus(5);

                        if (dialogMsgDao.queryByMsgId(dialogMsg.getMsgId()) == null) {
                            dialogMsg.setInsertTime(System.currentTimeMillis());//插入时间
                            dialogMsgDao.create(dialogMsg);//写入数据库
                        } else {
                            if (dialogMsgDao.update(dialogMsg)) { //写入数据库
                                LogUtil.i("update dialogmsg success:" + dialogMsg);
                            } else {
                                LogUtil.e("update dialogmsg fail.");
                            }
                        }

                        //错误信息带有 url: 前缀时，通过IM端转发获取
                        if (error.startsWith("url:")) {
                            // Strips the four-character url: prefix; for example, an error of
                            // url:x/y gives x/y as the relay address.
                            String url = error.substring(4);
                            sendSyncHttp(url);
                        }
                    }

                    private void sendSyncHttp(String url) {
                        // Asks the push server to fetch the URL for the device, with type 1 and
                        // null extra arguments. Only a successful reply with a non-null body
                        // writes anything.
                        SyncPushClient.sendHttpTranspond(url, 1, null, null, new OnReceiveListener() {
                            @Override
                            public void onReceive(Request request, Response response) {
                                if (null != response && response.isSuccess()) {
                                    ResponseEntity responseEntity = response.getResponseEntity();
                                    if (null != responseEntity) {
                                        // The reply entity is cast to TranspondResponseEntity,
                                        // whose body holds the audio bytes saved below to the
                                        // voice dir plus msgId.
                                        TranspondResponseEntity entity = (TranspondResponseEntity) responseEntity;
                                        if (null != entity.getBody()) {
                                            String dir = PhoneFolderManager.getWeiChatVoiceDir();
                                            String filePath = dir + dialogMsg.getMsgId(); //拼接最终下载到本地的路径
                                            DoWeichatFile.saveVoiceDataAsAmrFile(entity.getBody(), dir, filePath);//写入SD卡
                                            // voiceMessage was parsed before the download began.
                                            // If that parse gave null, the row body stays as the
                                            // failure callback left it, while the status still
                                            // changes below.
                                            if (voiceMessage != null) {
                                                voiceMessage.setLocalUrl(filePath); //改变voiceMessage的的本地路径
                                                dialogMsg.setMsg(voiceMessage.toJSON().getBytes(
                                                        Charset.forName("utf-8")));
                                            }

                                            // The relay result sets the status and writes the row
                                            // back to the database.
                                            if (MsgUtil.isSelfSendMsg(context, dialogMsg.getImAccountId())) {
                                                //自己发送的消息
                                                dialogMsg.setMsgStatus(2);
                                            } else {
                                                //别人发送的消息
                                                dialogMsg.setMsgStatus(6);
                                            }
                                            // Uses update only, because the failure callback has
                                            // already inserted or updated this row.
                                            if (dialogMsgDao.update(dialogMsg)) {
                                                LogUtil.i("update dialogmsg success:" + dialogMsg);
                                            } else {
                                                LogUtil.e("update dialogmsg fail.");
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
        // The pool is static and fixed at ten threads, so downloads from every instance share it
        // and further tasks wait in its queue.
        threadPool.submit(chatDownload); //开始下载
    }

    /**
     * Marks one row with status 7 on the calling thread; an unknown msgId is only logged.
     */
    @Override
    public void readWeiChatMsg(String msgId) {
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg == null) {
            LogUtil.e("no find this dialogmsg,msgId = " + msgId);
            return;
        }
        dialogMsg.setMsgStatus(7);
        if (dialogMsgDao.update(dialogMsg)) {
            LogUtil.i("update msgStatus success:" + dialogMsg.getMsgStatus());
        } else {
            LogUtil.e("update msgStatus fail:" + dialogMsg.getMsgStatus());
        }
    }

    /**
     * Sets the row's watch-all-read flag on the io scheduler and leaves the status alone, though
     * the log prints it. The method returns nothing, so callers get no result or completion
     * signal.
     */
    @Override
    public void updateMsgWatchReadStatus(String msgId) {
        Observable.just(msgId).map(new Func1<String, Void>() {

            @Override
            public Void call(String msgId) {
                DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
                if (dialogMsg == null) {
                    LogUtil.e("no find this dialogmsg,msgId = " + msgId);
                } else {
                    dialogMsg.setWatchAllRead(true);
                    if (dialogMsgDao.update(dialogMsg)) {
                        LogUtil.i("update msgStatus success:" + dialogMsg.getMsgStatus());
                    } else {
                        LogUtil.e("update msgStatus fail:" + dialogMsg.getMsgStatus());
                    }

                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).C();
    }

    /**
     * Async form of readWeiChatMsg: the lookup and the status-7 write run on the io scheduler, and
     * the method returns nothing.
     */
    @Override
    public void readWeiChatMsgAsync(final String msgId) {
        Observable.just(msgId).map(new Func1<String, Void>() {

            @Override
            public Void call(String msgId) {
                DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
                if (dialogMsg == null) {
                    LogUtil.e("no find this dialogmsg,msgId = " + msgId);
                } else {
                    dialogMsg.setMsgStatus(7);
                    if (dialogMsgDao.update(dialogMsg)) {
                        LogUtil.i("update msgStatus success:" + dialogMsg.getMsgStatus());
                    } else {
                        LogUtil.e("update msgStatus fail:" + dialogMsg.getMsgStatus());
                    }

                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).C();
    }

    /**
     * Blocking lookup that returns whatever the DAO gives for this msgId.
     */
    @Override
    public DialogMsg getByMsgId(String msgId) {
        return dialogMsgDao.queryByMsgId(msgId);
    }

    /**
     * Same lookup inside a map on the io scheduler, emitting the DAO result.
     */
    @Override
    public Observable<DialogMsg> getByMsgIdAsync(final String msgId) {
        return Observable.just(msgId).map(new Func1<String, DialogMsg>() {
            @Override
            public DialogMsg call(String msgId) {
                return dialogMsgDao.queryByMsgId(msgId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Refreshes the upload token and re-enters reSendVoice with createState raised by one, which
     * re-reads the row by msgId. A failed refresh marks the row 3. This increment is what bounds
     * the 401 retry loop in reSendVoice.
     */
    private void getUploadToken(final DialogMsg dialogMsg, final boolean isSingleChat,
                                final String filePath, final int createState) {
        TokenManager.getUploadToken(context, 1, new com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String tokenValue) {
                reSendVoice(dialogMsg.getMsgId(), isSingleChat, filePath, createState + 1);
            }

            @Override
            public void onFailure(String error) {
                LogUtil.e("getUploadToken error:" + error);
                updateForReSendSliceVoice(dialogMsg, filePath, null, null, 3);
            }
        });
    }


    /**
     * Needs both dialogId and syncKey. If either is null, or the DAO finds nothing, it returns
     * null; when several rows match, the first one is used.
     */
    @Override
    public DialogMsg getBySyncKey(Long dialogId, int chatType, Long syncKey) {
        DialogMsg result = null;
        if (null != dialogId && null != syncKey) {
            List<DialogMsg> dialogMsg = dialogMsgDao.queryDialogMsg(dialogId, chatType, syncKey);
            if (null != dialogMsg && 0 < dialogMsg.size()) {
                result = dialogMsg.get(0);
            }
        } else {
            LogUtil.e("ChatError", "dialogId or syncKey is null");
        }
        return result;
    }

    /**
     * Deferred form of getBySyncKey: the query runs on the io scheduler at subscription time.
     * Every branch emits exactly one item and then completes; the item is null when nothing
     * matched or an argument was null.
     */
    @Override
    public Observable<DialogMsg> getBySyncKeyAsync(final Long dialogId, final int chatType, final Long syncKey) {
        return Observable.create(new Observable.OnSubscribe<DialogMsg>() {
            @Override
            public void call(Subscriber<? super DialogMsg> subscriber) {
                if (null != dialogId && null != syncKey) {
                    List<DialogMsg> dialogMsgList = dialogMsgDao.queryDialogMsg(dialogId, chatType, syncKey);
                    if (null != dialogMsgList && 0 < dialogMsgList.size()) {
                        subscriber.onNext(dialogMsgList.get(0));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                } else {
                    LogUtil.e("ChatError", "dialogId or syncKey is null");
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io());
    }

    /**
     * 文本消息发送后，服务器的的回调
     */
    private void dealWithSendTextOnReceive(Request request, Response response,
                                           OnSendTextMsgListener listener, boolean isSingleChat) {
        // Reply handler for sendText, reSendText and reSendTextContentMsg. It keeps the same order
        // as dealSendTextContentMsgReceive: the listener before the status-2 write on success, and
        // the status-3 write before the listener on failure.
        LogUtil.d(TAG, "request:" + request);
        LogUtil.d(TAG, "response:" + response);
        String msgId = getMsgId(request, isSingleChat);
        if (null != response && response.isSuccess()) {
            if (null != listener) {
                listener.onSuccess(msgId);
            }
            MessageResponseEntity responseEntity = (MessageResponseEntity) response.getResponseEntity();
            if (null != responseEntity) {
                updateDialogMsg(msgId, responseEntity.getSyncKey(), 2);
            } else {
                LogUtil.e("request entity or response entity is null.");
            }
        } else {
            // A null response counts as failure, so the row goes to 3 and the listener gets a null
            // reason.
            updateDialogMsg(msgId, null, 3);
            if (null != listener) {
                listener.onFailure(msgId, null != response ? response.toString() : null);
            }
            if (null != response) {
                LogUtil.w("send text msg fail:" + response.getResponseEntity());
            }
        }
    }


    /**
     * Same field mapping as createGroupTextContentDialogMsg but without the null-entity guard;
     * sendText checks the entity before calling it.
     */
    private void createGroupDialogMsgIfNoExists(MessageRequestEntity entity, int msgStatus) {
        DialogMsg existMsg = dialogMsgDao.queryByMsgId(entity.getMsgId());
        if (existMsg == null) {
            DialogMsg dialogMsg = new DialogMsg();
            dialogMsg.setImAccountId(entity.getImAccountId());
            dialogMsg.setBelongToImAccountId(entity.getImAccountId());
            dialogMsg.setDialogId(entity.getDialogId());
            dialogMsg.setMsg(entity.getMsg());
            dialogMsg.setMsgId(entity.getMsgId());
            dialogMsg.setMsgStatus(msgStatus);
            int chatType = entity.getContentType() == 3 ? 1 : 0;
            dialogMsg.setChatType(chatType);
            dialogMsg.setMsgType(entity.getMsgType());
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsgDao.create(dialogMsg);
            LogUtil.i("create dialogmsg:" + dialogMsg);
        } else {
            LogUtil.w("dialogmsg has exists:" + existMsg.getMsgId());
        }
    }

    /**
     * Single-chat variant: the receiver id becomes the dialog id, and content type 3 gives
     * chatType 1. The caller has already rejected a null entity.
     */
    private void createSingleDialogMsgIfNoExists(SingleMessageRequestEntity entity, int msgStatus) {
        DialogMsg existMsg = dialogMsgDao.queryByMsgId(entity.getMsgId());
        if (existMsg == null) {
            DialogMsg dialogMsg = new DialogMsg();
            dialogMsg.setImAccountId(entity.getAccountId());
            dialogMsg.setBelongToImAccountId(entity.getAccountId());
            dialogMsg.setDialogId(entity.getReceiverId());
            dialogMsg.setMsg(entity.getMessage());
            dialogMsg.setMsgId(entity.getMsgId());
            dialogMsg.setMsgStatus(msgStatus);

            int chatType = entity.getContentType() == 3 ? 1 : 0;
            dialogMsg.setChatType(chatType);
            dialogMsg.setMsgType(entity.getMsgType());
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsgDao.create(dialogMsg);
            LogUtil.i("create dialogmsg:" + dialogMsg);
        } else {
            LogUtil.w("dialogmsg has exists:" + existMsg.getMsgId());
        }


    }

    /**
     * 根据消息Id,同步key,新的状态
     */
    private boolean updateDialogMsg(String msgId, Long syncKey, int newStatus) {
        // Reads the row by msgId, applies a non-null syncKey, applies the new status only if
        // canChangeMsgStatus allows it, and writes the row either way. Example: a row at 2 with
        // newStatus 1 keeps 2 but still takes any sync key and is saved. It returns the DAO
        // result, or false when no row exists.
        boolean result = false;
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg != null) {
            if (syncKey != null) {
                dialogMsg.setSyncKey(syncKey);
            }
            if (canChangeMsgStatus(dialogMsg.getMsgStatus(), newStatus)) {
                dialogMsg.setMsgStatus(newStatus);
            } else {
                LogUtil.w("msgStatus can not be change from " + dialogMsg.getMsgStatus() + " to " + newStatus);
            }
            result = dialogMsgDao.update(dialogMsg);
            if (result) {
                LogUtil.i("update dialogmsg success:" + dialogMsg);
            } else {
                LogUtil.e("update dialogmsg fail.");
            }
        } else {
            LogUtil.w("dialogmsg(msgId = " + msgId + ") is null.");
        }
        return result;
    }

    /**
     * Only two moves are refused: from 2 to 1 and from 6 to 4. Every other pair is allowed,
     * including repeating the same status. So a resend that runs after its reply cannot pull a row
     * back from 2.
     */
    private boolean canChangeMsgStatus(int oldStatus, int newStatus) {
        if ((oldStatus == 2 && newStatus == 1)
                || (oldStatus == 6 && newStatus == 4)) {
            return false;
        }
        return true;
    }

    /**
     * 收到token
     */
    private void dealDownloadTokenOnSuccess(final DialogMsg dialogMsg, boolean isSingleChat,
                                            final String filePath, final String key, final String downloadUrl) {
        // Builds a voice description from the upload key, the download URL, the file's duration
        // and the msgId. It sends the description as group with type 4 or single with type 3, and
        // the reply writes 2 or 3. A file whose duration reads as zero or less is marked 3 without
        // sending.
        int voiceTime = AmrUtil.getAmrDuration(filePath);

        if (voiceTime <= 0) {
            updateForReSendSliceVoice(dialogMsg, filePath, key, downloadUrl, 3);
            LogUtil.e("weichat voice time <= 0,voiceTime:" + voiceTime);
            return;
        }
        VoiceDescEntity voiceDesc = new VoiceDescEntity();
        voiceDesc.setResoureKey(key);
        voiceDesc.setStoreAddr(downloadUrl);
        voiceDesc.setVocTime(voiceTime);
        // The row's msgId is sent as the group id, matching how voice rows are keyed.
        voiceDesc.setGroupId(dialogMsg.getMsgId());


        if (!isSingleChat) {
            SyncPushClient.sendGroupVoiceDesc(dialogMsg.getDialogId(), dialogMsg.getMsgId(), voiceDesc, 4,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            // The reply's success flag alone picks status 2 or 3; the key and URL
                            // are stored in both cases.
                            if (response.isSuccess()) {
                                updateForReSendSliceVoice(dialogMsg, filePath, key, downloadUrl, 2);
                            } else {
                                updateForReSendSliceVoice(dialogMsg, filePath, key, downloadUrl, 3);
                            }
                        }
                    });
        } else {
            SyncPushClient.sendSingleVoiceDesc(dialogMsg.getDialogId(), dialogMsg.getMsgId(), voiceDesc, 3,
                    new OnReceiveListener() {
                        @Override
                        public void onReceive(Request request, Response response) {
                            if (response.isSuccess()) {
                                updateForReSendSliceVoice(dialogMsg, filePath, key, downloadUrl, 2);
                            } else {
                                updateForReSendSliceVoice(dialogMsg, filePath, key, downloadUrl, 3);
                            }
                        }
                    });
        }
    }

    /**
     * 更新原有的消息
     */
    private void updateForReSendSliceVoice(DialogMsg dialogMsg, String filePath, String key, String downloadUrl, int msgStatus) {
        // Rebuilds the row's voice JSON with the given path, the file's current duration, and the
        // key and remote URL as passed, nulls included. It then writes msgStatus directly, without
        // the canChangeMsgStatus check. A body whose parse yields null is replaced by a fresh
        // voice message.
        VoiceMessage voiceMsg = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")),
                VoiceMessage.class);
        if (voiceMsg == null) {
            voiceMsg = new VoiceMessage();
        }
        voiceMsg.setLocalUrl(filePath);
        voiceMsg.setTime(AmrUtil.getAmrDuration(filePath));
        voiceMsg.setKey(key);
        voiceMsg.setRemoteUrl(downloadUrl);
        dialogMsg.setMsg(voiceMsg.toJSON().getBytes(Charset.forName("utf-8")));
        dialogMsg.setMsgStatus(msgStatus);
        if (dialogMsgDao.update(dialogMsg)) {
            LogUtil.i("update dialogmsg success:" + dialogMsg);
        } else {
            LogUtil.e("update dialogmsg fail");
        }
    }

    /**
     * 从聊天信息表读取语音消息
     */
    private VoiceMessage getVoiceMessage(String groupOrMsgId) {
        // The id may be a group id, because rows made while sending slices are keyed by it. It
        // returns null when no row matches; otherwise it returns whatever JSONUtil.fromJSON yields
        // for the body.
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(groupOrMsgId);
        VoiceMessage voiceMessage;
        if (null != dialogMsg) {
            voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")),
                    VoiceMessage.class);
        } else {
            LogUtil.w("dialogMsg is null.");
            voiceMessage = null;
        }
        return voiceMessage;
    }

    /**
     * 写录音文件至本地
     *
     * @param voiceData 内容数据
     * @param dirPath   文件夹路径
     * @param filePath  文件路径
     */
    private void saveVoiceDataAsAmrFile(byte[] voiceData, String dirPath, String filePath) {
        // Null or empty data does nothing. The folder is created if missing. IO errors are only
        // logged, so a partly written file can remain.
        if (null == voiceData || 0 == voiceData.length) {
            LogUtil.w("slice voice data is null.");
            return;
        }
        LogUtil.i("start to save voice msg as file,size:" + voiceData.length);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(filePath);
        FileOutputStream fw = null;
        try {
            // Opening with append set to true makes repeated calls add slices to the end of the
            // file instead of replacing it.
            fw = new FileOutputStream(file, true);
            fw.write(voiceData);
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        LogUtil.i("save voice msg as file finished,local url is:" + filePath);
    }

    /**
     * 添加语音描述至聊天信息表
     */
    private boolean addVoiceMsgDesc(SliceSender sliceSender, long imAccountId, String groupId, int msgStatus,
                                    Long syncKey, VoiceMessage voiceMessage, boolean isSingleChat) {
        // Creates or updates the voice row keyed by groupId, and returns false for a null groupId.
        // A new row gets the dialog id from the sender, msgType 2, chatType 1 for single or 0 for
        // group, and the given status. An existing row gets only the new status, the sync key and,
        // when present, the voice JSON. Returns the DAO result.
        boolean result = false;
        if (groupId == null) {
            LogUtil.e(TAG, "----------------addVoiceMsgDesc msgId==null---------------");
            return false;
        }

        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(groupId);
        // The sender is cast to the type that isSingleChat selects; the resulting dialog id is
        // used only when a new row is created.
        long dialogId = !isSingleChat ? ((GroupSliceSender) sliceSender).getDialogId() :
                ((SingleSliceSender) sliceSender).notifyFailed();
        if (dialogMsg == null) {
            dialogMsg = new DialogMsg();
            dialogMsg.setDialogId(dialogId);
            dialogMsg.setImAccountId(imAccountId);
            dialogMsg.setMsgType(2);
            if (null != voiceMessage) {
                dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
            } else {
                LogUtil.w("voiceMessage is null.");
            }
            dialogMsg.setMsgStatus(msgStatus);
            dialogMsg.setChatType(isSingleChat ? 1 : 0);
            dialogMsg.setMsgId(groupId);
            dialogMsg.setBelongToImAccountId(imAccountId);
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            // The assignment inside the condition both records and tests the create result that
            // the method returns.
            if ((result = dialogMsgDao.create(dialogMsg))) {
                LogUtil.i("create dialogmsg success:" + dialogMsg);
            } else {
                LogUtil.e("create dialogmsg fail.");
            }
        } else {
            dialogMsg.setMsgStatus(msgStatus);
            // The sync key is set as passed: null from the first slice and from the failure
            // callback, the server key from the success callback.
            dialogMsg.setSyncKey(syncKey);
            if (null != voiceMessage) {
                dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
            } else {
                LogUtil.w("voiceMessage is null.");
            }
            if ((result = dialogMsgDao.update(dialogMsg))) {
                LogUtil.i("update dialogmsg success:" + dialogMsg);
            } else {
                LogUtil.e("update dialogmsg error." + dialogMsg);
            }
        }
        return result;
    }

    /**
     * 删除数据库对应消息语音数据描述
     */
    private void removeVoiceDescMsg(String msgId) {
        // The lookup only decides which log line appears; a delete is attempted only for an
        // existing row.
        if (null != dialogMsgDao.queryByMsgId(msgId)) {
            if (dialogMsgDao.deleteByMsgId(msgId)) {
                LogUtil.i("delete dialog msg successfully,msgId:" + msgId);
            } else {
                LogUtil.w("delete dialog msg failed,msgId:" + msgId);
            }
        } else {
            LogUtil.w("no find the dialog msg,msgId:" + msgId);
        }
    }

    /**
     * Writes the watch location into the stored JSON. msgType 1 rows are parsed as TextMessage and
     * msgType 2 rows as VoiceMessage; any other type is left alone. An unknown msgId or a null
     * parse result returns without writing.
     */
    @Override
    public void updateWatchLocation(String msgId, String watchLocation) {
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg == null) {
            LogUtil.e("dialogmsg is null,msgId:" + msgId);
            return;
        }
        int msgType = dialogMsg.getMsgType();
        if (msgType == 1) {
            TextMessage textMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                            Charset.forName("utf-8")),
                    TextMessage.class);
            if (null == textMessage) {
                LogUtil.e("textMessage is null.");
                return;
            }
            textMessage.setWatchLocation(watchLocation);
            dialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
            dialogMsgDao.update(dialogMsg);
        } else if (msgType == 2) {
            VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                            Charset.forName("utf-8")),
                    VoiceMessage.class);
            if (null == voiceMessage) {
                LogUtil.e("voiceMessage is null.");
                return;
            }
            voiceMessage.setWatchLocation(watchLocation);
            dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
            dialogMsgDao.update(dialogMsg);
        } else {
            LogUtil.d("nothing happened.");
        }
    }

    /**
     * Same edit on the io scheduler. The method returns nothing, and the null items emitted inside
     * only mark that the work finished.
     */
    @Override
    public void updateWatchLocationAsync(final String msgId, final String watchLocation) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
                if (dialogMsg == null) {
                    LogUtil.e("dialogmsg is null,msgId:" + msgId);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                int msgType = dialogMsg.getMsgType();
                if (msgType == 1) {
                    TextMessage textMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                                    Charset.forName("utf-8")),
                            TextMessage.class);
                    if (null == textMessage) {
                        LogUtil.e("textMessage is null.");
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    } else {
                        textMessage.setWatchLocation(watchLocation);
                        dialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
                        dialogMsgDao.update(dialogMsg);
                    }
                } else if (msgType == 2) {
                    VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                                    Charset.forName("utf-8")),
                            VoiceMessage.class);
                    if (null == voiceMessage) {
                        LogUtil.e("voiceMessage is null.");
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return;
                    } else {
                        voiceMessage.setWatchLocation(watchLocation);
                        dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
                        dialogMsgDao.update(dialogMsg);
                    }
                } else {
                    LogUtil.d("nothing happened.");
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).C();
    }

    /**
     * Overwrites the voice duration inside the JSON and the row's createTime with the given
     * values. A missing row or a null parse result returns without writing.
     */
    @Override
    public void updateTime(String msgId, int vocTime, long time) {
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg == null) {
            return;
        }

        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                        Charset.forName("utf-8")),
                VoiceMessage.class);
        if (null == voiceMessage) {
            LogUtil.e("voiceMessage is null.");
            return;
        }
        voiceMessage.setTime(vocTime);
        dialogMsg.setCreateTime(time);

        dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
        dialogMsgDao.update(dialogMsg);
    }

    /**
     * Async form on the io scheduler. When no row matches it returns without emitting or
     * completing; the other paths emit null and complete.
     */
    @Override
    public void updateTimeAsync(final String msgId, final int vocTime, final long time) {
        Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
                if (dialogMsg == null) {
                    return;
                }

                VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(),
                                Charset.forName("utf-8")),
                        VoiceMessage.class);
                if (null == voiceMessage) {
                    LogUtil.e("voiceMessage is null.");
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }
                voiceMessage.setTime(vocTime);
                dialogMsg.setCreateTime(time);

                dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
                dialogMsgDao.update(dialogMsg);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).C();
    }

    /**
     * Maps the cloud address constant to its getV value, or to null for a null entity. No
     * scheduler is set here, so the work runs wherever the proxy's observable runs.
     */
    @Override
    public Observable<String> getEmojiCloudAddrAsync() {
        return chatHttpServiceProxy.getEmojiCloudAddr().map(new Func1<ConstantEntity, String>() {
            @Override
            public String call(ConstantEntity constantEntity) {
                return constantEntity != null ? constantEntity.getV() : null;
            }
        });
    }
}
