/*
 * Record type codes; RecorderManager encodes AMR for 0 and Opus otherwise.
 */
package com.brirevan.audio.record;

public interface RecordVoiceType {
    int TYPE_AMR = 0;
    int TYPE_OPUS = 1;
}
