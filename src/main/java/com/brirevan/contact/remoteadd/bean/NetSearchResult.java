package com.brirevan.contact.remoteadd.bean;

import com.brirevan.component.api.account.bean.NetWatchAccount;

/**
 * 搜索好友接口的返回：找到的手表、其管理员名、好友数和关系类型（"0"已是好友）
 */
public class NetSearchResult {
    private String adminName;
    private Integer count;
    private String type;
    private NetWatchAccount watchAccount;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NetWatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void setWatchAccount(NetWatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    @Override
    public String toString() {
        return "NetSearchResult{adminName='" + adminName + "', count=" + count + ", type='" + type
                + "', watchAccount=" + watchAccount + "}";
    }
}
