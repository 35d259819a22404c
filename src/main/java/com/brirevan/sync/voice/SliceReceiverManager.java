package com.brirevan.sync.voice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The slice receivers of the voice messages being received, by slice group id (the voice id).
 */
public class SliceReceiverManager {
    private final Map<String, SliceReceiver> receivers = new ConcurrentHashMap<String, SliceReceiver>();

    public SliceReceiver getSliceReceiver(String groupId) {
        return groupId == null ? null : receivers.get(groupId);
    }

    public void putSliceReceiver(String groupId, SliceReceiver receiver) {
        if (groupId != null) {
            receivers.put(groupId, receiver);
        }
    }

    /**
     * The whole voice of sliceCount slices, or null while any slice is missing. A voice whose last
     * slice has come is given out and then forgotten.
     */
    public byte[] buildFullVoice(String voiceId, int sliceCount) {
        SliceReceiver receiver = getSliceReceiver(voiceId);
        if (receiver == null) {
            return null;
        }
        byte[] voice = receiver.build(sliceCount);
        if (voice != null && receiver.isComplete()) {
            receivers.remove(voiceId);
        }
        return voice;
    }
}
