/*
 * Per-URL request counter for a one-minute window, updated by RequestCountManager while it holds
 * its lock. windowStart begins at 0, which isWithinMinutes treats as no window, so the first
 * request for a URL goes through resetWindow.
 */
package com.brirevan.http.okhttp.netcount;

import com.brirevan.http.HttpLogTag;

public class RequestCountInfo {
    private static final String TAG = HttpLogTag.tag("RequestCountInfo");

    RequestCountInfo(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

    long getWindowStart(){
        return windowStart;
    }

    void setWindowStart(long windowStart){
        this.windowStart = windowStart;
    }

    int getCount(){
        return count;
    }

    void setCount(int count){
        this.count = count;
    }

    void increment(){
        this.count ++;
    }

    private String url;
    private long windowStart;//起始时间
    private int count;//url请求次数

    /**
     * Starts a new window and counts the current request, so count becomes 1, not 0.
     */
    public void resetWindow(long currentTime) {
        this.windowStart = currentTime;
        this.count = 1;
    }
}
