/*
 * Wraps the single SSO address string of a DomainInfo; in the default set it comes from
 * RequestParamsFactory.a().
 */
package com.brirevan.watch.view.appconfig.bean;

public class SsoDomain {

    /**
     * sso地址
     */
    private String ssoDomain;

    public String getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    @Override
    public String toString() {
        return "SsoDomain{" +
                "ssoDomain='" + ssoDomain + '\'' +
                '}';
    }
}
