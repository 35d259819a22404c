package com.brirevan.im.core.app.bean;

/**
 * The account that is on line in the IM: the app's business id and token, and the IM account id
 * and token the server gave for them (0 and null while none is). state is 1 while the server has
 * the account on line, else 0.
 */
public class AccountBean {
    private String businessId;
    private String businessToken;
    private long imAccountId;
    private String imAccountToken;
    private int state;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public void setImAccountToken(String imAccountToken) {
        this.imAccountToken = imAccountToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AccountBean{businessId='" + businessId + "', imAccountId=" + imAccountId + "}";
    }
}
