package com.brirevan.sync.voice;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.voice.VoiceSliceEntity;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the slices of one voice message (one slice group) as they arrive, in any order.
 */
public class SliceReceiver {
    private final long imAccountId;
    private final long registId;
    private final Map<Integer, byte[]> slices = new ConcurrentHashMap<Integer, byte[]>();
    /** Index of the slice marked last (isFin 2), -1 while it has not come. */
    private volatile int lastIndex = -1;

    public SliceReceiver(long imAccountId, long registId) {
        this.imAccountId = imAccountId;
        this.registId = registId;
    }

    public void handleSlice(VoiceSliceEntity slice) {
        if (slice.getVoc() == null) {
            LogUtil.w("SYNC-PUSH", "voice slice without data,groupId:" + slice.getGroupId());
            return;
        }
        slices.put(slice.getIndex(), slice.getVoc());
        if (slice.getIsFin() == 2) {
            lastIndex = slice.getIndex();
        }
        LogUtil.d("SYNC-PUSH", "receive voice slice " + slice.getIndex() + " of group " + slice.getGroupId()
                + " from imAccountId:" + imAccountId + ",registId:" + registId);
    }

    /**
     * The voice of slices 0..sliceCount-1 in order, or null while any of them is missing.
     */
    byte[] build(int sliceCount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sliceCount; i++) {
            byte[] slice = slices.get(i);
            if (slice == null) {
                return null;
            }
            out.write(slice, 0, slice.length);
        }
        return out.toByteArray();
    }

    boolean isComplete() {
        return lastIndex >= 0 && slices.size() == lastIndex + 1;
    }
}
