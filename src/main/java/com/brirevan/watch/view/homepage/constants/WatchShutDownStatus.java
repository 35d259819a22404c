/*
 * Carries the shutdown-state push for one watch and account, with WATCH_OFF (0) and WATCH_ON (1).
 * It has the same account, regist and watch id fields as WatchOnlineStatus, but no battery value.
 * WATCH_SHUTDOWN_STATUS_VALUE is a single static value for the whole process.
 */
package com.brirevan.watch.view.homepage.constants;

/**
 * 描述：手表关机状态的常量
 *
 */

public class WatchShutDownStatus {

    /**
     * Equal in value to WatchOnlineStatus.WATCHSHUTDOWN and WATCHOPENUP, so either pair can be
     * compared with shutdownStatus.
     */
    public static final int WATCH_OFF = 0;

    public static final int WATCH_ON = 1;


    /**
     * 关机状态值
     * shutdown_status 关机状态
     * accountId:  账号id
     * registId:  登陆的第三方账号id
     * watchId:  手表IMEI
     */
    private int shutdownStatus;         //手表关机状态
    private long accountId;           //账号id
    private long registId;            //登陆的第三方账号id
    private String watchId;           //手表IMEI

    public int getShutdownStatus() {
        return shutdownStatus;
    }

    public void setShutdownStatus(int shutdownStatus) {
        this.shutdownStatus = shutdownStatus;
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
     * Shared across threads through volatile. It starts at 0, which equals WATCH_OFF, until
     * something writes it.
     */
    public static volatile int WATCH_SHUTDOWN_STATUS_VALUE;

    @Override
    public String toString() {
        // The label printed is WatchOnlineStatus. Log lines from both classes therefore begin
        // alike and are told apart only by the shutdownStatus key.
        return "WatchOnlineStatus{" +
                "shutdownStatus=" + shutdownStatus +
                ", accountId=" + accountId +
                ", registId=" + registId +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
