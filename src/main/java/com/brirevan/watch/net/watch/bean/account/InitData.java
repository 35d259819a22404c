/*
 * Startup payload for the phone: the phone's account, its phone-watch links, the watch accounts,
 * the IM heartbeat config as raw JSON text, and grey and maintenance codes. All fields are object
 * types, so a value missing from the response stays null instead of 0.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.component.api.account.bean.NetWatchAccount;

import com.brirevan.component.api.account.bean.NetMobileAccount;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

public class InitData {
    private List<NetMobileWatch> mobileWatchs;
    private NetMobileAccount mobileAccount;
    private List<NetWatchAccount> watchAccounts;
    /**
     * 暂时只用于im聊天心跳设置
     * {\"code\":0,\"heartbeatParams\":{\"heartbeatTime\":10800,\"awakeBeginTime\":\"25200\",\"awakeEndTime\":\"61200\"}}
     */
    private String imHeartConf;

    /**
     * 灰度码
     */
    private Integer greyCode;

    /**
     * 服务器维护失败.服务器下发的维护码
     */
    private Integer serverGreyCode;

    public List<NetMobileWatch> getMobileWatchs() {
        return mobileWatchs;
    }

    public void setMobileWatchs(List<NetMobileWatch> mobileWatchs) {
        this.mobileWatchs = mobileWatchs;
    }

    public NetMobileAccount getMobileAccount() {
        return mobileAccount;
    }

    public void setMobileAccount(NetMobileAccount mobileAccount) {
        this.mobileAccount = mobileAccount;
    }

    public List<NetWatchAccount> getWatchAccounts() {
        return watchAccounts;
    }

    public void setWatchAccounts(List<NetWatchAccount> watchAccounts) {
        this.watchAccounts = watchAccounts;
    }

    /**
     * The config is stored as raw text, not parsed, so callers must parse the JSON themselves
     * before using the heartbeat values.
     */
    public String getImHeartConf() {
        return imHeartConf;
    }

    public void setImHeartConf(String imHeartConf) {
        this.imHeartConf = imHeartConf;
    }

    /**
     * This may be null when the server sends no grey code; unboxing it straight to int throws
     * NullPointerException.
     */
    public Integer getGreyCode() {
        return greyCode;
    }

    public void setGreyCode(Integer greyCode) {
        this.greyCode = greyCode;
    }

    public Integer getServerGreyCode() {
        return serverGreyCode;
    }

    public void setServerGreyCode(Integer serverGreyCode) {
        this.serverGreyCode = serverGreyCode;
    }

    /**
     * Output comes from JSONUtil serializing this object, so logs follow that utility's field
     * naming and handling of nulls.
     */
    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
