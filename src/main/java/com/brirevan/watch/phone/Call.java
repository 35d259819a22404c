package com.brirevan.watch.phone;

/**
 * The call that a phone request is about: the watch asked to call and the number to dial. The
 * controller keeps it (setCallInfo) while a request is cancelled before its result came back.
 */
public class Call {

    private final String watchId;
    private final String phoneNum;

    public Call(String watchId, String phoneNum) {
        this.watchId = watchId;
        this.phoneNum = phoneNum;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
