/*
 * Carries the online-state push for one watch and account, together with the constants for
 * offline, online, low power, powered on and shut down. The instance fields form the payload, and
 * toString renders them for logs. WATCH_ONLINE_STATUS_VALUE is static, so it holds one value for
 * the whole process, apart from any instance.
 */
package com.brirevan.watch.view.homepage.constants;

/**
 * 描述：手表在线状态的常量
 *
 *
 */

public class WatchOnlineStatus {

    public static final int OFFLINE = 0;          //离线

    public static final int ONLINE = 1;           //在线

    /**
     * Shares the value 2 with BatteryStatus.LOW_POWER, so onlineStatus has a third state besides 0
     * and 1.
     */
    public static final int LOW_POWER = 2;        //低电


    /**
     * WATCHOPENUP and WATCHSHUTDOWN reuse 1 and 0, the same values as ONLINE and OFFLINE. A bare
     * int cannot tell power state from online state; the field it is read from decides.
     */
    public static final int WATCHOPENUP = 1;        //手表端开机状态

    public static final int WATCHSHUTDOWN = 0;        //手表端关机状态

    /**
     * 手表上下线状态推送数据结构体
     * onlineStatus 手表上下线状态
     * accountId:  账号id
     * registId:  登陆的第三方账号id
     * watchId:  手表IMEI
     */
    private int onlineStatus;         //手表上下线状态
    private long accountId;           //账号id
    private long registId;            //登陆的第三方账号id
    private String watchId;           //手表IMEI

    /**
     * Starts at LOW_POWER (2), so a payload that never sets it reads as low power rather than 0.
     */
    private int watchStatus = LOW_POWER;//手表电量

    public int getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(int watchStatus) {
        this.watchStatus = watchStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * volatile makes each write visible to other threads at once. A read followed by a write is
     * still not atomic. The field starts at 0, which equals OFFLINE.
     */
    public static volatile int WATCH_ONLINE_STATUS_VALUE;


    @Override
    public String toString() {
        return "WatchOnlineStatus{" +
                "onlineStatus=" + onlineStatus +
                ", accountId=" + accountId +
                ",watchStatus="+watchStatus+
                ", registId=" + registId +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
