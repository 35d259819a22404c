/*
 * Mutable event holder carrying an integer type code alongside watchId, toast, overStream and
 * timestamp strings. The class itself gives type no meaning.
 */
package com.brirevan.flowhelp.bean;

public class WatchFlowEvent {
    /**
     * type is a primitive int, so an event whose type was never set reports 0.
     */
    private int type;
    private String watchId;
    private String toast;
    private String overStream;
    /**
     * timestamp is stored as a String, not a numeric time, and is neither parsed nor compared
     * here.
     */
    private String timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getOverStream() {
        return overStream;
    }

    public void setOverStream(String overStream) {
        this.overStream = overStream;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // type prints without quotes because it is an int. The four String fields are quoted, and
        // any that are unset print as null.
        return "WatchFlowEvent{" +
                "type=" + type +
                ", watchId='" + watchId + '\'' +
                ", toast='" + toast + '\'' +
                ", overStream='" + overStream + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
