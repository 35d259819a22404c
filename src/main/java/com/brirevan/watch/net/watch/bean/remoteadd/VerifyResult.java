package com.brirevan.watch.net.watch.bean.remoteadd;

public class VerifyResult {
    private Integer securityCode;

    public Integer getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(Integer securityCode) {
        this.securityCode = securityCode;
    }
}
