package com.brirevan.watch.net.sso.bean;

public class SSOLoginResult {
    private String ticket;
    private String accountId;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
