package com.brirevan.im.core.common.request.entity;

import com.brirevan.sync.anotation.TagValue;

/**
 * Brings an account on line (online true, with its token) or takes it off line (with the address
 * it logged in from) on this registration.
 */
public class AccountRequestEntity extends RequestEntity {
    public static final int COMMAND = 0x05;

    @TagValue(10)
    private String businessId;
    @TagValue(11)
    private String businessToken;
    @TagValue(12)
    private String loginIp;
    @TagValue(13)
    private long registId;
    @TagValue(14)
    private boolean online;

    public AccountRequestEntity() {
        super(COMMAND);
    }

    public AccountRequestEntity(String businessId, String businessToken, String loginIp, long registId, boolean online) {
        super(COMMAND);
        this.businessId = businessId;
        this.businessToken = businessToken;
        this.loginIp = loginIp;
        this.registId = registId;
        this.online = online;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public boolean isOnline() {
        return online;
    }
}
