package com.brirevan.videocall.net.request;

/**
 * Body of the request that starts a video call from this phone to a watch.
 */
public class VideoCallsRequestBean {

    private String callerId;
    private String calleeId;
    private String watchId;
    private String bindNumber;
    private int callerNetStatus;

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public int getCallerNetStatus() {
        return callerNetStatus;
    }

    public void setCallerNetStatus(int callerNetStatus) {
        this.callerNetStatus = callerNetStatus;
    }

    @Override
    public String toString() {
        return "VideoCallsRequestBean{" +
                "callerId='" + callerId + '\'' +
                ", calleeId='" + calleeId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", callerNetStatus=" + callerNetStatus +
                '}';
    }
}
