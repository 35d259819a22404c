/*
 * Stores read receipts that arrive as IM messages and tells the chat UI through EventBus when one
 * is saved. insertReadMsgReceiptStatus copies ids and time from the incoming message, then unwraps
 * a two-level JSON payload to find the type and id of the message that was read. It writes the
 * receipt only for types 101, 102 and 103. queryReadMsgReceiptList reads stored receipts back by
 * message id through the same DAO.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.watch.dao.dialog.ReadMsgReceiptDao;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.weichat.ReadMsgReceiptService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.activity.event.ReadMsgReceiptEvent;
import com.brirevan.watch.view.weichat.bean.IMReadMsgEntity;
import com.brirevan.watch.view.weichat.bean.IMReadMsgResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已读消息的回执：将回执存入数据库，并且发送EventBus通知微聊界面ui更新
 */
public class ReadMsgReceiptServiceImpl extends BusinessService implements ReadMsgReceiptService {

    private static final String TAG = ReadMsgReceiptServiceImpl.class.getSimpleName();

    private ReadMsgReceiptDao mReadMsgReceiptDao;

    public static ReadMsgReceiptService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context,
                ReadMsgReceiptServiceImpl.class);
    }

    private ReadMsgReceiptServiceImpl(Context context) {
        super(context);
        mReadMsgReceiptDao = new ReadMsgReceiptDao(context);
        // Replaces the context set by super with the application context; the DAO above was
        // already built with the context that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 读取到返回的短信已读状态的IMmessage保存到数据库中，并且
     * 发送EventBus通知微聊界面数据更新
     * @param mImMessageData
     * @param imAccountId
     */
    @Override
    public void insertReadMsgReceiptStatus(ImMessageData mImMessageData, long imAccountId) {
        // 将获取到IM发送过来的IMMessage转换为ReadMsgReceipt保存到数据库中
        ReadMsgReceipt readMsgReceipt = new ReadMsgReceipt();
        // mImMessageData must not be null, because its getters are called before any check. These
        // fields are set before parsing, so a receipt that fails a later check is simply
        // discarded.
        readMsgReceipt.setDialogId(mImMessageData.getDialogId());
        readMsgReceipt.setCreateTime(mImMessageData.getCreateTime());
        readMsgReceipt.setMsgId(mImMessageData.getMsgId());
        readMsgReceipt.setImAccountId(imAccountId);
        ImMessage message = mImMessageData.getMessage();
        if (message == null) {
            LogUtil.e(TAG, "insertReadMsgReceiptStatus \u6570\u636e\u5e93\u63d2\u5165\u5931\u8d25\uff0cmessage\u4e3a\u7a7a");
        } else {
            //获取接口的返回的json对象
            String json = message.getContent();
            if (TextUtils.isEmpty(json)) {
                LogUtil.e(TAG, "read msg receipt:content is null");
            }else{
                // The message content is JSON whose own content field holds a second JSON string,
                // and both levels must parse for the receipt to be stored.
                IMReadMsgResult imRouterCenterEntity = JSONUtil.fromJSON(json, IMReadMsgResult.class);
                if (imRouterCenterEntity == null) {
                    LogUtil.e(TAG, "insertReadMsgReceiptStatus \u6570\u636e\u5e93\u63d2\u5165\u5931\u8d25\uff0cmsgid\u4e3a\u7a7a");
                }else{
                    String imReadMsgEntityJson = imRouterCenterEntity.getContent();
                    if (TextUtils.isEmpty(imReadMsgEntityJson)) {
                        LogUtil.e(TAG, "read msg receipt:imReadMsgEntityJson is null");
                    }else {
                        IMReadMsgEntity imReadMsgEntity = JSONUtil.fromJSON(imReadMsgEntityJson, IMReadMsgEntity.class);
                        if (imReadMsgEntity == null) {
                            LogUtil.e(TAG, "imReadMsgEntity ==null");
                            return;
                        }
                        // TODO: type需要枚举

                        // 只处理类型为101、102、103的已读回执
                        if (imReadMsgEntity.getType() == 101 || imReadMsgEntity.getType() == 103 ||imReadMsgEntity.getType() == 102) {
                            // 存入数据库
                            readMsgReceipt.setReadMsgId(imReadMsgEntity.getMsgId());
                            // msgId holds the id of the incoming receipt message, while readMsgId
                            // holds the id of the message marked as read, taken from the inner
                            // entity.
                            boolean result = mReadMsgReceiptDao.insert(readMsgReceipt);
                            // The UI event is posted only when the insert succeeds, so a failed
                            // write brings no screen update.
                            if (result) {
                                //通知微聊界面更新
                                ReadMsgReceiptEvent receiptEvent = new ReadMsgReceiptEvent();
                                receiptEvent.setType(10000001);
                                // Subscribers get the parsed inner entity as data, not the stored
                                // ReadMsgReceipt.
                                receiptEvent.setData(imReadMsgEntity);
                                EventBus.getDefault().post(receiptEvent);
                                LogUtil.i(TAG, "\u901a\u77e5\u5fae\u804a\u754c\u9762\u66f4\u65b0\uff0c\u67d0\u6761\u6d88\u606f\u7684\u5df2\u8bfb\u72b6\u6001 msgid=" + imReadMsgEntity.getMsgId());
                            }
                        } else{
                            LogUtil.e(TAG, "insertReadMsgReceiptStatus \u4e0d\u6ee1\u8db3\u7c7b\u578b\u6761\u4ef6\uff0cimReadMsgEntity.getType():" + imReadMsgEntity.getType());
                            return;
                        }
                    }

                }
            }

        }
    }

    @Override
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String msgId) {

        // Passes msgId to the DAO unchanged, with no empty or null check here.
        return mReadMsgReceiptDao.queryReadMsgReceiptList(msgId);
    }

}
