/*
 * Single-recipient variant of the slice sender. The base class builds each slice entity; this
 * class TLV-encodes it and wraps it with createSingleMessageRequestEntity. The request uses the
 * dialog id fixed at construction, the sender's group id, the registration id, the caller's index
 * and the end flag.
 */
package com.brirevan.sync.voice;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.entity.voice.VoiceSliceEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.util.TLVObjectUtil;

/**
 * 单发消息分片发送类
 *
 */
public class SingleSliceSender extends SliceSender {

    private long dialogId;

    protected SingleSliceSender(SyncApplication application, long dialogId) {
        super(application);
        this.dialogId = dialogId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected RequestEntity createRequestEntity(int index, VoiceSliceEntity voiceSlice, long registId, int isFin) {
        byte[] data = TLVObjectUtil.parseByteArray(voiceSlice);
        return application.getRequestEntityFactory().createSingleMessageRequestEntity(dialogId,
                50, groupId, data, registId, index, isFin);
    }

    public long getDialogId() {
        return dialogId;
    }

}
