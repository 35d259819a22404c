package com.brirevan.im.core.common.voice;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the slices of the voice messages that arrive, by message key, until the whole voice
 * can be put together.
 */
public class SliceReceiverManager {
    private final Map<String, Map<Integer, byte[]>> slices = new ConcurrentHashMap<>();
    private final Map<String, String> extras = new ConcurrentHashMap<>();

    public void addSlice(String uniqueKey, int index, byte[] data, String extra) {
        if (uniqueKey == null || data == null) {
            return;
        }
        Map<Integer, byte[]> voice = slices.get(uniqueKey);
        if (voice == null) {
            voice = new ConcurrentHashMap<>();
            slices.put(uniqueKey, voice);
        }
        voice.put(index, data);
        if (extra != null) {
            extras.put(uniqueKey, extra);
        }
    }

    public String getVoiceExtra(String uniqueKey) {
        return uniqueKey == null ? null : extras.get(uniqueKey);
    }

    /**
     * The voice of slices 0..totalSliceCount-1 in order, or null while any is missing. A complete
     * voice is given out once and then forgotten.
     */
    public byte[] buildVoice(String uniqueKey, int totalSliceCount) {
        Map<Integer, byte[]> voice = uniqueKey == null ? null : slices.get(uniqueKey);
        if (voice == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < totalSliceCount; i++) {
            byte[] slice = voice.get(i);
            if (slice == null) {
                return null;
            }
            out.write(slice, 0, slice.length);
        }
        slices.remove(uniqueKey);
        extras.remove(uniqueKey);
        return out.toByteArray();
    }
}
