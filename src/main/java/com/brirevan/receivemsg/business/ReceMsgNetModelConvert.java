/*
 * Static converters from the receive-message beans to their database beans, copying field by
 * field; the bean id goes into the DB bean's own message-id field. Only the switch converter
 * accepts null input.
 */
package com.brirevan.receivemsg.business;

import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.receivemsg.bean.ReceiveMsgSwitch;
import com.brirevan.receivemsg.bean.WatchMsgContent;

/**
 * <p>模型转换</p>
 */

public class ReceMsgNetModelConvert 
{
    
    /**
     * 收信开关信息
     * 
     * @param receiveMsgSwitch 收信开关
     * 
     */
    public static DbReceiveMsgSwitch toDbReceiveMsgSwitch(ReceiveMsgSwitch receiveMsgSwitch) 
    {
        // A null switch yields null, so passing the result on to
        // ReceiveMsgSwitchDao.rxInsertSwitch or rxUpdateSwitch gives a null Observable rather than
        // an exception.
        if (receiveMsgSwitch == null) 
        {
            return null;
        }
        
        DbReceiveMsgSwitch dbReceiveMsgSwitch = new DbReceiveMsgSwitch();
        
        dbReceiveMsgSwitch.setReceiveMsgId(receiveMsgSwitch.getId());
        dbReceiveMsgSwitch.setMobileId(receiveMsgSwitch.getMobileId());
        dbReceiveMsgSwitch.setWatchId(receiveMsgSwitch.getWatchId());
        dbReceiveMsgSwitch.setCollectionNote(receiveMsgSwitch.getCollectionNote());
        dbReceiveMsgSwitch.setCollectionNoteSN(receiveMsgSwitch.getCollectionNoteSN());
        
        return dbReceiveMsgSwitch;
    }

    
    /**
     * 手表消息
     * 
     * @param watchMsgContent 手表消息
     * @param mobileId 手机ID
     */
    public static DbWatchMsgContent toDbWatchMsgContent(WatchMsgContent watchMsgContent, String mobileId) 
    {
        // There is no null check here, so a null message throws NullPointerException on the first
        // getter. The isCheck and isDelete flags are not copied.
        DbWatchMsgContent dbWatchMsgContent = new DbWatchMsgContent();
        
        dbWatchMsgContent.setWatchMsgId(watchMsgContent.getId());
        dbWatchMsgContent.setWatchId(watchMsgContent.getWatchId());
        dbWatchMsgContent.setPlmn(watchMsgContent.getPlmn());
        dbWatchMsgContent.setSendNumber(watchMsgContent.getSendNumber());
        dbWatchMsgContent.setType(watchMsgContent.getType());
        dbWatchMsgContent.setAnalysis(watchMsgContent.getAnalysis());
        dbWatchMsgContent.setSmsContent(watchMsgContent.getSmsContent());
        dbWatchMsgContent.setWatchSN(watchMsgContent.getWatchSN());
        dbWatchMsgContent.setCreateTime(watchMsgContent.getCreateTime());
        // The mobile id does not come from the message bean; it is supplied by the caller and
        // becomes part of the key that ReceiveWatchMsgDao uses for lookups, deletes and duplicate
        // checks.
        dbWatchMsgContent.setMobileId(mobileId);
        
        return dbWatchMsgContent;
    }
}
