package com.brirevan.watch.bean;

import java.io.Serializable;

/**
 * 最近一次登录所用的账号：手机号、密码与登录时间
 */
public class InitailAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountId;
    private String accountpsd;
    private String lastdate;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountpsd() {
        return accountpsd;
    }

    public void setAccountpsd(String accountpsd) {
        this.accountpsd = accountpsd;
    }

    public String getLastdate() {
        return lastdate;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }
}
