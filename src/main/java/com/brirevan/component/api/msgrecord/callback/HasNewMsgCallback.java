package com.brirevan.component.api.msgrecord.callback;

import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;

import java.util.List;

/**
 * The answer to asking the server whether the watches have new message records.
 */
public interface HasNewMsgCallback {

    void onHasNewMsgCallback(List<HasNewMsgRecord> hasNewMsgRecords);
}
