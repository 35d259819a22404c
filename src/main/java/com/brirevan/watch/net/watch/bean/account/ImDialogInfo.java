/*
 * Result of an IM operation. It holds one ImAccountInfo for the phone account and a list of them
 * for the watches. Both stay null until set, so callers check for null before reading the list.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.component.api.account.bean.ImAccountInfo;

import java.util.List;

/**
 *
 * 操作im时返回相关信息
 *
 */
public class ImDialogInfo {
    /**
     * 手机号
     */
    private ImAccountInfo accountInfo;

    /**
     * 手表信息
     */
    private List<ImAccountInfo> mobileWatchInfos;


    public ImAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(ImAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public List<ImAccountInfo> getMobileWatchInfos() {
        return mobileWatchInfos;
    }

    public void setMobileWatchInfos(List<ImAccountInfo> mobileWatchInfos) {
        this.mobileWatchInfos = mobileWatchInfos;
    }

}
