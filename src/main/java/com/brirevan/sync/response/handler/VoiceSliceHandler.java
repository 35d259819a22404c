/*
 * Routes pushed voice slices to a receiver per group. Each response not sent by the local account
 * has its byte payload parsed as a VoiceSliceEntity. The slice then goes to the SliceReceiver
 * stored in SliceReceiverManager under its group id. The first slice of a group creates that
 * receiver with the sender's account and registration ids and stores it.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.response.VoiceSliceResponseEntity;
import com.brirevan.sync.entity.voice.VoiceSliceEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.util.TLVObjectUtil;
import com.brirevan.sync.voice.SliceReceiver;
import com.brirevan.sync.voice.SliceReceiverManager;

public class VoiceSliceHandler extends SyncHandler {
    /**
     * Fetched once from the application in the constructor and reused for every slice.
     */
    private SliceReceiverManager sliceReceiverManager;

    public VoiceSliceHandler(SyncApplication syncApplication) {
        super(syncApplication);
        this.sliceReceiverManager = syncApplication.getSliceReceiverManager();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void handleResponse(Request request, Response response) {
        VoiceSliceResponseEntity voiceSliceResponseEntity = (VoiceSliceResponseEntity) response.getResponseEntity();
        // Slices from the local account are dropped with a warning; all others go to
        // dispatchSlice.
        if (!this.application.getDataSourceManager().isSelfMessage(voiceSliceResponseEntity.getImAccountId())) {
            dispatchSlice(response);
            return;
        }
        LogUtil.w("SYNC-PUSH", "the msg is sent by yourself,imAccountId:" + voiceSliceResponseEntity.getImAccountId());
    }


    /**
     * Any failure, including a payload that does not parse, is caught and logged, so one bad slice
     * ends only its own handling. A new receiver handles the first slice before putSliceReceiver
     * stores it, and later slices of that group go to the stored receiver.
     */
    private void dispatchSlice(Response response) {
        VoiceSliceResponseEntity voiceSliceResponseEntity = (VoiceSliceResponseEntity) response.getResponseEntity();
        byte[] msg = voiceSliceResponseEntity.getMsg();
        try {
            VoiceSliceEntity voiceSliceEntity = TLVObjectUtil.parseEntity(msg, VoiceSliceEntity.class);
            SliceReceiver sliceReceiver = this.sliceReceiverManager.getSliceReceiver(voiceSliceEntity.getGroupId());
            if (sliceReceiver == null) {
                SliceReceiver newReceiver = new SliceReceiver(voiceSliceResponseEntity.getImAccountId(), voiceSliceResponseEntity.getRegistId());
                newReceiver.handleSlice(voiceSliceEntity);
                this.sliceReceiverManager.putSliceReceiver(voiceSliceEntity.getGroupId(), newReceiver);
                return;
            }
            sliceReceiver.handleSlice(voiceSliceEntity);
        } catch (Throwable throwable) {
            LogUtil.e("SYNC-PUSH", throwable);
        }
    }
}
