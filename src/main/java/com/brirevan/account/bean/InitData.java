/*
 * Holds the data that sets up the account side: the phone-to-watch relation list, the phone
 * account, the watch account list, a heartbeat config string and two grey codes, one for the
 * client and one for the server. It is a plain mutable holder with no checks, so every field
 * starts as null and each getter returns exactly what was last set. toString goes through JSONUtil
 * so that logs show the structured content.
 */
package com.brirevan.account.bean;

import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * 外部接口初始化数据Bean
 */
public class InitData {

    /**手机与手表账号关系列表*/
    private List<NetMobileWatch> mobileWatchs;
    /**手机账号信息*/
    private NetMobileAccount mobileAccount;
    /**手表信息*/
    private List<NetWatchAccount> watchAccounts;
    /**im心跳频率*/
    private String imHeartConf;
    /**客户端灰度*/
    private Integer greyCode;
    /**后台灰度control*/
    private Integer serverGreyCode;

    public List<NetMobileWatch> getMobileWatchs() {
        return mobileWatchs;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list also show through
     * getMobileWatchs.
     */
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

    /**
     * Like setMobileWatchs, this stores the list reference and does not copy it.
     */
    public void setWatchAccounts(List<NetWatchAccount> watchAccounts) {
        this.watchAccounts = watchAccounts;
    }

    public String getImHeartConf() {
        return imHeartConf;
    }

    public void setImHeartConf(String imHeartConf) {
        this.imHeartConf = imHeartConf;
    }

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

    @Override
    public String toString() {
        // Delegates to JSONUtil.toJSON, so the nested account and watch objects appear in whatever
        // JSON form that utility produces, not as a hand-written field list.
        return JSONUtil.toJSON(this);
    }
}
