/*
 * Stores read receipts that arrive as IM messages and tells the chat module when one is saved.
 * insertReadMsgReceiptStatus takes the dialog id, creation time and message id from the outer
 * message data. It then decodes the message content twice: first into IMReadMsgResult, then that
 * result's content string into IMReadMsgEntity, whose message id and type complete the row. The
 * remaining methods pass straight through to ReadMsgReceiptDao. Callers get the object from
 * getInstance, which asks ServiceFactory for this class, and the constructor is private.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.watch.view.weichat.bean.IMReadMsgEntity;
import com.brirevan.watch.view.weichat.bean.IMReadMsgResult;
import com.brirevan.watch.dao.dialog.ReadMsgReceiptDao;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.service.ReadMsgReceiptService;

import java.util.List;

/**
 * 已读确认消息回执服务实现类
 *
 */
public class ReadMsgReceiptServiceImpl extends BusinessService implements ReadMsgReceiptService{

    private static final String TAG = "ReadMsgReceiptServiceImpl";

    /**
     * ReadMsgReceipt数据库操作类
     */
    private ReadMsgReceiptDao receiptDao;

    /**
     * The object comes from ServiceFactory, keyed by this class, and is cast to the service
     * interface.
     */
    public static ReadMsgReceiptService getInstance(Context context){
        return (ReadMsgReceiptService) ServiceFactory.getBusinessService(context,ReadMsgReceiptServiceImpl.class);
    }

    private ReadMsgReceiptServiceImpl(Context context){
        super(context);
        receiptDao = new ReadMsgReceiptDao(context);
        // Keeps the application context rather than the one passed in; the DAO has already been
        // built from the passed context.
        this.context = context.getApplicationContext();
    }
    /**
     * 插入一条已读确认消息回执到数据库
     * @param msgData 包含消息内容
     * @param acountId 接收该消息的手表账号id
     */
    @Override
    public void insertReadMsgReceiptStatus(ImMessageData msgData,long acountId) {
        // Outer fields are set first, but any failed step below returns early, so the half-filled
        // receipt is dropped and nothing reaches the database.
        ReadMsgReceipt receipt = new ReadMsgReceipt();
        receipt.setDialogId(msgData.getDialogId());
        receipt.setCreateTime(msgData.getCreateTime());
        receipt.setMsgId(msgData.getMsgId());
        receipt.setImAccountId(acountId);

        ImMessage imMessage = msgData.getMessage();
        if(null ==  imMessage){
            LogUtil.e(TAG,"insertReadMsgReceiptStatus 数据库插入失败，message为空");
            return;
        }
        String content = imMessage.getContent();

        if (TextUtils.isEmpty(content)) {
            LogUtil.e(TAG, "read msg receipt:content is null");
            return;
        }

        IMReadMsgResult imReadMsgResult = JSONUtil.fromJSON(content,IMReadMsgResult.class);
        if(null ==  imReadMsgResult){
            LogUtil.e(TAG,"insertReadMsgReceiptStatus 数据库插入失败，msgid为空");
            return;
        }
        String imReadMsgEntityJson = imReadMsgResult.getContent();

        if (TextUtils.isEmpty(imReadMsgEntityJson)) {
            LogUtil.e(TAG, "read msg receipt:imReadMsgEntityJson is null");
            return;
        }

        // Second decode: the result's content is itself a JSON string, so an empty or unparsable
        // inner payload also ends the call with only a log line.
        IMReadMsgEntity imReadMsgEntity = JSONUtil.fromJSON(imReadMsgEntityJson,IMReadMsgEntity.class);
        if(imReadMsgEntity == null){
            LogUtil.e(TAG, "imReadMsgEntity ==null");
            return;
        }

        // readMsgId comes from the inner entity and is kept apart from msgId, which was set from
        // the outer message data.
        receipt.setReadMsgId(imReadMsgEntity.getMsgId());
        receipt.setType(imReadMsgEntity.getType());

        // Observers get the entity only when the DAO reports a successful insert; a false result
        // skips both the notification and the info log.
        if(receiptDao.insert(receipt)){
            // 5：已读状态更新
            ChatModuleObserverManager.getInstance().notifyObservers(imReadMsgEntity,5);
            LogUtil.i(TAG,"通知微聊界面更新，某条消息的已读状态 msgid="+imReadMsgEntity.getMsgId());
        }
    }

    /**
     * 插入多条IMReadMsgReceipt实体到数据库中
     * @param receiptList 多个IMReadMsgReceipt实体
     */
    @Override
    public boolean insertReadMsgReceiptList(List<ReadMsgReceipt> receiptList) {
        return receiptDao.insertForBatch(receiptList);
    }

    /**
     * 根据已读确认消息回执id读取所有该id的数据
     * @param msgId 已读确认消息回执id
     */
    @Override
    public List<ReadMsgReceipt> queryReadMsgReceiptList(String msgId) {
        return receiptDao.queryReadMsgReceiptList(msgId);
    }

    @Override
    public void deleteAllData() {
        receiptDao.clearTableData();
    }
}
