package com.brirevan.videochat.callback;

/**
 * Call statistics in a form shared by the call engines: the bytes received and sent.
 */
public class BaseRtcStats {

    public long rxBytes;

    public long txBytes;

    @Override
    public String toString() {
        return "BaseRtcStats{rxBytes=" + rxBytes + ", txBytes=" + txBytes + '}';
    }
}
