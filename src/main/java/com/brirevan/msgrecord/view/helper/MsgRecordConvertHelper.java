package com.brirevan.msgrecord.view.helper;

import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.SrvMsgRecord;

/**
 * Turns a message record as the server sends it into the row the message centre stores.
 */
public class MsgRecordConvertHelper {

    public static MsgRecord convertToMsgRecord(SrvMsgRecord srvMsgRecord) {
        MsgRecord msgRecord = new MsgRecord();
        msgRecord.setMsgId(srvMsgRecord.getMsgId());
        // the id by which MsgRecordDao.saveRecord finds a record delivered twice
        msgRecord.setuMsgId(srvMsgRecord.getMsgId());
        msgRecord.setMobileId(srvMsgRecord.getMobileId());
        msgRecord.setWatchId(srvMsgRecord.getWatchId());
        msgRecord.setActivityId(srvMsgRecord.getActivityId());
        msgRecord.setTitle(srvMsgRecord.getTitle());
        msgRecord.setContent(srvMsgRecord.getContent());
        // The server leaves type, status and time out of some records; the row keeps 0 then.
        if (srvMsgRecord.getType() != null) {
            msgRecord.setType(srvMsgRecord.getType());
        }
        if (srvMsgRecord.getStatus() != null) {
            msgRecord.setStatus(srvMsgRecord.getStatus());
        }
        if (srvMsgRecord.getCreateTime() != null) {
            msgRecord.setCreateTime(srvMsgRecord.getCreateTime());
        }
        msgRecord.setPushNotice(srvMsgRecord.getPushNotice());
        msgRecord.setLocation(srvMsgRecord.getLocation());
        msgRecord.setAddress(srvMsgRecord.getAddress());
        return msgRecord;
    }
}
