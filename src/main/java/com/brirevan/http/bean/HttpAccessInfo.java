package com.brirevan.http.bean;

/**
 * 一个接口当天的访问记录，用于限制访问频率和统计流量
 */
public class HttpAccessInfo {

    private String url;
    private String firstDate;
    private String updateDate;
    /**
     * 当前计数窗口的开始时刻，毫秒
     */
    private long callTime;
    /**
     * 当前计数窗口内的调用次数
     */
    private int callCount;
    /**
     * 当天调用总次数
     */
    private int totalCount;
    private boolean exceptionFlag;
    private long costBytes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public void increaseCallCount() {
        callCount++;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void increaseTotalCount() {
        totalCount++;
    }

    public void setExceptionFlag(boolean exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    public void addCostBytes(long bytes) {
        if (bytes > 0) {
            costBytes += bytes;
        }
    }

    @Override
    public String toString() {
        return "HttpAccessInfo{url='" + url + "', firstDate='" + firstDate + "', updateDate='" + updateDate
                + "', callTime=" + callTime + ", callCount=" + callCount + ", totalCount=" + totalCount
                + ", exceptionFlag=" + exceptionFlag + ", costBytes=" + costBytes + '}';
    }
}
